/*
 * Exception raised when checking certificates for revocation fails; it carries a message, and
 * optionally the underlying cause that made the check fail.
 */
package com.sap.security.saml2.lib.common.exceptions;

import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * This Exception is thrown during the certificates revocations check.
 */
public class CertificateRevocationCheckerException extends SAML2Exception {

  private static final long serialVersionUID = 1L;

  public CertificateRevocationCheckerException(String message) {
    super(message);
  }

  public CertificateRevocationCheckerException(String message, Throwable cause) {
    super(message, cause);
  }
}
