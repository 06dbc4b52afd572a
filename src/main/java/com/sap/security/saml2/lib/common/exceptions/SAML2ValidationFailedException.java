package com.sap.security.saml2.lib.common.exceptions;

import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * Thrown when a validation check of the SAML2 protocol fails.
 */
public class SAML2ValidationFailedException extends SAML2Exception {

  private static final long serialVersionUID = 1L;

  public SAML2ValidationFailedException(String message) {
    super(message);
  }

  /**
   * Chains the lower-level failure that made the validation check fail as the cause.
   */
  public SAML2ValidationFailedException(String message, Throwable cause) {
    super(message, cause);
  }
}
