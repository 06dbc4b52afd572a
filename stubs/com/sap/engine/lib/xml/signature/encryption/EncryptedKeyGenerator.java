// Stand-in for the vendor's XML-security toolkit: wraps a data key into an xenc:EncryptedKey
// and unwraps it again, with Apache Santuario's XMLCipher.
package com.sap.engine.lib.xml.signature.encryption;

import java.security.Key;

import org.apache.xml.security.Init;
import org.apache.xml.security.encryption.XMLCipher;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EncryptedKeyGenerator {

  private static final String XENC_NS = "http://www.w3.org/2001/04/xmlenc#";

  private Element keyInfo;

  /** The library asks for none; this stand-in never writes a ds:KeyInfo into the EncryptedKey. */
  public void setShowKeyInfo(boolean showKeyInfo) {
  }

  /** Sets the ds:KeyInfo element that getEncryptedKey puts the EncryptedKey into. */
  public void init(Element keyInfo) {
    this.keyInfo = keyInfo;
  }

  /** Wraps dataKey with keyEncryptionKey and appends the EncryptedKey to the KeyInfo set by init. */
  public EncryptedKey getEncryptedKey(String keyTransportAlgorithmURI, Key keyEncryptionKey, Key dataKey) throws Exception {
    if (keyInfo == null) {
      throw new IllegalStateException("init has not been called");
    }
    Init.init();
    XMLCipher cipher = XMLCipher.getInstance(keyTransportAlgorithmURI);
    cipher.init(XMLCipher.WRAP_MODE, keyEncryptionKey);
    org.apache.xml.security.encryption.EncryptedKey wrapped = cipher.encryptKey(keyInfo.getOwnerDocument(), dataKey);
    Element element = cipher.martial(keyInfo.getOwnerDocument(), wrapped);
    keyInfo.appendChild(element);
    return new EncryptedKey(element, false);
  }

  /**
   * Unwraps the key with keyDecryptionKey. A null dataAlgorithmURI is taken from the
   * EncryptionMethod of the EncryptedData around the EncryptedKey.
   */
  public Key extractKey(EncryptedKey encryptedKey, Key keyDecryptionKey, String dataAlgorithmURI) throws Exception {
    Element element = encryptedKey.getElement();
    String algorithm = dataAlgorithmURI != null ? dataAlgorithmURI : dataAlgorithmAround(element);
    Init.init();
    XMLCipher cipher = XMLCipher.getInstance();
    cipher.init(XMLCipher.UNWRAP_MODE, keyDecryptionKey);
    return cipher.decryptKey(cipher.loadEncryptedKey(element.getOwnerDocument(), element), algorithm);
  }

  private static String dataAlgorithmAround(Element encryptedKey) {
    for (Node node = encryptedKey.getParentNode(); node != null; node = node.getParentNode()) {
      if (XENC_NS.equals(node.getNamespaceURI()) && "EncryptedData".equals(node.getLocalName())) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
          if (XENC_NS.equals(child.getNamespaceURI()) && "EncryptionMethod".equals(child.getLocalName())) {
            return ((Element) child).getAttributeNS(null, "Algorithm");
          }
        }
      }
    }
    throw new IllegalArgumentException("No EncryptionMethod found for the data the key is for");
  }
}
