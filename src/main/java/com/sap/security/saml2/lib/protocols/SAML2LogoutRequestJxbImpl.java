/*
 * Wraps a SAML 2.0 LogoutRequest held as a JAXB LogoutRequestType and exposes its NameID or
 * EncryptedID, NotOnOrAfter, Reason and SessionIndex values. A wrapper is built from an existing
 * JAXB object with its DOM, from a DOM element, from XML text, or new from an ID, version and
 * issue instant plus one identifier, plain or encrypted, which these constructors require to be
 * non-null. Every accessor goes through getJaxbLogoutRequest, which casts the base class's
 * request, so all reads and writes share that JAXB object. The marshal and unmarshal overrides
 * convert between that model and DOM or XML text, refusing any parsed value that is not a
 * LogoutRequestType.
 */
package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.assertions.SAML2EncryptedNameIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2NameIDJxbImpl;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutRequest;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;
import com.sap.security.saml2.lib.jaxb.protocol.LogoutRequestType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.RequestAbstractType;

import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAML2LogoutRequestJxbImpl extends SAML2RequestBaseJxbImpl implements SAML2LogoutRequest {

    public SAML2LogoutRequestJxbImpl(LogoutRequestType jaxbLogoutRequest, Element domForSecOperations)
            throws SAML2Exception {
        super(jaxbLogoutRequest, domForSecOperations);
    }

    public SAML2LogoutRequestJxbImpl(Element requestElement) throws SAML2Exception {
        super(requestElement, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory())
                .createLogoutRequestType());
    }

    public SAML2LogoutRequestJxbImpl(String xmlRequest) throws SAML2Exception {
        super(xmlRequest, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory())
                .createLogoutRequestType());
    }

    public SAML2LogoutRequestJxbImpl(String id, String samlVersion, Date issueInstant, SAML2NameID nameID)
            throws SAML2Exception {
        super(id, samlVersion, issueInstant, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory())
                .createLogoutRequestType());
        // The check runs only after the base constructor has set up the request, but a null NameID
        // still ends construction with a SAML2Exception.
        if (nameID == null) {
            throw new SAML2Exception("NameID cannot be null");
        }
        // The NameID wrapper is converted into its JAXB form and stored as the request's plain
        // NameID.
        getJaxbLogoutRequest().setNameID(nameID.convertToSAMLGenerator());
    }

    public SAML2LogoutRequestJxbImpl(String id, String samlVersion, Date issueInstant,
            SAML2EncryptedNameID encryptedNameID) throws SAML2Exception {
        super(id, samlVersion, issueInstant, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory())
                .createLogoutRequestType());
        if (encryptedNameID == null) {
            throw new SAML2Exception("encryptedNameID cannot be null");
        }
        // The argument is cast to SAML2EncryptedNameIDJxbImpl before conversion, so any other
        // SAML2EncryptedNameID implementation fails here with ClassCastException.
        getJaxbLogoutRequest().setEncryptedID(
                ((SAML2EncryptedNameIDJxbImpl) encryptedNameID).convertToSAMLGenerator());
    }

    /**
     * Handles the conversion from the JAXB protocol model to a DOM document representation
     */
    @Override
    protected Document marshalToDOM() throws SAML2Exception {
        // Wrapped with createLogoutRequest so the marshalled root element is named LogoutRequest.
        JAXBElement<LogoutRequestType> req = (new ObjectFactory()).createLogoutRequest(getJaxbLogoutRequest());
        Document doc = SAML2JAXBUtils.marshalProtocolTokenToDOM(req);
        return doc;
    }

    /**
     * Handles the conversion from the JAXB protocol model to a XML text representation
     */
    @Override
    protected String marshalToXMLText() throws SAML2Exception {
        JAXBElement<LogoutRequestType> req = (new ObjectFactory()).createLogoutRequest(getJaxbLogoutRequest());
        String result = SAML2JAXBUtils.marshalProtocolTokenToText(req);
        return result;
    }

    @SuppressWarnings("rawtypes")
    /**
     * Handles the conversion from a DOM document to a JAXB protocol model
     */
    @Override
    protected RequestAbstractType unmarshalFromDOM(Element parent) throws SAML2Exception {
        JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(parent);
        // The declared return type is RequestAbstractType, but only a LogoutRequestType is
        // accepted; an AuthnRequest or any other value ends in a SAML2Exception.
        Object jaxbValue = jaxbElement.getValue();
        if (jaxbValue instanceof LogoutRequestType) {
            return (LogoutRequestType) jaxbValue;
        } else {
            throw new SAML2Exception("Invalid protocol type. Must be \"LogoutRequest\".");
        }
    }

    @SuppressWarnings("rawtypes")
    /**
     * Handles the conversion from a XML text representation to a JAXB protocol model
     */
    @Override
    protected RequestAbstractType unmarshalFromXMLText(String xml) throws SAML2Exception {
        JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromXMLText(xml);
        // Same type check as unmarshalFromDOM, applied to the result of parsing XML text.
        Object jaxbValue = jaxbElement.getValue();
        if (jaxbValue instanceof LogoutRequestType) {
            return (LogoutRequestType) jaxbValue;
        } else {
            throw new SAML2Exception("Invalid protocol type. Must be \"LogoutRequest\".");
        }
    }

    @Override
    public SAML2NameID getNameID() {
        // Null when the request has no plain NameID, for example when it was built with the
        // encrypted-identifier constructor.
        NameIDType nameID = getJaxbLogoutRequest().getNameID();
        if (nameID != null) {
            return new SAML2NameIDJxbImpl(nameID);
        }
        return null;
    }

    @Override
    public SAML2EncryptedNameID getEncryptedNameID() {
        EncryptedElementType encrypted = getJaxbLogoutRequest().getEncryptedID();
        if (encrypted != null) {
            return new SAML2EncryptedNameIDJxbImpl(encrypted);
        }
        return null;
    }

    @Override
    public Date getNotOnOrAfter() {
        // NotOnOrAfter is kept as an XMLGregorianCalendar in the model; SAML2Utils converts it to
        // a Date on each call.
        Date date = SAML2Utils.convertXMLGregorianCalendarToDate(getJaxbLogoutRequest().getNotOnOrAfter());
        return date;
    }

    @Override
    public String getReason() {
        return getJaxbLogoutRequest().getReason();
    }

    @Override
    public List<String> getSessionIndex() {
        return getJaxbLogoutRequest().getSessionIndex();
    }

    @Override
    public void setNotOnOrAfter(Date date) throws SAML2Exception {
        // A null date is ignored, leaving any earlier NotOnOrAfter in place.
        if (date != null) {
            XMLGregorianCalendar xmlCal = SAML2Utils.convertDateToXMLGregorianCalendar(date);
            getJaxbLogoutRequest().setNotOnOrAfter(xmlCal);
        }
    }

    @Override
    public void setReason(String reason) {
        getJaxbLogoutRequest().setReason(reason);
    }

    @Override
    public void setSessionIndex(List<String> indexes) {
        // Appends to the existing session indexes rather than replacing them: existing [s1] plus
        // [s2] gives [s1, s2]. The argument must not be null because addAll is called with it.
        getJaxbLogoutRequest().getSessionIndex().addAll(indexes);
    }

    /**
     * Returns the LogoutRequest JAXB type for this SAML2LogoutRequest wrapper
     */
    protected LogoutRequestType getJaxbLogoutRequest() {
        // The cast relies on each constructor supplying a LogoutRequestType and on the unmarshal
        // methods returning only that type.
        return (LogoutRequestType) super.getJaxbRequest();
    }

}
