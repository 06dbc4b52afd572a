// Stand-in for the vendor's XML-security toolkit: an xenc:EncryptedKey element, as made by
// EncryptedKeyGenerator.getEncryptedKey or read for EncryptedKeyGenerator.extractKey.
package com.sap.engine.lib.xml.signature.encryption;

import org.w3c.dom.Element;

public class EncryptedKey {

  private final Element element;

  /** The flag is false in all of the library's calls; the element is taken as it is. */
  public EncryptedKey(Element element, boolean flag) {
    this.element = element;
  }

  Element getElement() {
    return element;
  }
}
