// Stand-in for the vendor's XML-security toolkit: decrypts an xenc:EncryptedData element in
// place with Apache Santuario's XMLCipher.
package com.sap.engine.lib.xml.signature.encryption;

import java.security.Key;

import org.apache.xml.security.Init;
import org.apache.xml.security.encryption.XMLCipher;
import org.w3c.dom.Element;

public class XMLDecryptor {

  private Key encryptionKey;

  public void setEncryptionKey(Key encryptionKey) {
    this.encryptionKey = encryptionKey;
  }

  /** Replaces the EncryptedData element in its parent by the content it holds. */
  public void restoreOriginalContent(Element encryptedData) throws Exception {
    Init.init();
    XMLCipher cipher = XMLCipher.getInstance();
    cipher.init(XMLCipher.DECRYPT_MODE, encryptionKey);
    cipher.doFinal(encryptedData.getOwnerDocument(), encryptedData);
  }
}
