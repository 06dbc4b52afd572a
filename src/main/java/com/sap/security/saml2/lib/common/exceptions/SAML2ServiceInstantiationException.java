package com.sap.security.saml2.lib.common.exceptions;

/**
 * This exception is thrown in case of problem when instantiating services - client or provider.
 */
public class SAML2ServiceInstantiationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Unchecked, unlike the other library exceptions here, so callers need not declare or catch it.
   */
  public SAML2ServiceInstantiationException(String message) {
    super(message);
  }

  public SAML2ServiceInstantiationException(String message, Throwable cause) {
    super(message, cause);
  }

}
