/*
 * Wraps a parsed EncryptedAssertion, held as its JAXB EncryptedElementType, and turns it back into
 * a plain assertion on request. decrypt marshals the held element as an EncryptedAssertion into
 * its own DOM document and decrypts that with the recipient's private key through
 * XMLEncryptionManager. It then unmarshals the decrypted DOM element and hands both the JAXB
 * AssertionType and the DOM element to SAML2AssertionJxbImpl.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAssertion;
import com.sap.security.saml2.lib.jaxb.assertion.AssertionType;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryptionManager;

import java.security.Key;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The implementation of the encrypted SAML assertion 
 */
public class SAML2EncryptedAssertionJxbImpl implements SAML2EncryptedAssertion
{
  /**
   * Set once by the constructor as given and never null-checked; package-private.
   */
  EncryptedElementType encryptedElement;
  
  /**
   * Constructs the wrapper from the JAXB generated representation of the encrypted assertion 
   * @param encryptedAssertion
   */
  public SAML2EncryptedAssertionJxbImpl(EncryptedElementType encryptedAssertion)
  {
    this.encryptedElement = encryptedAssertion;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAssertion#convertToSAMLGenerator()
   */
  public EncryptedElementType convertToSAMLGenerator() throws SAML2Exception
  {
    // Returns the held instance itself rather than a copy, so changes made by the caller also
    // affect later decrypt calls.
    return encryptedElement;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAssertion#decrypt(java.security.Key)
   */
  @Override
  public SAML2Assertion decrypt(Key recipientPrivateKey) throws SAML2Exception
  {
    com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory ojf = new ObjectFactory();
    // create JAXB encrypted assertion element
    JAXBElement<EncryptedElementType> encryptedAssertion = ojf.createEncryptedAssertion(encryptedElement);
    // marshal to DOM
    Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(encryptedAssertion);
    // Decryption works on the root element of the freshly marshalled document, which stands for
    // the held encrypted element.
    Element encryptedDOM = doc.getDocumentElement();
    // decrypt DOM
    Node decryptedDOMNode = XMLEncryptionManager.getXMLEncryptionInstance().decrypt(encryptedDOM, recipientPrivateKey);
    // The cast assumes the decryption returns an element node.
    Element decryptedDOMElement = (Element)decryptedDOMNode;
    
    // unmarshal encryption DOM to JAXB
    JAXBElement<AssertionType> decryptedAssertion = SAML2JAXBUtils.unmarshalAssertionTokenFromDOM(decryptedDOMElement);

    // The decrypted DOM element is passed along with its JAXB value, so both views of the
    // decrypted XML reach the new assertion.
    return new SAML2AssertionJxbImpl(decryptedAssertion.getValue(), decryptedDOMElement);
  }

}
