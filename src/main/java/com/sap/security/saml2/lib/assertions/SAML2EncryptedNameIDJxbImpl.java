/*
 * Wraps an encrypted SAML 2.0 name identifier, held as its JAXB EncryptedElementType, and turns it
 * back into a plain name ID on request. decrypt wraps the held element as an EncryptedID, marshals
 * it into a standalone DOM document and decrypts that with the recipient's private key through
 * XMLEncryptionManager. It then unmarshals the decrypted element as a NameIDType and returns a new
 * SAML2NameIDJxbImpl. toString prints the held JAXB element.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryptionManager;

import java.security.Key;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SAML2EncryptedNameIDJxbImpl implements SAML2EncryptedNameID
{
  /**
   * Set once by the constructor as given and never null-checked; convertToSAMLGenerator returns
   * this same instance, not a copy.
   */
  EncryptedElementType encryptedElement;
  
  /**
   * Constructs the wrapper from the JAXB generated representation of the encrypted name ID 
   * @param encryptedNameID
   */
  public SAML2EncryptedNameIDJxbImpl(EncryptedElementType encryptedNameID)
  {
    this.encryptedElement = encryptedNameID;
  }
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AssertionElement#convertToSAMLGenerator()
   */
  public EncryptedElementType convertToSAMLGenerator() throws SAML2Exception
  {
    return encryptedElement;
  }
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID#decrypt(java.security.Key)
   */
  @Override
  public SAML2NameID decrypt(Key recipientPrivateKey) throws SAML2Exception
  {
    com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory ojf = new ObjectFactory();
    // create encrypted ID element
    JAXBElement<EncryptedElementType> encryptedNameID = ojf.createEncryptedID(encryptedElement);
    // marshal to DOM
    Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(encryptedNameID);
    // Decryption operates on the root of the document marshalled from the EncryptedID wrapper.
    Element encryptedDOM = doc.getDocumentElement();
    // decrypt
    Node decryptedDOMNode = XMLEncryptionManager.getXMLEncryptionInstance().decrypt(encryptedDOM, recipientPrivateKey);
    // The cast assumes the decryption returns an element node.
    Element decryptedDOMElement = (Element)decryptedDOMNode;
    // unmarshall to NameID
    JAXBElement<NameIDType> decryptedNameID = SAML2JAXBUtils.unmarshalAssertionTokenFromDOM(decryptedDOMElement);
    // The decrypted content is expected to unmarshal to a NameIDType, which the new wrapper is
    // built from.
    return new SAML2NameIDJxbImpl(decryptedNameID.getValue());
  }
  
  public String toString() 
  {
    // Prints the held element through its own toString, so the output shows the JAXB object rather
    // than any decrypted name.
    StringBuilder buffer = new StringBuilder(128);
    buffer.append("SAML2EncryptedNameID: ")
          .append("encryptedElement=")
          .append(encryptedElement)
          .append(";");
    return buffer.toString();
  }
}
