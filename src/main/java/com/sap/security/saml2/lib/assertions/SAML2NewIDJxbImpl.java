/*
 * Holds a NewID string and can encrypt it for a recipient. Encryption builds a NewID element with
 * the protocol ObjectFactory and marshals it to a DOM. It then encrypts the root element with the
 * XML encryption manager and unmarshals the result as EncryptedData. That data is placed in an
 * assertion EncryptedElementType, which SAML2EncryptedNewIDJxbImpl wraps and can decrypt back into
 * a SAML2NewIDJxbImpl.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNewID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.xmlenc.EncryptedDataType;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryptionManager;

import java.security.Key;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Default implementation of the SAML2NewID.
 * 
 */
public class SAML2NewIDJxbImpl implements SAML2NewID {

	/**
	 * No null check is made; with null, toString prints "null".
	 */
	private String newID;
	
	public SAML2NewIDJxbImpl(String newID) {
		this.newID = newID;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID#convertToSAMLGenerator()
	 */
	public String convertToSAMLGenerator() {
		return newID;
	}
		
	/*
	 * (non-Javadoc)
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID#encrypt(java.security.Key, java.lang.String)
	 */
	public SAML2EncryptedNewID encrypt(Key recepientPublicKey,
			String algorithmURI) throws SAML2Exception {
		try {
			
			String newIDValue = this.convertToSAMLGenerator();
			ObjectFactory newIDObjectFactory = new ObjectFactory();
			// Gives the plain value its NewID element name, which the marshaller needs for a root
			// element.
			JAXBElement<String> newIDJaxbElement = newIDObjectFactory.createNewID(newIDValue);
			
			Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(newIDJaxbElement);
			Node encryptedDOMNode = XMLEncryptionManager.getXMLEncryptionInstance().encrypt(doc.getDocumentElement(), recepientPublicKey, algorithmURI);
			// The cast assumes that encryption returns an Element node.
			JAXBElement<EncryptedDataType> jaxbElement = SAML2JAXBUtils.unmarshalAssertionTokenFromDOM((Element)encryptedDOMNode);
			
			// EncryptedElementType belongs to the assertion schema, so a second ObjectFactory from
			// that package is used beside the protocol one.
			com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory tempFactory = new com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory();
			EncryptedElementType jaxbEncryptedElement = tempFactory.createEncryptedElementType();
			jaxbEncryptedElement.setEncryptedData(jaxbElement.getValue());	
			
			return new SAML2EncryptedNewIDJxbImpl(jaxbEncryptedElement);
		} catch (Exception e) {
			// Any failure in marshalling, encryption or unmarshalling, checked or unchecked,
			// surfaces as one SAML2Exception with the cause kept.
			throw new SAML2Exception("Failed to encrypt the SAML2 New ID", e);
		}
	}
	
	/**
	 * Returns the new ID.
	 * 
	 * @return the new ID
	 */
	public String getNewID() {
		return newID;
	}
	
	/**
	 * Returns a string representation of the NewID.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder(128);
		builder.append("SAML2NewID: value=");
		builder.append(newID);
		builder.append(";");
		return builder.toString();
	}
}
