package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutResponse;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.StatusResponseType;

import java.util.Date;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An implementation for {@link SAML2LogoutResponse} using JAXB to provide an interface for {@link StatusResponseType}.
 * It uses {@link SAML2ResponseBaseJxbImpl} class as a base implementation.
 *
 */
public class SAML2LogoutResponseJxbImpl extends SAML2ResponseBaseJxbImpl implements SAML2LogoutResponse {

    /**
     * Wraps the given JAXB type {@link StatusResponseType} in a {@link SAML2LogoutResponse} wrapper
     * 
     * @param jaxbLogoutResponse
     *            The given JAXB type
     * @param domForSecOperations
     *            A DOM representation of the <code>jaxbLogoutResponse</code> parameter to be used for security
     *            operations like signature validation.
     * @throws SAML2Exception
     */
    public SAML2LogoutResponseJxbImpl(StatusResponseType jaxbLogoutResponse, Element domForSecOperations)
            throws SAML2Exception {
        super(jaxbLogoutResponse, domForSecOperations);
    }

    /**
     * Constructs a LogoutResonse wrapper by unmarshalling from a DOM {@link Element}
     * 
     * @param responseElement
     *            The DOM {@link Element} that represents the LogoutResponse. This {@link Element} must contain a
     *            LogoutResponse as defined in to the SAML 2.0 protocol specifications.
     * @throws {@link SAML2Exception} if the unmarshalling fails.
     */
    public SAML2LogoutResponseJxbImpl(Element responseElement) throws SAML2Exception {
        // LogoutResponse has no JAXB type of its own. It is carried as a StatusResponseType, and
        // the element name is added only at marshalling time.
        super(responseElement, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory()).createStatusResponseType());
    }

    /**
     * Constructs a LogoutResonse wrapper by unmarshalling from its XML text representation
     * 
     * @param xmlResponse
     *            A string that contains the XML text representation of a LogoutResponse as defined in the SAML 2.0
     *            protocol specifications.
     * @throws {@link SAML2Exception} if the unmarshalling fails.
     */
    public SAML2LogoutResponseJxbImpl(String xmlResponse) throws SAML2Exception {
        super(xmlResponse, (new ObjectFactory()).createStatusResponseType());
    }

    /**
     * Constructs a LogoutResponse wrapper
     * 
     * @param id
     *            The ID for the Response.
     * @param topLevelStatusCode
     *            The top level status code for the Response.
     * @param samlVersion
     *            The SAML version to be set.
     * @param issueInstant
     *            The Date for the issue instant.
     * @throws SAML2Exception
     */
    public SAML2LogoutResponseJxbImpl(String id, String topLevelStatusCode, String samlVersion, Date issueInstant)
            throws SAML2Exception {
        super(id, topLevelStatusCode, samlVersion, issueInstant, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory())
                .createStatusResponseType());
    }

    /**
     * Handles the conversion from the JAXB protocol model to a {@link Document} (DOM) representation
     */
    @Override
    protected Document marshalToDOM() throws SAML2Exception {
        // createLogoutResponse wraps the status response in the LogoutResponse element. Without
        // it, JAXB would have no root element name to write.
        JAXBElement<StatusResponseType> response = (new ObjectFactory()).createLogoutResponse(getJaxbResponseBase());
        Document doc = SAML2JAXBUtils.marshalProtocolTokenToDOM(response);
        return doc;
    }

    /**
     * Handles the conversion from the JAXB protocol model to a XML text representation
     */
    @Override
    protected String marshalToXMLText() throws SAML2Exception {
        // Uses the same LogoutResponse wrapping as marshalToDOM, so the DOM form and the text form
        // have the same root element.
        JAXBElement<StatusResponseType> response = (new ObjectFactory()).createLogoutResponse(getJaxbResponseBase());
        String result = SAML2JAXBUtils.marshalProtocolTokenToText(response);

        return result;
    }

    @SuppressWarnings("rawtypes")
    /**
     * Handles the conversion from a {@link Document} (DOM) to a JAXB protocol model
     */
    @Override
    protected StatusResponseType unmarshalFromDOM(Element parent) throws SAML2Exception {
        JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(parent);
        Object jaxbValue = jaxbElement.getValue();
        // Elements other than a LogoutResponse are rejected with a SAML2Exception instead of
        // failing later on a cast.
        if (jaxbValue instanceof StatusResponseType && "LogoutResponse".equals(jaxbElement.getName().getLocalPart())) {
            return (StatusResponseType) jaxbValue;
        } else {
            throw new SAML2Exception("Invalid protocol type. Must be \"LogoutResponse\".");
        }
    }

    @SuppressWarnings("rawtypes")
    /**
     * Handles the conversion from a XML text representation to a JAXB protocol model
     */
    @Override
    protected StatusResponseType unmarshalFromXMLText(String xml) throws SAML2Exception {
        JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromXMLText(xml);
        Object jaxbValue = jaxbElement.getValue();
        // Applies the same type check as unmarshalFromDOM, so a response behaves the same whether
        // it is read from DOM or from text.
        if (jaxbValue instanceof StatusResponseType && "LogoutResponse".equals(jaxbElement.getName().getLocalPart())) {
            return (StatusResponseType) jaxbValue;
        } else {
            throw new SAML2Exception("Invalid protocol type. Must be \"LogoutResponse\".");
        }
    }

}
