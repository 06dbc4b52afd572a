// Stand-in for the vendor's XML-security toolkit: makes an XML signature with Apache Santuario
// and puts it in place of the empty ds:Signature element the caller has prepared.
package com.sap.engine.lib.xml.signature.generator;

import com.sap.engine.lib.xml.signature.transform.Transformation;

import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.SignatureAlgorithm;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SignatureGenerator {

  /** When false, no ds:KeyInfo is written. */
  public boolean showKeyInfo = true;

  private boolean generateNewLine = true;
  private PrivateKey privateKey;
  private Certificate certificate;
  private String signatureAlgorithmURI;
  private String canonicalizationAlgorithmURI;
  private String idAttributeName;
  private String idAttributeNamespace;
  private final List<PendingReference> references = new ArrayList<>();

  public void setGenerateNewLine(boolean generateNewLine) {
    this.generateNewLine = generateNewLine;
  }

  public void setPrivateKey(PrivateKey privateKey) {
    this.privateKey = privateKey;
  }

  public void setCertificate(Certificate certificate) {
    this.certificate = certificate;
  }

  public void setSignatureAlgorithmURI(String signatureAlgorithmURI) {
    this.signatureAlgorithmURI = signatureAlgorithmURI;
  }

  public void setCanonicalizationAlgorithm(String canonicalizationAlgorithmURI) {
    this.canonicalizationAlgorithmURI = canonicalizationAlgorithmURI;
  }

  /**
   * Adds a reference. The transforms are applied in the order given; the output of the last one
   * (canonicalizationURI in the library's calls) is what gets digested, so the first argument adds
   * nothing beyond them.
   */
  public void addReference(String canonicalizationURI, String uri, Transformation[] transforms, String digestAlgorithmURI) {
    references.add(new PendingReference(uri, transforms, digestAlgorithmURI));
  }

  public void setIDAttribute(String localName, String namespaceURI) {
    this.idAttributeName = localName;
    this.idAttributeNamespace = namespaceURI;
  }

  /**
   * Signs and replaces the given empty ds:Signature element by the finished signature, which is
   * returned.
   */
  public Element generateHere(Element placeholder) throws Exception {
    if (privateKey == null || signatureAlgorithmURI == null || references.isEmpty()) {
      throw new IllegalStateException("Private key, signature algorithm and a reference are needed");
    }
    Init.init();
    Document document = placeholder.getOwnerDocument();
    if (idAttributeName != null) {
      markIdAttributes(document);
    }
    XMLSignature signature = new XMLSignature(document, "", signatureAlgorithmURI, canonicalizationAlgorithmURI);
    Element signatureElement = signature.getElement();
    // The enveloped-signature transform needs the signature in place before the digests are made.
    placeholder.getParentNode().replaceChild(signatureElement, placeholder);
    for (PendingReference reference : references) {
      Transforms transforms = new Transforms(document);
      for (Transformation transformation : reference.transforms) {
        transforms.addTransform(transformation.getURI());
      }
      signature.addDocument(reference.uri, transforms, reference.digestAlgorithmURI);
    }
    if (showKeyInfo && certificate != null) {
      signature.addKeyInfo((X509Certificate) certificate);
    }
    signature.sign(privateKey);
    if (!generateNewLine) {
      // Santuario adds line breaks unless told otherwise JVM-wide; they are taken out here, and as
      // SignedInfo changes with them (a long DigestValue is broken too) it is signed again.
      removeLineBreaks(signatureElement);
      SignatureAlgorithm algorithm = signature.getSignedInfo().getSignatureAlgorithm();
      algorithm.initSign(privateKey);
      ByteArrayOutputStream signedInfo = new ByteArrayOutputStream();
      signature.getSignedInfo().signInOctetStream(signedInfo);
      algorithm.update(signedInfo.toByteArray());
      Node value = signatureElement.getElementsByTagNameNS(Constants.SignatureSpecNS, "SignatureValue").item(0);
      value.setTextContent(Base64.getEncoder().encodeToString(algorithm.sign()));
    }
    return signatureElement;
  }

  /** Declares the ID attribute on every element that has it, so "#id" references resolve. */
  private void markIdAttributes(Document document) {
    NodeList elements = document.getElementsByTagNameNS("*", "*");
    for (int i = 0; i < elements.getLength(); i++) {
      Element element = (Element) elements.item(i);
      if (element.hasAttributeNS(idAttributeNamespace, idAttributeName)) {
        element.setIdAttributeNS(idAttributeNamespace, idAttributeName, true);
      }
    }
  }

  /** Drops whitespace between the signature's elements and inside its base64 values. */
  private static void removeLineBreaks(Node node) {
    Node child = node.getFirstChild();
    while (child != null) {
      Node next = child.getNextSibling();
      if (child instanceof Text) {
        String text = child.getNodeValue().replaceAll("\\s", "");
        if (text.isEmpty()) {
          node.removeChild(child);
        } else {
          child.setNodeValue(text);
        }
      } else {
        removeLineBreaks(child);
      }
      child = next;
    }
  }

  private static final class PendingReference {
    final String uri;
    final Transformation[] transforms;
    final String digestAlgorithmURI;

    PendingReference(String uri, Transformation[] transforms, String digestAlgorithmURI) {
      this.uri = uri;
      this.transforms = transforms;
      this.digestAlgorithmURI = digestAlgorithmURI;
    }
  }
}
