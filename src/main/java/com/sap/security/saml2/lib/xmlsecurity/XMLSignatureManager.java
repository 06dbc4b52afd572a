package com.sap.security.saml2.lib.xmlsecurity;

/**
 * XMLSignatureManager return a instance of an object implementing the XMLSignature interface.
 *   
 */
public final class XMLSignatureManager {
  
  
  /**
   * There is one shared instance. XMLSignatureDOM keeps no per-instance fields, so calls carry no
   * state between them here.
   */
  private static final XMLSignature xmlSignature = new XMLSignatureDOM();

  /**
   * Private constructor.
   *
   */
  private XMLSignatureManager() {}

  
  /**
   * Returns an XMLSignature instance.
   * 
   * @return an XMLSignature instance.
   */
  public static XMLSignature getXMLSignatureInstance() {    
    // Every call returns the same instance.
    return xmlSignature;
  }
}
