// Stand-in for the vendor's XML-security toolkit: hands out the signer of an HTTP-Redirect
// query string for an XML signature algorithm URI. Nothing is pooled, so release does nothing.
package com.sap.engine.lib.xml.signature.crypto;

import java.security.NoSuchAlgorithmException;

public abstract class Reusable {

  public static Reusable getInstance(String algorithmURI) throws NoSuchAlgorithmException {
    return new CustomSignature(algorithmURI);
  }

  public void release() {
  }
}
