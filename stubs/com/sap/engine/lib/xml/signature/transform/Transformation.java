// Stand-in for the vendor's XML-security toolkit: one transform of a signature reference,
// named by its algorithm URI. SignatureGenerator hands it on to Apache Santuario.
package com.sap.engine.lib.xml.signature.transform;

public class Transformation {

  private final String uri;

  Transformation(String uri) {
    this.uri = uri;
  }

  public String getURI() {
    return uri;
  }
}
