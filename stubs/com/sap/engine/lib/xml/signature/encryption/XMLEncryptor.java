// Stand-in for the vendor's XML-security toolkit: encrypts an element into xenc:EncryptedData
// with Apache Santuario's XMLCipher.
package com.sap.engine.lib.xml.signature.encryption;

import java.security.Key;

import org.apache.xml.security.Init;
import org.apache.xml.security.encryption.EncryptedData;
import org.apache.xml.security.encryption.XMLCipher;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLEncryptor {

  private Key encryptionKey;

  public void setEncryptionKey(Key encryptionKey) {
    this.encryptionKey = encryptionKey;
  }

  /**
   * Returns a new xenc:EncryptedData element (in the element's document, not yet placed in it)
   * holding the element, or only its content when contentOnly is true. The element is not changed.
   */
  public Node encrypt(Element element, String algorithmURI, boolean contentOnly) throws Exception {
    Init.init();
    Document document = element.getOwnerDocument();
    XMLCipher cipher = XMLCipher.getInstance(algorithmURI);
    cipher.init(XMLCipher.ENCRYPT_MODE, encryptionKey);
    EncryptedData encryptedData = cipher.encryptData(document, element, contentOnly);
    return cipher.martial(document, encryptedData);
  }
}
