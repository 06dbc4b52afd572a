package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.xmlenc.EncryptedDataType;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryptionManager;

import java.security.Key;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The JAXB specific implementation of SAML2NameID.
 */
public class SAML2NameIDJxbImpl implements SAML2NameID {

	private String name;

	private String format;
	private String nameQualifier;
	private String spNameQualifier;
	private String spProvidedID;
	/**
	 * Constructs a NameID instance.
	 * 
	 * @param name
	 *            the required value
	 */
	public SAML2NameIDJxbImpl(String name) {
		// Only the value is set; format and qualifiers stay null until their setters are called.
		this.name = name;
	}

	/**
	 * Constructs a NameID instance from an existing JAXB NameID Element.
	 * 
	 * @param nameId
	 *            the existing JAXB NameID element.
	 */
	public SAML2NameIDJxbImpl(NameIDType nameId) {
		// Copies every field from the JAXB element; a null nameId throws NullPointerException.
		this.name = nameId.getValue();
		this.format = nameId.getFormat();
		this.nameQualifier = nameId.getNameQualifier();
		this.spNameQualifier = nameId.getSPNameQualifier();
		this.spProvidedID = nameId.getSPProvidedID();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID#
	 * convertToSAMLGenerator()
	 */
	public NameIDType convertToSAMLGenerator() {
		// Builds a new JAXB object on every call, so edits to the result do not reach this
		// instance.
		ObjectFactory objFactory = new ObjectFactory();
		NameIDType nameId = objFactory.createNameIDType();

		nameId.setValue(name);
		nameId.setFormat(format);
		nameId.setNameQualifier(nameQualifier);
		nameId.setSPNameQualifier(spNameQualifier);
		nameId.setSPProvidedID(spProvidedID);

		return nameId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID#getName()
	 */
	public String getName() {
		return name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID#getFormat()
	 */
	public String getFormat() {
		return format;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID#getNameQualifier()
	 */
	public String getNameQualifier() {
		return nameQualifier;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID#getSPNameQualifier(
	 * )
	 */
	public String getSPNameQualifier() {
		return spNameQualifier;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID#getSPProvidedID()
	 */
	public String getSPProvidedID() {
		return spProvidedID;
	}

	/**
	 * @param uri
	 *            the format to set
	 */
	public void setFormat(String uri) {
		this.format = uri;
	}

	/**
	 * @param nameQualifier
	 *            the nameQualifier to set
	 */
	public void setNameQualifier(String nameQualifier) {
		this.nameQualifier = nameQualifier;
	}

	/**
	 * @param spNameQualifier
	 *            the spNameQualifier to set
	 */
	public void setSPNameQualifier(String spNameQualifier) {
		this.spNameQualifier = spNameQualifier;
	}

	/**
	 * @param spProvidedID
	 *            the spProvidedID to set
	 */
	public void setSPProvidedID(String spProvidedID) {
		this.spProvidedID = spProvidedID;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID#encrypt(java.security.Key, java.lang.String)
	 */
	public SAML2EncryptedNameID encrypt(Key recepientPublicKey,
			String algorithmURI) throws SAML2Exception {
		
		// convert to the JAXB's NameIDType
		// encrypt the JAXB's NameIDType
		// wrap the encrypted NameIDType into SAML2 wrapper.
		
		try {
			
			NameIDType nameIDType = this.convertToSAMLGenerator();
			ObjectFactory nameIDObjectFactory = new ObjectFactory();
			// The NameIDType is wrapped as a NameID element so the marshaller has a named root
			// element to encrypt.
			JAXBElement<NameIDType> nameIDJaxbElement = nameIDObjectFactory.createNameID(nameIDType);
			
			Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(nameIDJaxbElement);
			// The document element is what gets encrypted; the returned node is expected to be the
			// EncryptedData element unmarshalled below.
			Node encryptedDOMNode = XMLEncryptionManager.getXMLEncryptionInstance().encrypt(doc.getDocumentElement(), recepientPublicKey, algorithmURI);
			JAXBElement<EncryptedDataType> jaxbElement = SAML2JAXBUtils.unmarshalAssertionTokenFromDOM((Element)encryptedDOMNode);
			
			// Only EncryptedData is set on the wrapper; no separate EncryptedKey entries are added
			// here.
			EncryptedElementType jaxbEncryptedElement = nameIDObjectFactory.createEncryptedElementType();
			jaxbEncryptedElement.setEncryptedData(jaxbElement.getValue());
			
			return new SAML2EncryptedNameIDJxbImpl(jaxbEncryptedElement);
		} catch (Exception e) {
			// Every exception, including runtime ones such as a failed cast, is wrapped in a
			// SAML2Exception.
			throw new SAML2Exception("Failed to encrypt the SAML2 Name ID", e);
		}
	}
	
	/**
	 * toString is primarily used to get a human readable form of
	 * the {@link SAML2NameID} for logging and debugging purposes
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(128);
		builder.append("Subject NameID\n");
		// The unspecified format URI is shown only for display when format is null; the field
		// itself stays null.
		builder.append("  Format: ").append((this.format != null) ? this.format : "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified").append("\n");
		// Null values print as empty strings so the output never shows "null".
		builder.append("  Value: ").append((this.name != null) ? this.name : "").append("\n");
		builder.append("  Name Qualifier: ").append((this.nameQualifier != null) ? this.nameQualifier : "").append("\n");
		builder.append("  SP Name Qualifier: ").append((this.spNameQualifier != null) ? this.spNameQualifier : "").append("\n");
		builder.append("  SP Provided ID: ").append((this.spProvidedID != null) ? this.spProvidedID : "").append("\n");
		return builder.toString();
	}
}
