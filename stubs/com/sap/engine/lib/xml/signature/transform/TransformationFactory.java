// Stand-in for the vendor's XML-security toolkit: makes the transforms of a signature
// reference. Only transforms without parameters are needed by the library.
package com.sap.engine.lib.xml.signature.transform;

public class TransformationFactory {

  public static TransformationFactory newInstance() {
    return new TransformationFactory();
  }

  public Transformation getInstance(String uri, Object[] parameters) {
    if (uri == null) {
      throw new IllegalArgumentException("Transformation URI is null");
    }
    if (parameters != null && parameters.length > 0) {
      throw new IllegalArgumentException("Transformation parameters are not supported: " + uri);
    }
    return new Transformation(uri);
  }
}
