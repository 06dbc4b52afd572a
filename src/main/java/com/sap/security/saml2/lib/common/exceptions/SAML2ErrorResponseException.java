package com.sap.security.saml2.lib.common.exceptions;

import com.sap.security.saml2.lib.common.SAML2ErrorResponseDetails;
import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * This class has the additional functionality to contain a reference to an
 * {@link SAML2ErrorResponseDetails} instance which provides additional details on the error contained in the
 * ErrorResponse.
 */
public class SAML2ErrorResponseException extends SAML2Exception {

  private static final long serialVersionUID = 1L;

  /**
   * May be null; neither constructor checks the supplied details, so callers of the getter must
   * handle null.
   */
  private SAML2ErrorResponseDetails errorResponseDetails;

  public SAML2ErrorResponseException(String message, SAML2ErrorResponseDetails errorResponseDetails) {
    super(message);

    this.errorResponseDetails = errorResponseDetails;
  }

  public SAML2ErrorResponseException(String message, Throwable cause, SAML2ErrorResponseDetails errorResponseDetails) {
    super(message, cause);

    this.errorResponseDetails = errorResponseDetails;
  }

  /**
   * Returns the same instance given to the constructor, not a copy.
   */
  public SAML2ErrorResponseDetails getErrorResponseDetails() {
    return errorResponseDetails;
  }

}
