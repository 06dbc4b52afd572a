package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.assertions.SAML2ArtifactImpl;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ArtifactResolve;

import org.w3c.dom.Element;

/**
 * JAXB based implementation of SAML2ArtifactResolve.
 *  
 */

public class SAML2ArtifactResolveJxbImpl extends SAML2RequestBaseJxbImpl implements SAML2ArtifactResolve {
    /**
     * Parse constructor.
     *
     * @param requestElement
     * 			DOM document of the request.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    public SAML2ArtifactResolveJxbImpl(Element requestElement) throws SAML2Exception {
        // The parse constructors never set the cached artifact themselves. It is derived from the
        // JAXB value only in parse().
        super( requestElement, new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory().createArtifactResolveType() );
    }

    /**
     * Parse constructor.
     *
     * @param xmlRequest
     * 			Textual representation of the request.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    public SAML2ArtifactResolveJxbImpl(String xmlRequest) throws SAML2Exception {
        super( xmlRequest, new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory().createArtifactResolveType() );
    }

    /**
     * Generate constructor. Use Generate() to get the textual representation of the object.
     *
     * @param id
     * 			ID of the request.
     * @param samlVersion
     * 			SAML Version. Usually "2.0".
     * @param artifact
     *          SAML2 artifact to be resolved.
     * @param issueInstant
     * 			Timestamp when the request was issued.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    public SAML2ArtifactResolveJxbImpl(String id, String samlVersion, final java.util.Date issueInstant, final SAML2Artifact artifact) throws SAML2Exception {
        // call the upstream constructor
        super( id, samlVersion, issueInstant, new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory().createArtifactResolveType() );

        // artifact is mandatory
        if ( artifact==null ) {
            // Java requires the super() call first, so the base request is already set up when a
            // null artifact is rejected. The constructor then throws, so no instance is returned.
            throw new SAML2Exception("Artifact cannot be null.");
        }

        // cache the artifact
        this.artifact = artifact;
        // set the artifact to the jaxb object
        getJaxbArtifactResolve().setArtifact( artifact.getValue() );
    }


    /* ==================================================================================== /
     / ==                                                                                == /
     / ==                                   TEMPLATE METHODS                             == /
     / ==                                                                                == /
     / ==================================================================================== */
    /**
     * Marshal jaxb object to DOM document.
     *
     * @return result Document.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    protected org.w3c.dom.Document marshalToDOM() throws SAML2Exception {
        // The bare ArtifactResolveType has no element name. The ObjectFactory wraps it in the
        // ArtifactResolve root element so JAXB can marshal it as a document.
        javax.xml.bind.JAXBElement<com.sap.security.saml2.lib.jaxb.protocol.ArtifactResolveType> req =
                ( new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory() ).createArtifactResolve( getJaxbArtifactResolve() );
        org.w3c.dom.Document doc = SAML2JAXBUtils.marshalProtocolTokenToDOM( req );
        return doc;
    }

    /**
     * Marshal jaxb object to textual representation.
     *
     * @return result generated xml.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    protected String marshalToXMLText() throws SAML2Exception {
        javax.xml.bind.JAXBElement<com.sap.security.saml2.lib.jaxb.protocol.ArtifactResolveType> req =
                ( new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory() ).createArtifactResolve( getJaxbArtifactResolve() );
        String result = SAML2JAXBUtils.marshalProtocolTokenToText( req );
        return result;
    }

    /**
     * Unmarshal jaxb object from DOM document.
     *
     * @param parent
     *          Parent DOM document.
     * @return ArtifactResolveType JAXB object.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    protected com.sap.security.saml2.lib.jaxb.protocol.RequestAbstractType unmarshalFromDOM(org.w3c.dom.Element parent) throws SAML2Exception {
        javax.xml.bind.JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(parent);
        Object jaxbValue = jaxbElement.getValue();
        // Any other protocol message is rejected here with a SAML2Exception. Otherwise it would
        // fail later with a ClassCastException in getJaxbArtifactResolve().
        if ( jaxbValue instanceof com.sap.security.saml2.lib.jaxb.protocol.ArtifactResolveType) {
            return (com.sap.security.saml2.lib.jaxb.protocol.ArtifactResolveType)jaxbValue;
        }
        throw new SAML2Exception("Invalid protocol type. Must be \"ArtifactResolve\".");
    }

    /**
     * Unmarshal jaxb object from textual representation.
     *
     * @param xml
     *           Textual xml.
     * @return ArtifactResolveType JAXB object.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of error.
     */
    protected com.sap.security.saml2.lib.jaxb.protocol.RequestAbstractType unmarshalFromXMLText(String xml) throws SAML2Exception {
        javax.xml.bind.JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromXMLText(xml);
        Object jaxbValue = jaxbElement.getValue();
        // Same type check as for DOM input, applied to text input.
        if ( jaxbValue instanceof com.sap.security.saml2.lib.jaxb.protocol.ArtifactResolveType) {
            return (com.sap.security.saml2.lib.jaxb.protocol.ArtifactResolveType)jaxbValue;
        }
        throw new SAML2Exception("Invalid protocol type. Must be \"ArtifactResolve\".");
    }


    /* ==================================================================================== /
     / ==                                                                                == /
     / ==                                   PUBLIC METHODS                               == /
     / ==                                                                                == /
     / ==================================================================================== */

    /**
     * Get the resolved artifact.
     * @return SAML2Artifact instance.
     */
    public SAML2Artifact getArtifact() {
        // Never null after the generate constructor. It stays null for a parsed request until
        // parse() finds an Artifact element.
        return artifact;
    }

    // MARK: Parse
    /**
     * Parse elements and attributes. When this finishes parsing is completed succesfully.
     *
     * @throws com.sap.security.saml2.lib.common.SAML2Exception in case of failure.
     */
    public void parse() throws SAML2Exception {
        // Base parsing runs first. If it throws, the cached artifact is left unchanged.
        super.parse();
        String jaxbArtifact = getJaxbArtifactResolve().getArtifact();
        // A missing Artifact element is not an error here. The cached artifact keeps its old
        // value, so callers must handle null from getArtifact().
        if ( jaxbArtifact!=null ) {
            artifact = new SAML2ArtifactImpl( jaxbArtifact );
        }
    }

    // MARK: Internal methods
    /**
     * Get the wrapped JAXB instance.
     *
     * @return ArtifactResolveType instance.
     */
    protected com.sap.security.saml2.lib.jaxb.protocol.ArtifactResolveType getJaxbArtifactResolve() {
        // Every constructor hands the base an ArtifactResolveType, and both unmarshal methods
        // return only that type. That is what this cast relies on.
        return (com.sap.security.saml2.lib.jaxb.protocol.ArtifactResolveType)super.getJaxbRequest();
    }

    /**
     * Resolved artifact.
     */
    private SAML2Artifact artifact;
}
