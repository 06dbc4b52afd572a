/*
 * Represents a SAML ManageNameIDResponse on top of the generic StatusResponseType. It is built
 * from an existing JAXB object, a DOM element, XML text, or an id, a top-level status code, a
 * version and an issue instant. It adds no fields of its own; it only decides how the shared type
 * is written and read. Marshalling places the type under the ManageNameIDResponse element name.
 * Unmarshalling accepts a parsed token only if both its value type and its element name match.
 */
package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ManageNameIDResponse;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.StatusResponseType;

import java.util.Date;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAML2ManageNameIDResponseJxbImpl extends SAML2ResponseBaseJxbImpl implements SAML2ManageNameIDResponse {

	public SAML2ManageNameIDResponseJxbImpl(StatusResponseType jaxbResponse, 
			Element domForSecOperations) throws SAML2Exception {
		super(jaxbResponse, domForSecOperations);
	}

	public SAML2ManageNameIDResponseJxbImpl(Element responseElement) throws SAML2Exception {
		super(responseElement, new ObjectFactory().createStatusResponseType());
	}
	
	public SAML2ManageNameIDResponseJxbImpl(String xmlResponse) throws SAML2Exception {
		super(xmlResponse, new ObjectFactory().createStatusResponseType());
	}
	
	/**
	 * The top-level status code is handed to the base constructor together with a fresh
	 * StatusResponseType.
	 */
	public SAML2ManageNameIDResponseJxbImpl(String id, String topLevelStatusCode, 
			String samlVersion, Date issueInstant)
			throws SAML2Exception {
		super(id, topLevelStatusCode, samlVersion, issueInstant, 
			new ObjectFactory().createStatusResponseType());
	}

	/**
	 * createManageNameIDResponse supplies the element name. Without it, the written
	 * StatusResponseType could not be told apart from other status responses that share the type.
	 */
	@Override
	protected Document marshalToDOM() throws SAML2Exception {
		// generate the response as JAXBElement
        JAXBElement<StatusResponseType> response = 
        	new ObjectFactory().createManageNameIDResponse(getJaxbResponseBase());
        
        // get document with the element filled with stuff
        Document doc = SAML2JAXBUtils.marshalProtocolTokenToDOM(response); 
        return doc;
	}

	@Override
	protected String marshalToXMLText() throws SAML2Exception {
		// generate the response as JAXBElement
        JAXBElement<StatusResponseType> response = 
        	new ObjectFactory().createManageNameIDResponse(getJaxbResponseBase());
        
        // marshal the response to XML text
        String result = SAML2JAXBUtils.marshalProtocolTokenToText(response);
        return result;
	}

	/**
	 * StatusResponseType is shared by several SAML response elements, so the type check alone is
	 * not enough and the local name must also be ManageNameIDResponse. An element of this type
	 * under any other name raises SAML2Exception.
	 */
	@Override
	protected StatusResponseType unmarshalFromDOM(Element parent) 
			throws SAML2Exception {
		// unmarshall the response as JAXBElement
        @SuppressWarnings("rawtypes")
		JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(parent);
        
        // make sure the element is the one expected
		Object jaxbValue = jaxbElement.getValue();
		if (jaxbValue instanceof StatusResponseType && "ManageNameIDResponse".equals(jaxbElement.getName().getLocalPart())) {
			return (StatusResponseType) jaxbValue;
		} else {
			throw new SAML2Exception("Invalid protocol type. Must be \"ManageNameIDResponse\".");
		}
	}

	/**
	 * Applies the same value-type and element-name check as unmarshalFromDOM, but to XML text, so
	 * both input paths reject the same tokens.
	 */
	@Override
	protected StatusResponseType unmarshalFromXMLText(String xml) 
			throws SAML2Exception {
		@SuppressWarnings("rawtypes")
		JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromXMLText(xml);

		Object jaxbValue = jaxbElement.getValue();
		if (jaxbValue instanceof StatusResponseType && "ManageNameIDResponse".equals(jaxbElement.getName().getLocalPart())) {
			return (StatusResponseType) jaxbValue;
		} else {
			throw new SAML2Exception("Invalid protocol type. Must be \"ManageNameIDResponse\".");
		}
	}
	
}
