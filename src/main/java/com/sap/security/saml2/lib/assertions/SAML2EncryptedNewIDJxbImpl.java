/*
 * Holds an encrypted NewID as a JAXB EncryptedElementType and turns it back into a plain NewID.
 * Decryption names the element as an EncryptedID, marshals it to a DOM, decrypts that DOM with the
 * recipient key through the XML encryption manager, and unmarshals the result as a string element
 * that becomes a SAML2NewIDJxbImpl.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNewID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryptionManager;

import java.security.Key;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The JAXB specific implementation of SAML2EncryptedNewID.
 */
public class SAML2EncryptedNewIDJxbImpl implements SAML2EncryptedNewID {

	/**
	 * The element is kept as given: convertToSAMLGenerator returns this same reference, and
	 * decrypt reads it without changing it.
	 */
	EncryptedElementType encryptedElement;
	
	public SAML2EncryptedNewIDJxbImpl(EncryptedElementType encryptedNewID) {
		encryptedElement = encryptedNewID;
	}
	
	/**
	 * Converts an initialized SAML2EncryptedNewID to JAXB object.
	 * 
	 * @return the JAXB object.
	 */
	public EncryptedElementType convertToSAMLGenerator() {
		return encryptedElement;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNewID#decrypt(java.security.Key)
	 */
	public SAML2NewID decrypt(Key recipientPrivateKey) throws SAML2Exception {
		ObjectFactory objFactory = new ObjectFactory();
		// The bare type has no element name, so it is first wrapped as an EncryptedID element so
		// that it can be marshalled as the root of a DOM.
		JAXBElement<EncryptedElementType> encryptedNewID = objFactory.createEncryptedID(encryptedElement);
		
		Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(encryptedNewID);
		Element encryptedDOM = doc.getDocumentElement();
		
		// The cast below needs the decrypted node to be an Element, whose content is then
		// unmarshalled with the protocol schema as a string-valued element holding the NewID.
		Node decryptedDOMNode = XMLEncryptionManager.getXMLEncryptionInstance().decrypt(encryptedDOM, recipientPrivateKey);
		Element decryptedDOMElement = (Element)decryptedDOMNode;
		JAXBElement<String> decryptedNewID = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(decryptedDOMElement);
		return new SAML2NewIDJxbImpl(decryptedNewID.getValue());
	}
	
	/**
	 * Return a string representation of this class (currently only the encrypted value is printed).
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder(128);
		builder.append("SAML2EncryptedNewID: encryptedElement=");
		builder.append(encryptedElement);
		builder.append(";");
		return builder.toString();
	}
}
