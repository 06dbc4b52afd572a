package com.sap.security.saml2.lib.common.exceptions;

import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * The provider holding the SAML Artifact can not be trusted.
 */
public class SAML2ArtifactInvalidProviderException extends SAML2Exception {

  private static final long serialVersionUID = 6360431497093506330L;

  /**
   * Message-only constructor; no cause can be chained to this exception.
   */
  public SAML2ArtifactInvalidProviderException(String message) {
    super(message);
  }

}
