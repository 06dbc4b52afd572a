// Stand-in for the vendor's XML-security toolkit: the verifier of one ds:Signature element.
package com.sap.engine.lib.xml.signature.verifier;

import com.sap.engine.lib.xml.signature.elements.Reference;

import java.security.PublicKey;
import java.security.cert.Certificate;

public interface XMLVerifier {

  void setCertificate(Certificate certificate);

  void setPublicKey(PublicKey publicKey);

  void setIDAttribute(String localName, String namespaceURI);

  boolean verify() throws Exception;

  Reference[] getReferenceValidationResults();
}
