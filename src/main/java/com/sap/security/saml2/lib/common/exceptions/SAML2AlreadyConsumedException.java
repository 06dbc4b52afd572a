package com.sap.security.saml2.lib.common.exceptions;

import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * This exception is thrown during the decoding/parsing of the Assertion when the Assertion has been already consumed
 * (the service was already called with the same Assertion).
 */
public class SAML2AlreadyConsumedException extends SAML2Exception {

  private static final long serialVersionUID = -8392897944664723230L;

  /**
   * Only a message constructor exists, so no underlying cause can be attached for a replayed
   * Assertion.
   */
  public SAML2AlreadyConsumedException(String message) {
    super(message);
  }

}
