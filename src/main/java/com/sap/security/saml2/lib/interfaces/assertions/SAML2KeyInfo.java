/*
 * Key info carrying a key name and an X509 certificate, which can also be read as a Base64 string;
 * only the name and certificate have setters.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.cert.X509Certificate;

public interface SAML2KeyInfo {

  Object convertToSAMLGenerator() throws SAML2Exception;

  public String getKeyName();
  public X509Certificate getX509Certificate();
  public String getX509CertificateBase64();
  public void setKeyName(String keyName);
  public void setX509Certificate(X509Certificate cert);
}
