// Stand-in for the vendor's XML-security toolkit: the raw signature of bytes for an XML
// signature algorithm URI, on java.security.Signature.
package com.sap.engine.lib.xml.signature.crypto;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

public class CustomSignature extends Reusable {

  private final Signature signature;

  CustomSignature(String algorithmURI) throws NoSuchAlgorithmException {
    this.signature = Signature.getInstance(jcaName(algorithmURI));
  }

  public void initSign(PrivateKey key) throws GeneralSecurityException {
    signature.initSign(key);
  }

  public void initVerify(PublicKey key) throws GeneralSecurityException {
    signature.initVerify(key);
  }

  public void update(byte[] data) throws GeneralSecurityException {
    signature.update(data);
  }

  public byte[] sign() throws GeneralSecurityException {
    return signature.sign();
  }

  public boolean verify(byte[] signatureValue) throws GeneralSecurityException {
    return signature.verify(signatureValue);
  }

  private static String jcaName(String algorithmURI) throws NoSuchAlgorithmException {
    if ("http://www.w3.org/2000/09/xmldsig#rsa-sha1".equals(algorithmURI)) {
      return "SHA1withRSA";
    } else if ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256".equals(algorithmURI)) {
      return "SHA256withRSA";
    } else if ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512".equals(algorithmURI)) {
      return "SHA512withRSA";
    } else if ("http://www.w3.org/2000/09/xmldsig#dsa-sha1".equals(algorithmURI)) {
      return "SHA1withDSA";
    } else if ("http://www.w3.org/2009/xmldsig11#dsa-sha256".equals(algorithmURI)) {
      return "SHA256withDSA";
    }
    throw new NoSuchAlgorithmException("Unsupported signature algorithm: " + algorithmURI);
  }
}
