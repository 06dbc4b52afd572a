/*
 * Wraps a JAXB ManageNameIDRequestType as a SAML2ManageNameIDRequest. It can be built from an
 * existing JAXB object, a DOM element, XML text, or a new id, version and issue instant. The
 * protected marshal and unmarshal overrides convert between the JAXB object and a DOM Document or
 * XML text, and they reject any token whose value is not a ManageNameIDRequestType. The getters
 * wrap the stored JAXB fields in new library objects on each call and return null when a field is
 * absent. The three setters keep NewID, NewEncryptedID and Terminate mutually exclusive: setting
 * one to a non-null value clears the other two.
 */
package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.assertions.SAML2EncryptedNameIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2EncryptedNewIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2NameIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2NewIDJxbImpl;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNewID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ManageNameIDRequest;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;
import com.sap.security.saml2.lib.jaxb.protocol.ManageNameIDRequestType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.TerminateType;

import java.util.Date;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAML2ManageNameIDRequestJxbImpl extends SAML2RequestBaseJxbImpl implements SAML2ManageNameIDRequest {
	
	public SAML2ManageNameIDRequestJxbImpl(ManageNameIDRequestType jaxbMNIRequest, 
			Element domForSecOperations) throws SAML2Exception {
		super(jaxbMNIRequest, domForSecOperations);
	}

	public SAML2ManageNameIDRequestJxbImpl(Element requestElement) throws SAML2Exception {
		super(requestElement, new ObjectFactory().createManageNameIDRequestType());
	}
	
	public SAML2ManageNameIDRequestJxbImpl(String xmlRequest) throws SAML2Exception {
		super(xmlRequest, new ObjectFactory().createManageNameIDRequestType());
	}
	
	public SAML2ManageNameIDRequestJxbImpl(String id, String samlVersion, Date issueInstant, SAML2NameID nameID)
			throws SAML2Exception {
		super(id, samlVersion, issueInstant, new ObjectFactory().createManageNameIDRequestType());
		
		// A request built with this constructor must carry a plain NameID, so null is rejected.
		// The three-argument constructor is the one that leaves the identifier unset.
		if (nameID == null) {
			throw new SAML2Exception("NameID cannot be null");
		}
		
		this.getJaxbMNIRequest().setNameID(nameID.convertToSAMLGenerator());
	}
	
	public SAML2ManageNameIDRequestJxbImpl(String id, String samlVersion, Date issueInstant,
			SAML2EncryptedNameID encryptedNameID) throws SAML2Exception {
		super(id, samlVersion, issueInstant, new ObjectFactory().createManageNameIDRequestType());
		
		if (encryptedNameID == null) {
			throw new SAML2Exception("encryptedNameID cannot be null");
		}
		
		// The encrypted form goes into the EncryptedID field instead of NameID. The cast assumes
		// convertToSAMLGenerator returns an EncryptedElementType; if it does not, a
		// ClassCastException is thrown.
		this.getJaxbMNIRequest().setEncryptedID((EncryptedElementType) encryptedNameID.convertToSAMLGenerator());
	}
	
	/**
	 * Leaves both NameID and EncryptedID unset, so getNameID and getEncryptedNameID return null
	 * until something fills them.
	 */
	public SAML2ManageNameIDRequestJxbImpl(String id, String samlVersion, Date issueInstant)
			throws SAML2Exception {
		super(id, samlVersion, issueInstant, new ObjectFactory().createManageNameIDRequestType());
	}

	/**
	 * Wraps the JAXB object in a JAXBElement, which supplies the ManageNameIDRequest element name
	 * that the bare type does not carry, and then marshals it to a DOM Document.
	 */
	@Override
	protected Document marshalToDOM() throws SAML2Exception {
		// generate the request as JAXBElement
        JAXBElement<ManageNameIDRequestType> request = 
        	new ObjectFactory().createManageNameIDRequest(getJaxbMNIRequest());
        
        // get document with the element filled with stuff
        Document doc = SAML2JAXBUtils.marshalProtocolTokenToDOM(request); 
        return doc;
	}

	@Override
	protected String marshalToXMLText() throws SAML2Exception {
		// generate the request as JAXBElement
        JAXBElement<ManageNameIDRequestType> request = 
        	new ObjectFactory().createManageNameIDRequest(getJaxbMNIRequest());
        
        // marshal the request to XML text
        String result = SAML2JAXBUtils.marshalProtocolTokenToText(request);
        return result;
	}

	/**
	 * Only the value's type is checked, not the element name. Any token whose JAXB value is a
	 * ManageNameIDRequestType is accepted, and anything else raises SAML2Exception.
	 */
	@Override
	protected ManageNameIDRequestType unmarshalFromDOM(Element parent) 
			throws SAML2Exception {
		// unmarshall the request as JAXBElement
        @SuppressWarnings("rawtypes")
		JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(parent);
        
        // make sure the element is the one expected
		Object jaxbValue = jaxbElement.getValue();
		if (jaxbValue instanceof ManageNameIDRequestType) {
			return (ManageNameIDRequestType) jaxbValue;
		} else {
			throw new SAML2Exception("Invalid protocol type. Must be \"ManageNameIDRequestType\".");
		}
	}

	/**
	 * Applies the same type-only check as unmarshalFromDOM, but to XML text.
	 */
	@Override
	protected ManageNameIDRequestType unmarshalFromXMLText(String xml) 
			throws SAML2Exception {
		@SuppressWarnings("rawtypes")
		JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromXMLText(xml);

		Object jaxbValue = jaxbElement.getValue();
		if (jaxbValue instanceof ManageNameIDRequestType) {
			return (ManageNameIDRequestType) jaxbValue;
		} else {
			throw new SAML2Exception("Invalid protocol type. Must be \"ManageNameIDRequestType\".");
		}
	}
	
	/**
	 * Returns a new wrapper around the EncryptedID field on each call, or null if the request
	 * holds a plain NameID or no identifier.
	 */
	@Override
	public SAML2EncryptedNameID getEncryptedNameID() {
		EncryptedElementType encrypted = this.getJaxbMNIRequest().getEncryptedID();
		if (encrypted != null) {
			return new SAML2EncryptedNameIDJxbImpl(encrypted);
		}
		return null;
	}

	@Override
	public SAML2EncryptedNewID getEncryptedNewID() {
		EncryptedElementType encrypted = this.getJaxbMNIRequest().getNewEncryptedID();
		if (encrypted != null) {
			return new SAML2EncryptedNewIDJxbImpl(encrypted);
		}
		return null;
		
	}

	@Override
	public SAML2NameID getNameID() {
		NameIDType nameID = this.getJaxbMNIRequest().getNameID();
		if (nameID != null) {
			return new SAML2NameIDJxbImpl(nameID);
		}
		return null;
	}

	@Override
	public SAML2NewID getNewID() {
		// NewID is stored as plain text and wrapped here. An empty string is still non-null and
		// yields a wrapper.
		String newID = this.getJaxbMNIRequest().getNewID();
		if (newID != null) {
			return new SAML2NewIDJxbImpl(newID);
		}
		return null;
	}

	@Override
	public boolean isTerminate() {
		// Terminate is an empty marker element, so only its presence matters.
		TerminateType terminate = this.getJaxbMNIRequest().getTerminate();
		if (terminate != null) {
			return true;
		}
		return false;
	}

	/**
	 * A non-null value also clears NewID and Terminate, so only one change option stays set. Null
	 * clears only NewEncryptedID and leaves the others as they were. For example, after
	 * setNewID(x) then setEncryptedNewID(y), getNewID() returns null.
	 */
	@Override
	public void setEncryptedNewID(SAML2EncryptedNewID newID) {
		if (newID != null) {
			this.getJaxbMNIRequest().setNewEncryptedID((EncryptedElementType) newID.convertToSAMLGenerator());
			this.getJaxbMNIRequest().setNewID(null);
			this.getJaxbMNIRequest().setTerminate(null);
		} else {
			this.getJaxbMNIRequest().setNewEncryptedID(null);
		}		
	}

	/**
	 * Mirrors setEncryptedNewID. The converted value is cast to String because the NewID field
	 * holds text, and a non-null value clears NewEncryptedID and Terminate.
	 */
	@Override
	public void setNewID(SAML2NewID newID) {
		if (newID != null) {
			this.getJaxbMNIRequest().setNewID((String) newID.convertToSAMLGenerator());
			this.getJaxbMNIRequest().setNewEncryptedID(null);
			this.getJaxbMNIRequest().setTerminate(null);
		} else {
			this.getJaxbMNIRequest().setNewID(null);
		}
		
	}

	/**
	 * True stores a fresh TerminateType and drops any new identifier. False removes only the
	 * marker, so a request that had only Terminate ends up with no change option set.
	 */
	@Override
	public void setTerminate(boolean isTerminate) {
		if (isTerminate) {
			this.getJaxbMNIRequest().setTerminate(new ObjectFactory().createTerminateType());
			this.getJaxbMNIRequest().setNewID(null);
			this.getJaxbMNIRequest().setNewEncryptedID(null);
		} else {
			this.getJaxbMNIRequest().setTerminate(null);
		}
		
	}
	
	/**
	 * Casts the base class's stored JAXB object. Every getter and setter above goes through this
	 * method, so if the base held any other type a ClassCastException would follow.
	 */
	protected ManageNameIDRequestType getJaxbMNIRequest() {
		return (ManageNameIDRequestType) super.getJaxbRequest();
	}

}
