package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.assertions.AnyTypeImpl;
import com.sap.security.saml2.lib.assertions.SAML2NameIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2SignatureKeyInfoImpl;
import com.sap.security.saml2.lib.common.SAML2Constants;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.AnyType;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SignatureKeyInfo;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ResponseBase;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;
import com.sap.security.saml2.lib.jaxb.protocol.ExtensionsType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.StatusCodeType;
import com.sap.security.saml2.lib.jaxb.protocol.StatusDetailType;
import com.sap.security.saml2.lib.jaxb.protocol.StatusResponseType;
import com.sap.security.saml2.lib.jaxb.protocol.StatusType;
import com.sap.security.saml2.lib.jaxb.xmldsig.KeyInfoType;
import com.sap.security.saml2.lib.jaxb.xmldsig.SignatureType;
import com.sap.security.saml2.lib.xmlsecurity.XMLSignature;
import com.sap.security.saml2.lib.xmlsecurity.XMLSignatureManager;

import java.io.StringWriter;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements methods belonging to <code>SAML2ResponseBase</code> interface
 */
public abstract class SAML2ResponseBaseJxbImpl extends SAML2ProtocolTokenBase implements SAML2ResponseBase {
    private Element domElement;
    /** XML representation of the response (parse input or result of generate) */
    protected String xmlResponse;
    private PrivateKey signPrivateKey;
    private Certificate signCert;
    private boolean isSigned;
    private Element domForSecOperations;
    private String xmlRepresentationForTrace;

    private String signature;
    private SAML2SignatureKeyInfo signatureKeyInfo;

    private StatusResponseType jaxbResponse;

    private String digestAlgorithm;

    @Override
    public void setDigestAlgorithm(String digestAlgorithm){
        this.digestAlgorithm = digestAlgorithm;
    }


    /** The static logger instance */
    private static final Logger logger = LoggerFactory.getLogger(SAML2ResponseBaseJxbImpl.class);

    /**
     * Constructs the SAML response
     *
     * @param jaxbResponse
     *            StatusResponseType jaxb object containing the data
     * @param domForSecOperations
     *            DOM Element containing response representation as XML. Used as input for signature
     *            operations. Constructor saves the reference in the object.
     * @throws SAML2Exception
     *             if something fails
     */
    protected SAML2ResponseBaseJxbImpl(StatusResponseType jaxbResponse, Element domForSecOperations) throws SAML2Exception {

        if (jaxbResponse == null) {
            throw new SAML2Exception("Invalid Response type jaxbResponse: " + jaxbResponse);
        }

        // No DOM or XML text is stored here, so parse keeps this JAXB object. The given element is
        // reused for signature checks instead of re-marshalling.
        this.jaxbResponse = jaxbResponse;
        this.domForSecOperations = domForSecOperations;

        // Calling method is responsible for making the response parseable
        setMode(MODE_INITIAL_PARSE);
    }

    protected SAML2ResponseBaseJxbImpl(Element responseElement, StatusResponseType jaxbResponse) throws SAML2Exception {

        // The element is required here; the JAXB object is replaced later by unmarshalling it in
        // parse.
        if (responseElement == null) {
            throw new SAML2Exception("Invalid SAML response: " + responseElement);
        }

        if (jaxbResponse == null) {
            throw new SAML2Exception("Invalid Response type jaxbResponse: " + jaxbResponse);
        }

        this.jaxbResponse = jaxbResponse;
        domElement = responseElement;
        setMode(MODE_INITIAL_PARSE);
    }

    /**
     * Constructor used for parsing SAML response from its xml representation.
     *
     * @param xmlResponse
     *            SAML response's XML representation
     * @throws SAML2Exception
     *             if something fails
     */
    protected SAML2ResponseBaseJxbImpl(String xmlResponse, StatusResponseType jaxbResponse) throws SAML2Exception {

        // Both null and empty strings are rejected before any parsing is attempted.
        if (xmlResponse == null || xmlResponse.length() < 1) {
            throw new SAML2Exception("Invalid SAML response: " + xmlResponse);
        }

        if (jaxbResponse == null) {
            throw new SAML2Exception("Invalid Response type jaxbResponse: " + jaxbResponse);
        }

        this.jaxbResponse = jaxbResponse;
        this.xmlResponse = xmlResponse;
        setMode(MODE_INITIAL_PARSE);
    }

    /**
     * Constructor which generates {@link StatusResponseType} jaxb object. Derived classes are responsible for
     * adding other attributes/elements.
     *
     * @param id
     *            identifier of the status object
     * @param topLevelStatusCode
     *            top level status code
     * @param samlVersion
     *            samlVersion SAML version. "2.0" is used if null value is provided
     * @param issueInstant
     *            issue instant. The current date and time is used if null value is provided
     * @param jaxbResponse
     *            StatusResponseType jaxb object prepared by class deriving of this class
     * @throws SAML2Exception
     *             if something fails. Error details are added into exception message.
     */
    protected SAML2ResponseBaseJxbImpl(String id, String topLevelStatusCode, String samlVersion, Date issueInstant,
            StatusResponseType jaxbResponse) throws SAML2Exception {

        if (jaxbResponse == null) {
            throw new SAML2Exception("Invalid Response type jaxbResponse: " + jaxbResponse);
        }

        this.jaxbResponse = jaxbResponse;
        // The ID is not checked here and may be null.
        jaxbResponse.setID(id);

        ObjectFactory objFactory = new ObjectFactory();

        StatusCodeType topLevelStatusCodeObj = objFactory.createStatusCodeType();
        topLevelStatusCodeObj.setValue(topLevelStatusCode);

        StatusType statusObj = objFactory.createStatusType();
        statusObj.setStatusCode(topLevelStatusCodeObj);

        // Every generated response gets a Status with a top-level code. The status setters below
        // dereference it without a null check.
        this.jaxbResponse.setStatus(statusObj);

        if (samlVersion != null) {
            jaxbResponse.setVersion(samlVersion);
        } else {
            jaxbResponse.setVersion(SAML2Constants.SAML_VERSION_2_0);
        }

        // A null issue instant is left unset here and filled in later by generate.
        if (issueInstant != null) {
            XMLGregorianCalendar time = SAML2Utils.convertDateToXMLGregorianCalendar(issueInstant);
            jaxbResponse.setIssueInstant(time);
        }

        // For generation
        setMode(MODE_INITIAL_CREATE);
    }

    @Override
    public String getConsent() {

        return jaxbResponse.getConsent();
    }

    @Override
    public String getDestination() {

        return jaxbResponse.getDestination();
    }

    @Override
    public List<AnyType> getExtensions() {

        List<AnyType> result = new ArrayList<AnyType>();
        ExtensionsType extensions = jaxbResponse.getExtensions();
        // A missing Extensions element gives an empty list, never null.
        List<Object> any = extensions != null ? extensions.getAny() : null;

        if (any != null) {
            for (Object object : any) {
                AnyType anyType = null;
                try {
                    if (object instanceof Element) {
                        anyType = new AnyTypeImpl((Element) object);
                    } else if (object instanceof JAXBElement<?>) {
                        anyType = new AnyTypeImpl((JAXBElement<?>) object);
                    } else {
                        logger.debug("Unexpected AnyType object has been found: " + object);
                    }
                } catch (Exception e) {
                    logger.debug("Failed to create AnyType from the object: " + object + ". Reason: " + e);
                }

                // A null entry also comes from objects that are neither Element nor JAXBElement.
                if (anyType != null) {
                    result.add(anyType);
                }
            }

            return result;
        } else {
            return result;
        }
    }

    @Override
    public String getID() {

        return jaxbResponse.getID();
    }

    @Override
    public String getInResponseTo() {

        return jaxbResponse.getInResponseTo();
    }

    @Override
    public Date getIssueInstant() {

        Date date = SAML2Utils.convertXMLGregorianCalendarToDate(jaxbResponse.getIssueInstant());
        return date;
    }

    @Override
    public SAML2NameID getIssuer() {

        NameIDType jaxbIssuer = jaxbResponse.getIssuer();
        if (jaxbIssuer != null) {
            return new SAML2NameIDJxbImpl(jaxbIssuer);
        } else {
            return null;
        }
    }

    @Override
    public String getSecondLevelStatusCode() {

        // Returns null if the Status, the top-level code or the nested code is missing, at any
        // level.
        StatusType statusType = jaxbResponse.getStatus();
        if (statusType != null) {
            StatusCodeType topLevelStatusCodeType = statusType.getStatusCode();
            if (topLevelStatusCodeType != null) {
                StatusCodeType secondLevelStatusCodeType = topLevelStatusCodeType.getStatusCode();
                if (secondLevelStatusCodeType != null) {
                    return secondLevelStatusCodeType.getValue();
                }
            }
        }

        return null;
    }

    @Override
    public String getSignature() {

        return signature;
    }

    @Override
    public List<AnyType> getStatusDetail() {

        // Follows the same rules as getExtensions: an empty list when anything on the path is
        // missing, and entries that fail are dropped.
        List<AnyType> result = new ArrayList<AnyType>();
        StatusType statusType = jaxbResponse.getStatus();
        if (statusType != null) {
            StatusDetailType statusDetailType = statusType.getStatusDetail();
            if (statusDetailType != null) {
                List<Object> any = statusDetailType.getAny();
                if (any != null) {
                    for (Object object : any) {
                        AnyType anyType = null;
                        try {
                            if (object instanceof Element) {
                                anyType = new AnyTypeImpl((Element) object);
                            } else if (object instanceof JAXBElement<?>) {
                                anyType = new AnyTypeImpl((JAXBElement<?>) object);
                            } else {
                                logger.debug("Unexpected AnyType object has been found: " + object);
                            }
                        } catch (Exception e) {
                            logger.debug("Failed to create AnyType from the object: " + object + ". Reason: " + e);
                        }

                        if (anyType != null) {
                            result.add(anyType);
                        }
                    }

                    return result;
                }
            }
        }

        return result;

    }

    @Override
    public String getStatusMessage() {

        StatusType statusType = jaxbResponse.getStatus();
        if (statusType != null) {
            return statusType.getStatusMessage();
        }
        return null;
    }

    @Override
    public String getTopLevelStatusCode() {

        StatusType statusType = jaxbResponse.getStatus();
        if (statusType != null) {
            StatusCodeType topLevelStatusCodeType = statusType.getStatusCode();
            if (topLevelStatusCodeType != null) {
                return topLevelStatusCodeType.getValue();
            }
        }

        return null;
    }

    @Override
    public String getVersion() {

        return jaxbResponse.getVersion();
    }

    @Override
    public void setConsent(String uri) {

        jaxbResponse.setConsent(uri);
    }

    @Override
    public void setDestination(String uri) {

        jaxbResponse.setDestination(uri);
    }

    @Override
    public void setExtensions(List<AnyType> extensions) {

        // Null leaves any existing Extensions untouched. An empty list replaces them with an empty
        // Extensions element.
        if (extensions == null) {
            return;
        }

        ObjectFactory objFactory = new ObjectFactory();

        ExtensionsType extensionsType = objFactory.createExtensionsType();

        for (AnyType anyType : extensions) {
            extensionsType.getAny().add(anyType.getContent());
        }

        jaxbResponse.setExtensions(extensionsType);
    }

    @Override
    public void setInResponseTo(String inResponseTo) {

        jaxbResponse.setInResponseTo(inResponseTo);
    }

    @Override
    public void setIssuer(SAML2NameID issuer) {

        // A null issuer is ignored, so an issuer cannot be cleared through this setter.
        if (issuer != null) {
            NameIDType issuerJaxb = issuer.convertToSAMLGenerator();
            jaxbResponse.setIssuer(issuerJaxb);
        }

    }

    @Override
    public void setSecondLevelStatusCode(String code) {

        // Null leaves any existing nested code unchanged. Otherwise the new code replaces it under
        // the top-level code.
        if (code == null) {
            return;
        }

        ObjectFactory factory = new ObjectFactory();
        StatusCodeType secondLevelStatusCodeType = factory.createStatusCodeType();
        secondLevelStatusCodeType.setValue(code);
        // This requires a Status with a top-level code, as set by the generating constructor.
        StatusCodeType topLevelStatusCodeType = jaxbResponse.getStatus().getStatusCode();
        topLevelStatusCodeType.setStatusCode(secondLevelStatusCodeType);
    }

    @Override
    public void setStatusDetail(List<AnyType> statusDetail) {

        // Null keeps the current detail. A non-null list replaces it, and an empty list gives an
        // empty StatusDetail.
        if (statusDetail == null) {
            return;
        }

        ObjectFactory factory = new ObjectFactory();
        StatusDetailType statusDetailType = factory.createStatusDetailType();

        for (AnyType anyType : statusDetail) {
            statusDetailType.getAny().add(anyType.getContent());
        }

        jaxbResponse.getStatus().setStatusDetail(statusDetailType);

    }

    @Override
    public void setStatusMessage(String statusMessage) {

        // This requires that a Status already exists on the JAXB object.
        jaxbResponse.getStatus().setStatusMessage(statusMessage);
    }

    /**
     * Generates the response. Valid only for the tokens which have been initialized previously with the
     * constructor (String, String, String, Date). If the response has already been generated, the
     * previously generated XML is returned.
     *
     * @return XML representation of the response.
     * @throws SAML2Exception
     *             if something fails. Error details are added into exception message.
     */
    @Override
    public String generate() throws SAML2Exception {

        // Mode 8 is set only by a successful generate, so repeated calls return the cached XML
        // unchanged. Setter changes made after the first call never reach that XML.
        if (getMode() == MODE_CREATED) {
            return xmlResponse;
        }

        // Only the generating constructor sets mode 2. Parse-mode tokens (4 or 16) always fail
        // here.
        if (getMode() != MODE_INITIAL_CREATE) {
            throw new SAML2Exception(
                    "Wrong mode. Generate can be executed only if you initialized this with constructor (String, String, String, Date)");
        }

        // A null issue instant from the constructor is filled in here, so the timestamp reflects
        // generation time rather than construction time.
        if (jaxbResponse.getIssueInstant() == null) {
            setIssueInstantToCurrentTime();
        }

        String result;

        try {
            if (isSigningScheduled()) {
                // The empty Signature is set before marshalling so the DOM already holds a
                // Signature element for the signer to fill in. Signing is only scheduled by
                // sign(PrivateKey, Certificate), which stores the key and certificate used below.
                SignatureType dummySignature = createDummySignature();
                jaxbResponse.setSignature(dummySignature);

                Document document = marshalToDOM();
                Element element = document.getDocumentElement();
                result = sign(element);
            } else {
                result = marshalToXMLText();
            }
        } catch (Exception e) {
            throw new SAML2Exception("SAML creation failed.", e);
        }

        // The XML is cached and the mode changed only after signing or marshalling succeeds. A
        // failure leaves the token in mode 2, so generate can be called again.
        xmlResponse = result;

        setMode(MODE_CREATED);

        return result;
    }

    /**
     * Sets the current time as value for IssueInstant
     *
     * @throws SAML2Exception
     */
    protected void setIssueInstantToCurrentTime() throws SAML2Exception {
        XMLGregorianCalendar time = SAML2Utils.currentXMLGregorianCalendar();
        jaxbResponse.setIssueInstant(time);
    }

    /**
     * Sign the input parameter element and returns string representation
     * @param element
     * @return XML string representation of signed JAXB element
     * @throws SAML2Exception
     */
    protected String sign(Element element) throws SAML2Exception {
        XMLSignature signature = XMLSignatureManager.getXMLSignatureInstance();
        StringWriter stringWriter = new StringWriter(2000);
        // The signer's return value is kept for getSignature. A null digestAlgorithm is passed
        // through to the signer unchanged.
        this.signature = signature.sign(element, getID(), this.signPrivateKey, this.signCert, stringWriter, digestAlgorithm);

        String result = stringWriter.toString();
        // Set only after the signer returns. If signing throws, isSigned stays false.
        isSigned = true;
        return result;
    }

    /**
     * Checks whether the response is signed
     *
     * @return true if the response is signed, false otherwise
     */
    @Override
    public boolean isSigned() {
        return this.isSigned;
    }

    /**
     * Return signature details. Returns null if the response is not signed.
     * <p>
     * The data becomes available after successful execution of parse method.
     */
    @Override
    public SAML2SignatureKeyInfo getSignatureKeyInfo() {
        return signatureKeyInfo;
    }

    /**
     * Parses the SAML response (if not yet parsed). Valid only for the tokens which have been initialized
     * with the constructor (String) or constructor (Element).
     * <p>
     * After successful execution the token can be used for other parsing operations
     */
    @Override
    public void parse() throws SAML2Exception {

        if (getMode() == MODE_PARSED) {
            return;
        }

        if (getMode() != MODE_INITIAL_PARSE) {
            throw new SAML2Exception(
                    "Wrong mode. Parse can be executed only if you initialized this either with constructor(String) or constructor(Element)");
        }

        try {
            // With the element-based constructor, the DOM is unmarshalled; with the text
            // constructor, the string is. The first constructor provides neither, so the JAXB
            // object passed to it is kept as is.
            if (domElement != null) {
                jaxbResponse = unmarshalFromDOM(domElement);
            } else if (xmlResponse != null) {
                jaxbResponse = unmarshalFromXMLText(xmlResponse);
            }

            // If signature exists search for key info
            SignatureType signature = jaxbResponse.getSignature();
            // isSigned becomes true whenever a Signature element exists, even before any
            // verification. signatureKeyInfo stays null when that element has no KeyInfo.
            if (signature != null) {
                isSigned = true;

                KeyInfoType jaxbKeyInfo = signature.getKeyInfo();
                if (jaxbKeyInfo != null) {
                    signatureKeyInfo = new SAML2SignatureKeyInfoImpl(jaxbKeyInfo);
                }
            }

        } catch (Exception e) {
            throw new SAML2Exception("SAML parsing failed.", e);
        }

        // Mode 16 makes later parse calls return at once, and it is the only mode that allows
        // validateSignature.
        setMode(MODE_PARSED);
    }

    abstract protected String marshalToXMLText() throws SAML2Exception;

    /**
     * Serializes underlying jaxb object to XML document.
     *
     * @return {@link Document} object with serialized jaxbResponse object.
     * @throws SAML2Exception
     *             if something fails
     */
    abstract protected Document marshalToDOM() throws SAML2Exception;

    /**
     * Returns jaxb object deserializied from the input parameter.
     *
     * @param element
     *            XML representation of jaxb object
     * @return jaxb object deserializied from the input parameter
     * @throws SAML2Exception
     *             if something fails
     */
    abstract protected StatusResponseType unmarshalFromDOM(Element element) throws SAML2Exception;

    /**
     * Returns jaxb object deserializied from the input parameter.
     *
     * @param xmlString
     *            XML representation of jaxb object
     * @return jaxb object deserializied from the input parameter
     * @throws SAML2Exception
     *             if something fails
     */
    abstract protected StatusResponseType unmarshalFromXMLText(String xmlString) throws SAML2Exception;

    @Override
    public void sign(PrivateKey key) throws SAML2Exception {
        sign(key, null);
    }

    @Override
    public void sign(PrivateKey key, Certificate cert) throws SAML2Exception {
        // The key is checked before the mode, so a null key is reported even for parsed tokens.
        if (key == null) {
            logger.debug("Attempt to sign the response with null PrivateKey");
            throw new SAML2Exception("Signing cannot be proceeded without PrivateKey. key: " + key);
        }

        // Modes 4 and 16 belong to parsing; a received response cannot be signed.
        if (getMode() == MODE_INITIAL_PARSE || getMode() == MODE_PARSED) {
            throw new SAML2Exception("Wrong mode. Signing does not make sense for parsed response.");
        }

        // In mode 2 this only records the key and certificate; the actual signing happens in
        // generate. The certificate may be null, as sign(PrivateKey) passes null.
        if (getMode() == MODE_INITIAL_CREATE) {
            this.signPrivateKey = key;
            this.signCert = cert;
            setSigningScheduled(true);
            return;
        }

        // Reached only in mode 8, because every other mode is handled above. The response was
        // already generated, and its cached XML would not change.
        throw new SAML2Exception("Wrong mode. Signing is not possible after response generation.");
    }

    @Override
    public void validateData() throws SAML2Exception {
    }

    /**
     * Validates response signature. If the signature element is missing or is invalid exception is thrown.
     *
     * @param senderCert
     *            sender certificate used for signature verification
     * @throws SAML2Exception
     *             if the token is not parsed, not signed or the signature is not valid
     */
    @Override
    public void validateSignature(Certificate senderCert) throws SAML2Exception {

        if (getMode() != MODE_PARSED) {
            // Verification needs the parsed state, because isSigned is set from the Signature
            // element only during parse. The mode check must stay before the isSigned check.
            throw new SAML2Exception("Wrong mode. To validate the signature the token should be parsed first.");
        }

        if (!isSigned()) {
            throw new SAML2Exception("The response is not signed.");
        }

        // The local variable shadows the field. The getter fills and caches the field, and this
        // local only holds its result.
        Element domForSecOperations = null;
        try {
            domForSecOperations = getDomForSecOperations();
        } catch (Exception e) {
            throw new SAML2Exception("Failed to check signature.", e);
        }

        XMLSignature signature = XMLSignatureManager.getXMLSignatureInstance();
        // A false result is turned into an exception, so callers can treat a normal return as a
        // verified signature.
        if (!signature.verify(domForSecOperations, senderCert)) {

            if (logger.isWarnEnabled()) {
                logger.warn("Signature verification for Response with id: " + getID() + " failed.");
            }

            throw new SAML2Exception("Signature not valid!");
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Signature for Response with id: " + getID() + " verified successfuly.");
        }
    }

    /**
     * Returns {@link Element} for security operations.
     *
     * @return {@link Element} for security operations.
     * @throws SAML2Exception
     *             if something fails
     */
    protected Element getDomForSecOperations() throws SAML2Exception {

        // Resolved once and kept. After that, later calls return the same element even if the
        // response changes. Priority is: the element given to the DOM-based constructor, then the
        // parsed XML text, then a fresh marshal of the JAXB object.
        if (domForSecOperations != null) {
            return domForSecOperations;
        }

        if (domElement != null) {
            domForSecOperations = domElement;
        } else if (xmlResponse != null) {
            Document responseDoc = SAML2Utils.transformXMLtoDOM(xmlResponse);
            domForSecOperations = responseDoc.getDocumentElement();
        } else {
            Document responseDoc = marshalToDOM();
            domForSecOperations = responseDoc.getDocumentElement();
        }

        return domForSecOperations;
    }

    /**
     * Print the token data in human readable form.
     *
     * @return string representation of the token
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder(500);

        builder.append("SAML token mode: ").append(getMode()).append("\n");

        // Computed once and kept. Later changes to the token are not shown by toString or
        // getXMLRepresentation.
        if (xmlRepresentationForTrace == null) {
            obtainXMLRepresenationForTrace();
        }

        if (xmlRepresentationForTrace != null) {
            builder.append("XML representation:\n").append(xmlRepresentationForTrace);
        } else {
            builder.append("The token is still not generated and does not have XML representation");
        }

        return builder.toString();
    }

    @Override
    public String getXMLRepresentation() {

        if (xmlRepresentationForTrace == null) {
            obtainXMLRepresenationForTrace();
        }

        return xmlRepresentationForTrace;
    }

    /**
     * Prefers the XML text, then the constructor's element, then the element used for signature
     * checks. If none is available, the value stays null, so the next call tries again.
     */
    private void obtainXMLRepresenationForTrace() {

        if (xmlResponse != null) {
            // Put each adjacent tag on its own line
            xmlRepresentationForTrace = xmlResponse.replaceAll("\\>\\<", ">\n<");
        } else if (domElement != null) {
            // Only the XML text gets the regex formatting; DOM elements go through SAML2Utils
            // instead.
            xmlRepresentationForTrace = SAML2Utils.transformDOMForTrace(domElement);
        } else if (domForSecOperations != null) {
            xmlRepresentationForTrace = SAML2Utils.transformDOMForTrace(domForSecOperations);
        }
    }

    /**
     * Returns {@link StatusResponseType} jaxb object
     *
     * @return {@link StatusResponseType} jaxb object
     */
    protected StatusResponseType getJaxbResponseBase() {
        return jaxbResponse;
    }

    /**
     * Creates dummy signature object - it is added to the jaxb object before signature. The signature is
     * required in order to have signature tag before signature is created.
     *
     * @return signature jaxb object
     */
    protected SignatureType createDummySignature() {
        // The xmldsig ObjectFactory is named in full because the protocol ObjectFactory is already
        // imported.
        com.sap.security.saml2.lib.jaxb.xmldsig.ObjectFactory objFactory = new com.sap.security.saml2.lib.jaxb.xmldsig.ObjectFactory();
        SignatureType dummySignature = objFactory.createSignatureType();
        return dummySignature;
    }
}
