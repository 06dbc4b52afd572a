package com.sap.security.saml2.lib.common.exceptions;

import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * This exception signals that a SOAP Fault has been received during the processing of an XML Web Service invocation.
 */
public class SAML2SOAPFaultException extends SAML2Exception {

  private static final long serialVersionUID = -771154338617124701L;

  /**
   * Message-only constructor; the received SOAP Fault details travel only in the message text.
   */
  public SAML2SOAPFaultException(String message) {
    super(message);
  }

}
