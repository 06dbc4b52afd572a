/*
 * Declares signing for a token: sign with a private key, optionally adding a certificate, then
 * check isSigned, read the signature key info, or validate against a certificate.
 */
package com.sap.security.saml2.lib.interfaces;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SignatureKeyInfo;

import java.security.PrivateKey;
import java.security.cert.Certificate;

public interface SAML2SignableToken {

  public void sign(PrivateKey privateKey) throws SAML2Exception;

  public void sign(PrivateKey privateKey, Certificate certificate) throws SAML2Exception;

  public boolean isSigned();

  public SAML2SignatureKeyInfo getSignatureKeyInfo();
  
  public void validateSignature(Certificate certificate) throws SAML2Exception;
  
  public void setDigestAlgorithm(String algo);

}
