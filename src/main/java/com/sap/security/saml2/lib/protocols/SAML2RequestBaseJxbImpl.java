/*
 * Represents a SAML2 request whose content lives in a JAXB RequestAbstractType, which is either
 * built through setters and turned into XML (optionally signed) or parsed from a DOM element or
 * XML text. The inherited mode drives the lifecycle. The creating constructor sets
 * MODE_INITIAL_CREATE, sign(key) only schedules signing, and generate() marshals through the
 * subclass hooks and moves to MODE_CREATED. The parsing constructors set MODE_INITIAL_PARSE,
 * parse() unmarshals and records whether a Signature is present, and only then can
 * validateSignature() verify it. Getters and setters read and write the shared jaxbRequest
 * directly.
 */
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
import com.sap.security.saml2.lib.interfaces.protocols.SAML2RequestBase;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;
import com.sap.security.saml2.lib.jaxb.protocol.ExtensionsType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.RequestAbstractType;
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
 * Subclasses bind a concrete request type by implementing the four marshal and unmarshal hooks
 * declared below.
 */
public abstract class SAML2RequestBaseJxbImpl extends SAML2ProtocolTokenBase implements SAML2RequestBase {
    
    /**
     * Request DOM given to the parsing constructor; parse() and getDomForSecOperations() prefer it
     * over xmlRequest.
     */
    private Element domElement;
    /**
     * Holds either the XML text given for parsing or the output of generate(); once the mode is
     * MODE_CREATED, generate() returns this value again instead of marshalling.
     */
    private String xmlRequest;

    /**
     * Becomes true after generate() signs the output, or when parse() finds a Signature element;
     * validateSignature() refuses to run while it is false.
     */
    private boolean isSigned;
    /**
     * Stored by sign(key, cert) and read only when generate() calls sign(Element).
     */
    private PrivateKey signPrivateKey;
    private Certificate signCert;
    /**
     * Element verified by validateSignature(); it may come from the first constructor, otherwise
     * getDomForSecOperations() derives and caches it.
     */
    private Element domForSecOperations;
    /**
     * Computed on the first toString() or getXMLRepresentation() call that finds a source, and
     * never reset afterwards.
     */
    private String xmlRepresentationForTrace;
    /**
     * Passed unchanged to the signer; it stays null unless setDigestAlgorithm() is called before
     * generate().
     */
    protected String digestAlgorithm;
    /**
     * Value returned by the signer during generate(); parse() never sets it, so getSignature()
     * returns null for parsed requests.
     */
    protected String signature;
    private SAML2SignatureKeyInfo signatureKeyInfo;
    
    /**
     * Every getter and setter goes through this object, and parse() replaces it with the
     * unmarshalled result.
     */
    protected RequestAbstractType jaxbRequest;
    /**
     * This constructor should be used for construction of token, which
     * will be initialized with user-provided (deserialized) JAXB.
     * 
     * @throws SAML2Exception
     */
    protected SAML2RequestBaseJxbImpl(RequestAbstractType jaxbRequest, Element domForSecOperations) throws SAML2Exception {
        if (jaxbRequest == null) {
            throw new SAML2Exception("Invalid Request type jaxbRequest: " + jaxbRequest);
        }
        
        this.jaxbRequest = jaxbRequest;
        // May be null; with neither domElement nor xmlRequest set, getDomForSecOperations() then
        // falls back to marshalling jaxbRequest.
        this.domForSecOperations = domForSecOperations;
        // Because neither source field is set, parse() keeps this JAXB object as it is and only
        // inspects its Signature.
        setMode(MODE_INITIAL_PARSE);
    }
    
    /**
     * Constructor of the <code>SAML2RequestBaseJxbImpl</code> class.
     * This constructor should be used for parsing of a SAML2 request
     * from a DOM.
     * 
     * @param requestElement the SAML2 request in DOM
     * @param jaxbRequest JAXB deserialized SAML2 Request object
     */
    protected SAML2RequestBaseJxbImpl(Element requestElement, RequestAbstractType jaxbRequest) throws SAML2Exception{
        if (requestElement== null) {
            throw new SAML2Exception("Invalid SAML request: " + requestElement);
        }
        if (jaxbRequest == null) {
            throw new SAML2Exception("Invalid Request type jaxbRequest: " + jaxbRequest);
        }
        
        this.jaxbRequest = jaxbRequest;
        this.domElement = requestElement;
        setMode(MODE_INITIAL_PARSE);
    }

    /**
     * Constructor of the <code>SAML2RequestBaseJxbImpl</code> class.
     * Should be used for parsing of a SAML2 request
     * from string representation, for example, 
     * obtained from HTTP POST request.
     * 
     * @param xmlRequest the SAML2 request in XML string form
     * @param jaxbRequest JAXB deserialized SAML2 Request object
     */
    protected SAML2RequestBaseJxbImpl(String xmlRequest, RequestAbstractType jaxbRequest) throws SAML2Exception{
        // The length check rejects the empty string as well as null.
        if (xmlRequest== null || xmlRequest.length() < 1) {
            throw new SAML2Exception("Invalid SAML request: " + xmlRequest);
        }
        
        if (jaxbRequest == null) {
            throw new SAML2Exception("Invalid Request type jaxbRequest: " + jaxbRequest);
        }
        
        this.jaxbRequest = jaxbRequest;
        this.xmlRequest = xmlRequest;
        setMode(MODE_INITIAL_PARSE);
    }
    
    /**
     * Creates a SAML2 request. 
     * 
     * @param id the <code>ID</code> of the request
     * @param samlVersion the <code>saml:Version</code>
     * @param issueInstant the time instant of issue of the request
     * @throws SAML2Exception
     */
    protected SAML2RequestBaseJxbImpl(String id,
                                      String samlVersion,
                                      Date issueInstant,
                                      RequestAbstractType jaxbRequest) throws SAML2Exception{
        if (jaxbRequest == null) {
            throw new SAML2Exception("Invalid Request type jaxbRequest: " + jaxbRequest);
        }
        this.jaxbRequest = jaxbRequest;
        // The ID is stored as given, including null.
        jaxbRequest.setID(id);

        // A null version defaults to SAML_VERSION_2_0.
        if (samlVersion != null) {
            jaxbRequest.setVersion(samlVersion);
        } else {
            jaxbRequest.setVersion(SAML2Constants.SAML_VERSION_2_0);
        }

        // A null instant is left unset here; generate() later fills in the current time.
        if (issueInstant != null) {
            XMLGregorianCalendar xmlCal = SAML2Utils.convertDateToXMLGregorianCalendar(issueInstant);
            jaxbRequest.setIssueInstant(xmlCal); 
        }
        // MODE_INITIAL_CREATE is the only mode in which sign(key, cert) and a first generate()
        // proceed.
        setMode(MODE_INITIAL_CREATE);
    }
    
    /**
     * Called by generate() when no issue instant was supplied.
     */
    protected void setIssueInstantToCurrentTime() throws SAML2Exception {
        XMLGregorianCalendar xmlCal = SAML2Utils.currentXMLGregorianCalendar();
        jaxbRequest.setIssueInstant(xmlCal);
    }

    public String getConsent() {
        return jaxbRequest.getConsent();
    }

    public String getDestination() {
        return jaxbRequest.getDestination();
    }

    /**
     * Builds a new list on each call: DOM Elements and JAXBElements are wrapped in AnyTypeImpl,
     * while other objects and wrapping failures are only logged at debug level and skipped. The
     * result can therefore be shorter than the Extensions content, and it is empty when no
     * Extensions exist.
     */
    public List<AnyType> getExtensions() {
        List<AnyType> result = new ArrayList<AnyType>();
        ExtensionsType extensions = jaxbRequest.getExtensions();
        List<Object> any = extensions != null ? extensions.getAny() : null;
        
        if (any != null) {
            for (Object object : any) {
                AnyType anyType = null;
                try {
                    if (object instanceof Element) {
                        anyType = new AnyTypeImpl((Element)object);
                    } else if(object instanceof JAXBElement){
                        anyType = new AnyTypeImpl((JAXBElement)object);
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
        } 
        return result;
    }

    public String getID() {
        return jaxbRequest.getID();
    }

    public Date getIssueInstant() {
        Date date = SAML2Utils.convertXMLGregorianCalendarToDate(jaxbRequest.getIssueInstant());
        return date;
    }

    /**
     * Returns a new wrapper on each call, or null when the request has no Issuer.
     */
    public SAML2NameID getIssuer() {
        NameIDType issuer = jaxbRequest.getIssuer();
        if (issuer != null) {
            return new SAML2NameIDJxbImpl(issuer);
        } else {
            return null;
        }
    }

    public String getSignature() {
        return signature;
    }

    public String getVersion() {
        return jaxbRequest.getVersion();
    }

    public void setConsent(String uri) {
        jaxbRequest.setConsent(uri);
    }

    public void setDestination(String uri) {
        jaxbRequest.setDestination(uri);
    }

    /**
     * A null list leaves any existing extensions in place. A non-null list, even an empty one,
     * replaces them with a new Extensions element holding each item's getContent().
     */
    public void setExtensions(List<AnyType> extensions) {
        if (extensions == null) {
            return;
        }
        ObjectFactory factory = new ObjectFactory();
        ExtensionsType jaxbExtensions = factory.createExtensionsType();
        
        for (AnyType anyType : extensions) {
            jaxbExtensions.getAny().add(anyType.getContent());
        }
        jaxbRequest.setExtensions(jaxbExtensions);
    }

    /**
     * A null issuer leaves the current Issuer unchanged rather than clearing it.
     */
    public void setIssuer(SAML2NameID issuer) {
        if (issuer != null) {
            NameIDType iss = issuer.convertToSAMLGenerator();
            jaxbRequest.setIssuer(iss);
        }
    }

	public String generate() throws SAML2Exception {
        // Repeated calls return the cached text, so setter changes made after the first generation
        // never reach the XML.
        if (getMode() == MODE_CREATED) {
            return xmlRequest;
        }
        
        if (getMode() != MODE_INITIAL_CREATE) {
            throw new SAML2Exception("Wrong mode. Generate can be executed only if you initialized this with constructor (String, String, Date)");
        }

        if (jaxbRequest.getIssueInstant() == null) {
            setIssueInstantToCurrentTime();
        }
        String result = null;
        
        try {
            // When sign(key) was called earlier, an empty SignatureType is put into the JAXB
            // request before marshalling, so the DOM handed to sign(Element) already carries a
            // Signature element.
            if (isSigningScheduled()) {
                SignatureType dummySignature = createDummySignature();
                jaxbRequest.setSignature(dummySignature);
                Element parent = marshalToDOM().getDocumentElement();
                result = sign(parent);
            } else {
                result = marshalToXMLText();
            }
        } catch (Exception e) {
            throw new SAML2Exception("SAML creation failed.", e);
        }      
        // Caching the result and moving to MODE_CREATED makes later generate() calls return this
        // string and makes sign(key) throw.
        xmlRequest = result;
        setMode(MODE_CREATED);
        return result;
	}

    /**
     * Signs with the request ID, the scheduled key and the certificate, which is null when
     * sign(key) was used. The signed XML is collected from the writer, and the signer's return
     * value is kept in signature.
     */
    protected String sign(Element parent) throws SAML2Exception {
        XMLSignature signer = XMLSignatureManager.getXMLSignatureInstance();
        StringWriter signedXML = new StringWriter(2000);
        signature = signer.sign(parent, getID(), signPrivateKey, signCert, signedXML, digestAlgorithm);
        String result = signedXML.toString();
        isSigned = true;
        return result;
    }

    public boolean isSigned() {
        return isSigned;
    }
    
    public SAML2SignatureKeyInfo getSignatureKeyInfo() {
        return signatureKeyInfo;
    }

    /**
     * Returns at once when the request is already parsed. Unmarshals from domElement first and
     * xmlRequest second; a present Signature sets isSigned, and its KeyInfo, when there is one, is
     * wrapped. On any failure the mode stays MODE_INITIAL_PARSE.
     */
    public void parse() throws SAML2Exception {
        if (getMode() == MODE_PARSED) {
            return;
        }
        if (getMode() != MODE_INITIAL_PARSE) {
            throw new SAML2Exception("Wrong mode. Parse can be executed only if you initialized this either with constructor(String) or constructor(Element)");
        }
        try {
            if (domElement != null) {
               jaxbRequest = unmarshalFromDOM(domElement);
            } else if (xmlRequest != null) {
               jaxbRequest = unmarshalFromXMLText(xmlRequest);
            }
            
            SignatureType jaxbSignature = jaxbRequest.getSignature();
            if (jaxbSignature != null) {
                isSigned = true;
                KeyInfoType jaxbKeyInfo = jaxbSignature.getKeyInfo();
                if (jaxbKeyInfo != null) {
                    signatureKeyInfo = new SAML2SignatureKeyInfoImpl(jaxbKeyInfo);
                }
            }

        } catch (Exception e) {
            throw new SAML2Exception("SAML parsing failed.", e);
        }
        setMode(MODE_PARSED);
    }
    
    /**
     * Subclasses serialize jaxbRequest as text; used by generate() when no signing is scheduled.
     */
    protected abstract String marshalToXMLText() throws SAML2Exception;
    
    /**
     * Subclasses produce a DOM of jaxbRequest; used for signing and as the last fallback in
     * getDomForSecOperations().
     */
    protected abstract Document marshalToDOM() throws SAML2Exception;
    
    protected abstract RequestAbstractType unmarshalFromDOM(Element element) throws SAML2Exception;
    
    protected abstract RequestAbstractType unmarshalFromXMLText(String xml) throws SAML2Exception;
    
    /**
     * Schedules signing without a certificate.
     */
    public void sign(PrivateKey key) throws SAML2Exception {
        sign(key, null);
    }

    /**
     * Only records the key and certificate; the actual signing happens in generate(), so this must
     * be called before it. A null key is rejected first, then the parse modes, then MODE_CREATED.
     */
    public void sign(PrivateKey key, Certificate cert) throws SAML2Exception {
        if (key == null) {
            logger.debug("Attempt to sign the request with null PrivateKey");
            throw new SAML2Exception("Signing cannot be proceeded without PrivateKey. key: " + key);
        }
        
        if (getMode() == MODE_INITIAL_PARSE || getMode() == MODE_PARSED) {
            throw new SAML2Exception("Wrong mode. Signing does not make sense for parsed request.");
        }
        if (getMode() != MODE_INITIAL_CREATE) {
            throw new SAML2Exception("Wrong mode. Signing is not possible after request generation.");
        }
        
        this.signPrivateKey = key;
        this.signCert = cert;
        setSigningScheduled(true);
	}

    /**
     * Performs no checks.
     */
    public void validateData() throws SAML2Exception {
    }

    /**
     * Requires MODE_PARSED and a Signature found by parse(), then verifies the element from
     * getDomForSecOperations() against senderCert. A failed verification is logged as a warning
     * and thrown as an exception.
     */
    public void validateSignature(Certificate senderCert) throws SAML2Exception {
        if (getMode() != MODE_PARSED) {
            throw new SAML2Exception("Wrong mode. To validate the signature the token should be parsed first.");
        }
        if (!isSigned()) {
            throw new SAML2Exception("The request is not signed.");
        }
        
        Element parent;
        try {
            parent = getDomForSecOperations();
        } catch (Exception e) {
            throw new SAML2Exception("Failed to check signature.", e);
        }

        XMLSignature verifier = XMLSignatureManager.getXMLSignatureInstance();
        if (!verifier.verify(parent, senderCert)) {
            if (logger.isWarnEnabled()) {
                logger.warn("Signature verification for Request with id: " + getID() + " failed.");
            }
            throw new SAML2Exception("Signature not valid!");
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Signature for Request with id: " + getID() + " verified successfuly.");
            }
        }
        
    }
    
    /**
     * Resolves the element in this order: the explicitly supplied DOM, the parsed request DOM, a
     * DOM built from xmlRequest, and finally freshly marshalled jaxbRequest. Whichever is chosen
     * is cached so later calls reuse it.
     */
    protected Element getDomForSecOperations() throws SAML2Exception {
        Element result;
        if (domForSecOperations != null) {
            return domForSecOperations;
        } else {
            if (domElement != null) {
                result = domElement;
                domForSecOperations = result;
            } else if (xmlRequest != null) {
                Document doc = SAML2Utils.transformXMLtoDOM(xmlRequest);
                result = doc.getDocumentElement();
                domForSecOperations = result;
            } else {
                Document doc = marshalToDOM();
                result = doc.getDocumentElement();
                domForSecOperations = result;
            }
            return result;
        }
        
    }

    /**
     * Always reports the mode; the XML part falls back to a fixed notice when no source exists
     * yet.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder(500);
        builder.append( "SAML token mode: " + getMode() + "\n");
        if (xmlRepresentationForTrace == null) {
            obtainXMLRepresenationForTrace();
        }
        if (xmlRepresentationForTrace != null) {
            builder.append("XML representation:\n");
            builder.append(xmlRepresentationForTrace);
        } else {
            builder.append("The token is still not generated and does not have XML representation");
        }
        return builder.toString();
    }
    
    /**
     * Returns null when no XML text or DOM is available, for example on a created request before
     * generate().
     */
    public String getXMLRepresentation() {
        if (xmlRepresentationForTrace == null) {
            obtainXMLRepresenationForTrace();
        }
        return xmlRepresentationForTrace;
    }

    /**
     * Text is preferred over either DOM. The replaceAll inserts a newline between adjacent tags,
     * so "<a><b/></a>" becomes "<a>\n<b/></a>". When no source exists, the field stays null and
     * the next call tries again.
     */
    private void obtainXMLRepresenationForTrace() {
        if (xmlRequest != null) {
            xmlRepresentationForTrace = xmlRequest.replaceAll("\\>\\<", ">\n<");
        } else if (domElement != null) {
            xmlRepresentationForTrace = SAML2Utils.transformDOMForTrace(domElement);
        } else if (domForSecOperations != null) {
            xmlRepresentationForTrace = SAML2Utils.transformDOMForTrace(domForSecOperations);
        }
    }
    
    protected RequestAbstractType getJaxbRequest() {
        return jaxbRequest;
    }
    
    /**
     * Returns a new SignatureType with nothing set on it; subclasses may override it to change the
     * placeholder.
     */
    protected SignatureType createDummySignature() {
        com.sap.security.saml2.lib.jaxb.xmldsig.ObjectFactory objFactory 
                    = new com.sap.security.saml2.lib.jaxb.xmldsig.ObjectFactory();
        SignatureType dummySignature = objFactory.createSignatureType();
        
        return dummySignature;
    }

    /**
     * Takes effect only if it is called before generate() performs the signing.
     */
    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }
    
    private static final Logger logger = LoggerFactory.getLogger(SAML2RequestBaseJxbImpl.class);
}
