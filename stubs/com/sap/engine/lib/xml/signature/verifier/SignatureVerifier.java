// Stand-in for the vendor's XML-security toolkit: verifies one ds:Signature element with
// Apache Santuario, using only the key set by the caller (never a key carried in the document).
package com.sap.engine.lib.xml.signature.verifier;

import com.sap.engine.lib.xml.signature.elements.Reference;

import java.security.PublicKey;
import java.security.cert.Certificate;

import org.apache.xml.security.Init;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.SignedInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SignatureVerifier implements XMLVerifier {

  private final Element signatureElement;
  private Certificate certificate;
  private PublicKey publicKey;
  private String idAttributeName;
  private String idAttributeNamespace;
  private Reference[] references;

  public SignatureVerifier(Element signatureElement) {
    this.signatureElement = signatureElement;
  }

  @Override
  public void setCertificate(Certificate certificate) {
    this.certificate = certificate;
  }

  @Override
  public void setPublicKey(PublicKey publicKey) {
    this.publicKey = publicKey;
  }

  @Override
  public void setIDAttribute(String localName, String namespaceURI) {
    this.idAttributeName = localName;
    this.idAttributeNamespace = namespaceURI;
  }

  /**
   * Checks the signature value and every reference digest. Returns false when either does not
   * match; throws when the signature cannot be read or a reference cannot be resolved.
   */
  @Override
  public boolean verify() throws XMLSecurityException {
    PublicKey key = publicKey != null ? publicKey : (certificate != null ? certificate.getPublicKey() : null);
    if (key == null) {
      throw new IllegalStateException("No public key set for verification");
    }
    Init.init();
    if (idAttributeName != null) {
      markIdAttributes();
    }
    // Secure validation stays on: it forbids MD5 and ambiguous IDs, and allows SHA-1.
    XMLSignature signature = new XMLSignature(signatureElement, "", true);
    boolean valid = signature.checkSignatureValue(key);
    SignedInfo signedInfo = signature.getSignedInfo();
    references = new Reference[signedInfo.getLength()];
    for (int i = 0; i < references.length; i++) {
      references[i] = new Reference(signedInfo.item(i).getURI());
    }
    return valid;
  }

  /** The references of the signature last verified, or null before verify. */
  @Override
  public Reference[] getReferenceValidationResults() {
    return references;
  }

  /** Declares the ID attribute on every element that has it, so "#id" references resolve. */
  private void markIdAttributes() {
    NodeList elements = signatureElement.getOwnerDocument().getElementsByTagNameNS("*", "*");
    for (int i = 0; i < elements.getLength(); i++) {
      Element element = (Element) elements.item(i);
      if (element.hasAttributeNS(idAttributeNamespace, idAttributeName)) {
        element.setIdAttributeNS(idAttributeNamespace, idAttributeName, true);
      }
    }
  }
}
