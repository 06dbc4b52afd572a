/*
 * Wraps an encrypted SAML 2.0 attribute, held as its JAXB EncryptedElementType;
 * SAML2AttributeJxbImpl.encrypt and the attribute statement parser create these wrappers. decrypt
 * marshals the held element into a standalone DOM document and decrypts its root with the
 * recipient's private key through XMLEncryptionManager. It then unmarshals the result as an
 * AttributeType and returns it as a new SAML2AttributeJxbImpl.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAttribute;
import com.sap.security.saml2.lib.jaxb.assertion.AttributeType;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryptionManager;

import java.security.Key;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SAML2EncryptedAttributeJxbImpl implements SAML2EncryptedAttribute
{
  /**
   * Set once by the constructor as given and never null-checked; convertToSAMLGenerator returns
   * this same instance, not a copy.
   */
  EncryptedElementType encryptedElement;
  
  /**
   * Constructs the wrapper from the JAXB generated representation of the encrypted attribute 
   * @param encryptedAttribute
   */
  public SAML2EncryptedAttributeJxbImpl(EncryptedElementType encryptedAttribute)
  {
    this.encryptedElement = encryptedAttribute;
  }
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AssertionElement#convertToSAMLGenerator()
   */
  public EncryptedElementType convertToSAMLGenerator() throws SAML2Exception
  {
    return encryptedElement;
  }
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAttribute#decrypt(java.security.Key)
   */
  @Override
  public SAML2Attribute decrypt(Key recipientPrivateKey) throws SAML2Exception
  {
    com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory ojf = new ObjectFactory();
    // wrap the encrypted data in a JAXB element
    JAXBElement<EncryptedElementType> encryptedAttribute = ojf.createEncryptedAssertion(encryptedElement);
    // marshal to DOM
    Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(encryptedAttribute);
    // Decryption operates on the root of the document built from the held element.
    Element encryptedDOM = doc.getDocumentElement();
    // decrypt
    Node decryptedDOMNode = XMLEncryptionManager.getXMLEncryptionInstance().decrypt(encryptedDOM, recipientPrivateKey);
    // The cast assumes the decryption returns an element node.
    Element decryptedDOMElement = (Element)decryptedDOMNode;
    // unmarshall to attribute
    JAXBElement<AttributeType> decryptedAttribute = SAML2JAXBUtils.unmarshalAssertionTokenFromDOM(decryptedDOMElement);
    // The decrypted content is expected to unmarshal to an AttributeType. The new attribute copies
    // its name, format, friendly name, extra attributes and values through the JAXB constructor.
    return new SAML2AttributeJxbImpl(decryptedAttribute.getValue());
  }

}
