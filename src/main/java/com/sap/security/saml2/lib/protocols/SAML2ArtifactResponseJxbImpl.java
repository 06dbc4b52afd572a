package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.assertions.AnyTypeImpl;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.AnyType;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ArtifactResponse;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ProtocolToken;

/**
 * JAXB based implementation of SAML2ArtifactResponse.
 *  
 */

public class SAML2ArtifactResponseJxbImpl extends SAML2ResponseBaseJxbImpl implements SAML2ArtifactResponse {
    // logger
    private final static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(SAML2ArtifactResponseJxbImpl.class);

    /**
     * Parse constructor.
     *
     * @param responseElement
     * 			DOM document of the response.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    public SAML2ArtifactResponseJxbImpl(org.w3c.dom.Element responseElement) throws SAML2Exception {
        // create JAXB instance
        super(responseElement, new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory().createArtifactResponseType());
    }

    /**
     * Parse constructor.
     *
     * @param xmlResponse
     * 			Textual representation of the response.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    public SAML2ArtifactResponseJxbImpl(String xmlResponse) throws SAML2Exception {
        // create JAXB instance
        super(xmlResponse, new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory().createArtifactResponseType());
    }

    /**
     * Generate constructor. Use Generate() to get the textual representation of the object.
     *
     * @param id
     * 			ID of the response.
     * @param samlVersion
     * 			SAML Version. Usually "2.0".
     * @param topLevelStatusCode
     * 			Status code for the response.
     * @param issueInstant
     * 			Timestamp when the response was issued.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    public SAML2ArtifactResponseJxbImpl(String id, String topLevelStatusCode, String samlVersion, final java.util.Date issueInstant) throws SAML2Exception {
        super(id, topLevelStatusCode, samlVersion, issueInstant, new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory().createArtifactResponseType() );
    }


    /* ==================================================================================== /
     / ==                                                                                == /
     / ==                                   TEMPLATE METHODS                             == /
     / ==                                                                                == /
     / ==================================================================================== */
    protected org.w3c.dom.Document marshalToDOM() throws SAML2Exception {
        javax.xml.bind.JAXBElement<com.sap.security.saml2.lib.jaxb.protocol.ArtifactResponseType> res =
                ( new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory() ).createArtifactResponse( getJaxbArtifactResponse() );
        org.w3c.dom.Document doc = SAML2JAXBUtils.marshalProtocolTokenToDOM( res );
        return doc;
    }

    protected String marshalToXMLText() throws SAML2Exception {
        javax.xml.bind.JAXBElement<com.sap.security.saml2.lib.jaxb.protocol.ArtifactResponseType> res =
                ( new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory() ).createArtifactResponse( getJaxbArtifactResponse() );
        String result = SAML2JAXBUtils.marshalProtocolTokenToText( res );
        return result;
    }

    protected com.sap.security.saml2.lib.jaxb.protocol.StatusResponseType unmarshalFromDOM(org.w3c.dom.Element parent) throws SAML2Exception {
        javax.xml.bind.JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(parent);
        Object jaxbValue = jaxbElement.getValue();
        if ( jaxbValue instanceof com.sap.security.saml2.lib.jaxb.protocol.ArtifactResponseType ) {
            return (com.sap.security.saml2.lib.jaxb.protocol.ArtifactResponseType)jaxbValue;
        }
        throw new SAML2Exception("Invalid protocol type. Must be \"ArtifactResponse\".");
    }

    protected com.sap.security.saml2.lib.jaxb.protocol.StatusResponseType unmarshalFromXMLText(String xml) throws SAML2Exception {
        javax.xml.bind.JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromXMLText(xml);
        Object jaxbValue = jaxbElement.getValue();
        if ( jaxbValue instanceof com.sap.security.saml2.lib.jaxb.protocol.ArtifactResponseType ) {
            return (com.sap.security.saml2.lib.jaxb.protocol.ArtifactResponseType)jaxbValue;
        }
        throw new SAML2Exception("Invalid protocol type. Must be \"ArtifactResponse\".");
    }


    /* ==================================================================================== /
     / ==                                                                                == /
     / ==                                   PUBLIC METHODS                               == /
     / ==                                                                                == /
     / ==================================================================================== */
    /**
     * Serialize the object. Return the textual representation. Only if this is called the object is ready to be sent.
     *
     * @return Textual representation of the object.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception if generation fails.
     */
    public String generate() throws SAML2Exception {
        // NOTE: need only to check if the object has been generated already
        if (getMode()==MODE_CREATED) {
            // Repeated calls return the first result unchanged. Changes made to the object after
            // the first call never reach the returned XML.
            return xmlResponse;
        }
        // must be in MODE_INIT
        if (getMode()!=MODE_INITIAL_CREATE) {
            throw new SAML2Exception("Wrong mode. Generate can be executed only if you initialized this with constructor (String, String, String, Date)");
        }

        // set the issue instant to the current local time
        if (getJaxbArtifactResponse().getIssueInstant()==null) {
            // The instant is filled only when unset, so a value already present is kept.
            setIssueInstantToCurrentTime();
        }

        // generate the integral xml
        boolean payloadReplaced = false;
        String result;
        org.w3c.dom.Element responseElement = null;
        try {
            // reserve a place for the signature if the response is to be signed
            if (isSigningScheduled()) {
                // add an empty signature
                com.sap.security.saml2.lib.jaxb.xmldsig.SignatureType dummySignature = createDummySignature();
                // The empty signature is added before marshalling. This way the marshalled DOM
                // already holds the Signature element at the position reserved for sign().
                getJaxbArtifactResponse().setSignature(dummySignature);
            }
            // marshal the response to DOM
            org.w3c.dom.Document doc = marshalToDOM();
            responseElement = doc.getDocumentElement();
            // A DOM payload does not go through JAXB. setPayload stored a temporary element
            // instead, and it is swapped for the real element after marshalling.
            if (payloadElementForReplace!=null) {
                // obtain the marshaled temporary payload element
                org.w3c.dom.NodeList payloadNodes = responseElement.getElementsByTagNameNS(TEMP_PAYLOAD_ELEMENT_NAMESPACE, TEMP_PAYLOAD_ELEMENT_NAME);
                // item(0) relies on the temporary element being in the marshalled tree. If it is
                // absent, oldElement is null and the resulting exception is wrapped just below.
                org.w3c.dom.Node oldElement = payloadNodes.item(0);
                // replace the marshaled temporary payload element with the element being sent
                org.w3c.dom.Node parent = oldElement.getParentNode();
                // importNode makes a deep copy owned by the new document. The caller's element and
                // its document stay unmodified.
                org.w3c.dom.Node replacing = doc.importNode(payloadElementForReplace, true);
                parent.replaceChild(replacing, oldElement);
                payloadReplaced = true;
            }
        }
        catch (Exception e) {
            // Any failure in this block ends up with this message, including marshalling or
            // dummy-signature errors. That holds even when no payload was set.
            throw new SAML2Exception("Failed to replace the ArtifactResponse payload",e);
        }

        // sign if the response is scheduled for sign action
        try {
            if (isSigningScheduled()) {
                // sign the DOM tree
                if (!payloadReplaced) {
                    // if payload is replaced the DOM element is used, otherwise the response is marshaled to DOM again
                    org.w3c.dom.Document doc = marshalToDOM();
                    responseElement = doc.getDocumentElement();
                }
                // Signing works on the DOM that already carries the real payload. The signature
                // therefore covers it, not the temporary element.
                result = sign(responseElement);
            }
            else{
                // The replaced DOM must be serialized as it is. Calling marshalToXMLText() would
                // emit the temporary element again.
                if (payloadReplaced) {
                    // if payload was replaced the signature operation is not performed, 
                    // and the DOM tree has to be transformed to xml string
                    result = SAML2Utils.transformDOMtoXML(responseElement);
                }
                else {
                    // if payload was not replaced the signature operation is not performed, 
                    // and the object itself need to be marshalled into xml string
                    result = marshalToXMLText();
                }
            }
        }
        catch (Exception e) {
            throw new SAML2Exception("SAML creation failed.",e);
        }

        // set generated xml and set mode
        xmlResponse = result;
        // Marks the object as generated. Later calls return xmlResponse at the top without
        // marshalling or signing again.
        setMode(MODE_CREATED);
        return result;
    }

    // MARK: Payload
    public AnyType getPayload() {
        // After setPayload with a DOM element, this returns the temporary element rather than the
        // caller's element. That lasts until generate() has run.
        Object obj = getJaxbArtifactResponse().getAny();
        AnyType anyType = null;
        try {
            if (obj instanceof org.w3c.dom.Element) {
                anyType = new AnyTypeImpl( (org.w3c.dom.Element)obj );
            }
            else if (obj instanceof javax.xml.bind.JAXBElement) {
                anyType = new AnyTypeImpl( (javax.xml.bind.JAXBElement)obj );
            }
            else {
                // Unknown content types and wrapping failures are only logged at debug level. The
                // method then returns null.
                logger.debug("Unexpected AnyType object has been found: "+obj);
            }
        } catch (Exception e) {
            logger.debug("Failed to create AnyType from the object: "+obj+". Reason: "+e);
        }
        return anyType;
    }

    // MARK: Payload
    public void setPayload(AnyType any) {
        // A null payload is ignored and does not clear a payload set earlier.
        if (any!=null) {
            Object content = any.getContent();
            if (content instanceof org.w3c.dom.Element) {
                // need to replace the payload element in DOM. So we first add a dummy element and replace it later in DOM
                org.w3c.dom.Document doc = ((org.w3c.dom.Element)content).getOwnerDocument();
                // The temporary element is created by the payload's document but never attached to
                // it.
                org.w3c.dom.Element tempPayload = doc.createElementNS(TEMP_PAYLOAD_ELEMENT_NAMESPACE, TEMP_PAYLOAD_ELEMENT_NAME);
                getJaxbArtifactResponse().setAny(tempPayload);
                // This element is kept until generate(), which swaps it into the marshalled DOM in
                // place of the temporary element.
                payloadElementForReplace = (org.w3c.dom.Element)content;
            }
            else {
                getJaxbArtifactResponse().setAny(content);
                // A DOM payload set earlier is no longer the one to swap in.
                payloadElementForReplace = null;
            }
        }
    }

    /**
     * Extract a SAML2ProtocolToken from the payload of the SAML2Response
     *
     * @return the parsed SAML2ProtocolToken instance
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of parsing error
     */
    public SAML2ProtocolToken extractPayloadAsProtocolToken() throws SAML2Exception {
        // must be in MODE_PARSE
        if (getMode()!=MODE_PARSED) {
            throw new SAML2Exception("extractPayloadAsProtocolToken() is available only if the token is in state parsed.");
        }

        Object obj = getJaxbArtifactResponse().getAny();
        org.w3c.dom.Element domElement = null;
        javax.xml.bind.JAXBElement jaxbElement = null;
        // obtain either org.w3c.dom.Element or javax.xml.bind.JAXBElement form AnyType
        if (obj instanceof org.w3c.dom.Element) {
            // payload obtained as DOM element
            domElement = (org.w3c.dom.Element)obj;
        }
        else if (obj instanceof javax.xml.bind.JAXBElement) {
            // payload obtained as JAXB element
            jaxbElement = (javax.xml.bind.JAXBElement)obj;
        }
        else {
            logger.debug("Unexpected AnyType object has been found: "+obj);
            // A missing payload or an unexpected object type yields null without parsing.
            return null;
        }

        // detect the type of the protocol message carried in the payload
        int tokenType = 0;
        if (jaxbElement!=null) {
            tokenType = SAML2Utils.resolveSAMLProtocolTokenType(jaxbElement);
        }
        else {
            tokenType = SAML2Utils.resolveSAMLProtocolTokenType(domElement);
        }

        // Token types outside the four handled cases leave this null. The method then returns null
        // without error.
        SAML2ProtocolToken samlToken = null;
        // instantiate appropriate object depending on the type of the protocol message accordingly
        switch (tokenType) {
            case SAML2Utils.SAML_TYPE_AUTHN_REQUEST:
                logger.debug("Found AuthnRequest element in the ArtifactResponse.");
                if (jaxbElement!=null) {
                    // For a JAXB payload, the matching element from the security-operations DOM is
                    // passed alongside the JAXB value. It is null if no such element exists.
                    org.w3c.dom.Element domForSecOperations = findPayloadElement("urn:oasis:names:tc:SAML:2.0:protocol", "AuthnRequest");
                    samlToken = new SAML2AuthnRequestJxbImpl(
                            (com.sap.security.saml2.lib.jaxb.protocol.AuthnRequestType)jaxbElement.getValue(), domForSecOperations);
                }
                else {
                    samlToken = new SAML2AuthnRequestJxbImpl(domElement);
                }
                break;
            case SAML2Utils.SAML_TYPE_LOGOUT_REQUEST:
                logger.debug("Found LogoutRequest element in the ArtifactResponse.");
                if (jaxbElement!=null) {
                    org.w3c.dom.Element domForSecOperations = findPayloadElement("urn:oasis:names:tc:SAML:2.0:protocol", "LogoutRequest");
                    samlToken = new SAML2LogoutRequestJxbImpl(
                            (com.sap.security.saml2.lib.jaxb.protocol.LogoutRequestType)jaxbElement.getValue(), domForSecOperations);
                }
                else {
                    samlToken = new SAML2LogoutRequestJxbImpl(domElement);
                }
                break;
            case SAML2Utils.SAML_TYPE_RESPONSE:
                logger.debug("Found Response element in the ArtifactResponse.");
                if (jaxbElement!=null) {
                    org.w3c.dom.Element domForSecOperations = findPayloadElement("urn:oasis:names:tc:SAML:2.0:protocol", "Response");
                    samlToken = new SAML2ResponseJxbImpl(
                            (com.sap.security.saml2.lib.jaxb.protocol.ResponseType)jaxbElement.getValue(), domForSecOperations);
                }
                else {
                    samlToken = new SAML2ResponseJxbImpl(domElement);
                }
                break;
            case SAML2Utils.SAML_TYPE_LOGOUT_RESPONSE:
                logger.debug("Found LogoutResponse element in the ArtifactResponse.");
                if (jaxbElement!=null) {
                    org.w3c.dom.Element domForSecOperations = findPayloadElement("urn:oasis:names:tc:SAML:2.0:protocol", "LogoutResponse");
                    samlToken = new SAML2LogoutResponseJxbImpl(
                            (com.sap.security.saml2.lib.jaxb.protocol.StatusResponseType)jaxbElement.getValue(), domForSecOperations);
                }
                else {
                    samlToken = new SAML2LogoutResponseJxbImpl(domElement);
                }
                break;
        }

        // parse the extracted object
        if (samlToken!=null) {
            // The token is parsed before it is returned. Parse failures propagate as
            // SAML2Exception.
            samlToken.parse();
        }
        return samlToken;
    }

    // find the first payload element with the given name in the DOM kept for security operations
    private org.w3c.dom.Element findPayloadElement(String namespace, String localName) throws SAML2Exception {
        org.w3c.dom.Element domForSecOperations = getDomForSecOperations();
        // The search covers the whole tree. The first match in document order wins.
        org.w3c.dom.NodeList nodeList = domForSecOperations.getElementsByTagNameNS(namespace, localName);
        // No match yields null, and callers pass that null on to the token constructors.
        if (nodeList!=null && nodeList.getLength()>=1) {
            return (org.w3c.dom.Element)nodeList.item(0);
        }
        return null;
    }


    /* ==================================================================================== /
     / ==                                                                                == /
     / ==                                   PROTECTED METHODS                            == /
     / ==                                                                                == /
     / ==================================================================================== */
    protected com.sap.security.saml2.lib.jaxb.protocol.ArtifactResponseType getJaxbArtifactResponse() {
        // Every constructor hands the base an ArtifactResponseType, and both unmarshal methods
        // return only that type. That is what this cast relies on.
        return (com.sap.security.saml2.lib.jaxb.protocol.ArtifactResponseType)super.getJaxbResponseBase();
    }


    /* ==================================================================================== /
     / ==                                                                                == /
     / ==                                     MEMBERS                                    == /
     / ==                                                                                == /
     / ==================================================================================== */
    private org.w3c.dom.Element payloadElementForReplace;
    // constants
    private static final String TEMP_PAYLOAD_ELEMENT_NAME = "TempPayload";
    /**
     * generate() looks the temporary element up by this namespace and TEMP_PAYLOAD_ELEMENT_NAME.
     */
    private static final String TEMP_PAYLOAD_ELEMENT_NAMESPACE = "urn:sap:artifactresponse:payload";
}
