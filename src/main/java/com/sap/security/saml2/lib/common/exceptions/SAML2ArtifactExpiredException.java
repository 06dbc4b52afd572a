package com.sap.security.saml2.lib.common.exceptions;

import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * Thrown when a SAML Artifact's lifetime has expired.
 */
public class SAML2ArtifactExpiredException extends SAML2Exception {

  private static final long serialVersionUID = -196194200003881796L;

  /**
   * Message-only constructor; an expired artifact carries no chained cause.
   */
  public SAML2ArtifactExpiredException(String message) {
    super(message);
  }

}
