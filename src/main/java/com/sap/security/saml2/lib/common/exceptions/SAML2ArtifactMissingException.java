package com.sap.security.saml2.lib.common.exceptions;

import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * Thrown when an expected SAML Artifact is missing.
 */
public class SAML2ArtifactMissingException extends SAML2Exception {

  private static final long serialVersionUID = -3380560726975097993L;

  /**
   * Message-only; callers cannot attach a cause for the missing artifact.
   */
  public SAML2ArtifactMissingException(String message) {
    super(message);
  }

}
