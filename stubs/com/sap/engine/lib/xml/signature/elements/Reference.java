// Stand-in for the vendor's XML-security toolkit: one ds:Reference of a verified signature,
// as reported by SignatureVerifier.
package com.sap.engine.lib.xml.signature.elements;

public class Reference {

  private final String uri;

  public Reference(String uri) {
    this.uri = uri;
  }

  public String getURI() {
    return uri;
  }
}
