// Stand-in for the vendor's XML-security toolkit: the ds:KeyInfo of an xenc:EncryptedData
// element, found or made there so that an EncryptedKey can be put into it.
package com.sap.engine.lib.xml.signature.elements;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KeyInfo {

  private static final String DS_NS = "http://www.w3.org/2000/09/xmldsig#";
  private static final String XENC_NS = "http://www.w3.org/2001/04/xmlenc#";

  private final Element keyInfo;

  /** Takes the ds:KeyInfo child of the given EncryptedData, adding one before CipherData if none. */
  public KeyInfo(Node encryptedData) {
    Element parent = (Element) encryptedData;
    Element found = null;
    Element cipherData = null;
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (DS_NS.equals(child.getNamespaceURI()) && "KeyInfo".equals(child.getLocalName())) {
        found = (Element) child;
      } else if (XENC_NS.equals(child.getNamespaceURI()) && "CipherData".equals(child.getLocalName())) {
        cipherData = (Element) child;
      }
    }
    if (found == null) {
      found = parent.getOwnerDocument().createElementNS(DS_NS, "ds:KeyInfo");
      found.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ds", DS_NS);
      parent.insertBefore(found, cipherData);
    }
    this.keyInfo = found;
  }

  public Element getDomRepresentation() {
    return keyInfo;
  }
}
