package com.sap.security.saml2.lib.common;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ArtifactResolve;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ArtifactResponse;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutResponse;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ManageNameIDRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ManageNameIDResponse;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;
import com.sap.security.saml2.lib.protocols.SAML2ArtifactResolveJxbImpl;
import com.sap.security.saml2.lib.protocols.SAML2ArtifactResponseJxbImpl;
import com.sap.security.saml2.lib.protocols.SAML2AuthnRequestJxbImpl;
import com.sap.security.saml2.lib.protocols.SAML2LogoutRequestJxbImpl;
import com.sap.security.saml2.lib.protocols.SAML2LogoutResponseJxbImpl;
import com.sap.security.saml2.lib.protocols.SAML2ManageNameIDRequestJxbImpl;
import com.sap.security.saml2.lib.protocols.SAML2ManageNameIDResponseJxbImpl;
import com.sap.security.saml2.lib.protocols.SAML2ResponseJxbImpl;

import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The factory to instantiate the protocol processing classes.
 */
public class SAML2ProtocolFactoryJxb extends SAML2ProtocolFactory {
    
    /**
     * This object is separate from the INSTANCE held by SAML2ProtocolFactory. It is created when
     * this class is initialized, and SAML2ProtocolFactory's own static initializer triggers that.
     * The class keeps no instance state, so threads can share this one object.
     */
    private static final SAML2ProtocolFactoryJxb INSTANCE = new SAML2ProtocolFactoryJxb();
    
    /**
     * Hidden constructor to enforce singleton behavior.
     */
    protected SAML2ProtocolFactoryJxb() {
    }

    /**
     * Get the singleton instance.
     * @return the instance
     */    
    public static SAML2ProtocolFactoryJxb getInstance() {
        // This hides SAML2ProtocolFactory.getInstance(). It returns this class's INSTANCE, not the
        // one held by the superclass.
        return INSTANCE;
    }
    
    /**
     * Create a request processor for the specified XML element.
     * 
     * @param requestElement a XML element that represents a SAML2 authentication request
     * @return the request object
     * @throws SAML2Exception if an error occurrs during processing of the element
     */
    public SAML2AuthRequest createAuthnRequest(Element requestElement) throws SAML2Exception {
        // Each call returns a new object. This method only constructs the object, so any
        // SAML2Exception comes from the SAML2AuthnRequestJxbImpl constructor. To pass null, cast
        // it to Element or String.
        SAML2AuthRequest request = new SAML2AuthnRequestJxbImpl(requestElement);
        return request;
    }
    
    /**
     * Create a request processor for the specified XML string. 
     * 
     * @param xmlRequest a String representing a SAML2 authentication request
     * @return the request object
     * @throws SAML2Exception if an error occurs during processing of the element
     */
    public SAML2AuthRequest createAuthnRequest(String xmlRequest) throws SAML2Exception {
        // This is the String form of the same request. Nothing is cached, so passing the same text
        // twice gives two independent objects.
        SAML2AuthRequest request = new SAML2AuthnRequestJxbImpl(xmlRequest);
        return request;
    }

    /**
     * Create a request processor for creating a SAML2 authentication request.
     * 
     * @param id                the ID of the request
     * @param issueInstant      the issue time of the request
     * @return the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2AuthRequest createAuthnRequest(String id, Date issueInstant) throws SAML2Exception {
        // Requests built from scratch always get the version "2.0" here, and callers cannot pick
        // another version through this factory. The parsing overloads pass no version argument.
        SAML2AuthRequest request = new SAML2AuthnRequestJxbImpl(id, SAML2Constants.SAML_VERSION_2_0, issueInstant);
        return request;
    }
    
    /**
     * Create a response processor for the specified XML element. 
     * 
     * @param responseElement   a XML element representing a SAML2 authentication response
     * @return the response object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public SAML2Response createResponse(Element responseElement) throws SAML2Exception {
        // The element is handed straight to the implementation. No check happens here before that
        // constructor runs.
        SAML2Response response = new SAML2ResponseJxbImpl(responseElement);
        return response;
    }
    
    /**
     * Create a response processor for the specified XML String.
     * 
     * @param xmlResponse   a String representing a SAML2 authentication response
     * @return the response object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public SAML2Response createResponse(String xmlResponse) throws SAML2Exception {
        // Each call parses into a new, unshared response object.
        SAML2Response response = new SAML2ResponseJxbImpl(xmlResponse);
        return response;
    }
    
    /**
     * Create a response processor for creating a SAML2 authentication response.
     * 
     * @param inResponseTo      the ID of the request answered by the response
     * @param topLevelStatusCode the top level StatusCode
     * @param issueInstant      the issue time of the response
     * @param assertions        the list of assertions
     * @return the response object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2Response createResponse(String inResponseTo, String topLevelStatusCode, Date issueInstant, List assertions) throws SAML2Exception {
        // assertions is a raw List, so its element type is not checked at compile time;
        // SAML2ResponseJxbImpl decides what it accepts. The response gets its own generated ID;
        // inResponseTo is set as its InResponseTo.
        SAML2Response response = new SAML2ResponseJxbImpl(SAML2IDGenerator.generateSSOResponseID(), topLevelStatusCode, SAML2Constants.SAML_VERSION_2_0, issueInstant, assertions);
        response.setInResponseTo(inResponseTo);
        return response;
    }

    /**
     * Create a request processor for the specified XML element.
     * 
     * @param requestElement    the XML element that represents a logout request
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public SAML2LogoutRequest createLogoutRequest(Element requestElement) throws SAML2Exception {
        // This overload is separate from the String overload. A bare null cannot be passed without
        // a cast.
        SAML2LogoutRequest request = new SAML2LogoutRequestJxbImpl(requestElement);
        return request;
    }
    
    /**
     * Create a request processor for the specified XML String.
     * 
     * @param xmlRequest    the String representing a logout request
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2LogoutRequest createLogoutRequest(String xmlRequest) throws SAML2Exception {
        // Each call returns a new object; parsed requests are not cached.
        SAML2LogoutRequest request = new SAML2LogoutRequestJxbImpl(xmlRequest);
        return request;
    }
    
    /**
     * Create a request processor for creating a logout request.
     * 
     * @param id        the ID of the request
     * @param issueInstant  the issue time of the request
     * @param nameId    the NameId of the authentication subject
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2LogoutRequest createLogoutRequest(String id, Date issueInstant, SAML2NameID nameId) throws SAML2Exception {
        // The next overload takes an encrypted NameID. Passing a bare null for nameId does not
        // compile until it is cast to SAML2NameID or SAML2EncryptedNameID. The static type of
        // nameId selects the matching constructor overload of SAML2LogoutRequestJxbImpl.
        SAML2LogoutRequest request = new SAML2LogoutRequestJxbImpl(id, SAML2Constants.SAML_VERSION_2_0, issueInstant, nameId);
        return request;
    }
    
    /**
     * Create a request processor for creating a logout request.
     * 
     * @param id        the ID of the request
     * @param issueInstant  the issue time of the request
     * @param nameId    the encrypted NameId of the authentication subject
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2LogoutRequest createLogoutRequest(String id, Date issueInstant, SAML2EncryptedNameID nameId) throws SAML2Exception {
        // This is the same constructor call as above with the encrypted form, and the version is
        // again fixed at "2.0".
        SAML2LogoutRequest request = new SAML2LogoutRequestJxbImpl(id, SAML2Constants.SAML_VERSION_2_0, issueInstant, nameId);
        return request;
    }
    
    /**
     * Create a response processor for the specified XML element.
     * 
     * @param responseElement  a XML element that represents a logout response
     * @return a the response object
     * @throws SAML2Exception  if an error occurs during processing of the element
     */
    public SAML2LogoutResponse createLogoutResponse(Element responseElement) throws SAML2Exception {
        // Nothing is checked here; any SAML2Exception comes from the implementation's constructor.
        SAML2LogoutResponse response = new SAML2LogoutResponseJxbImpl(responseElement);
        return response;
    }
    
    /**
     * Create a response processor for the specified XML Sring.
     * 
     * @param xmlResponse   a String representing a logout response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the string
     */
    public SAML2LogoutResponse createLogoutResponse(String xmlResponse) throws SAML2Exception {
        // Each call returns a new object for the given text.
        SAML2LogoutResponse response = new SAML2LogoutResponseJxbImpl(xmlResponse);
        return response;
    }
    
    /**
     * Create a response processor for creating a logout response.
     * 
     * @param inResponseTo  the ID of the request answered by this response
     * @param statusCode    the top level StatusCode
     * @param issueInstant  the issue time of the response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2LogoutResponse createLogoutResponse(String inResponseTo, String statusCode, Date issueInstant) throws SAML2Exception {
        // The response gets its own generated ID; inResponseTo is set as its InResponseTo.
        SAML2LogoutResponse response = new SAML2LogoutResponseJxbImpl(SAML2IDGenerator.generateSLOResponseID(), statusCode, SAML2Constants.SAML_VERSION_2_0, issueInstant);
        response.setInResponseTo(inResponseTo);
        return response;
    }
    
    /**
     * Create a request processor for the specified XML element. 
     * 
     * @param artifactResolveElement    a XML element that represents a ArtifactResolve request
     * @return the request object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public SAML2ArtifactResolve createArtifactResolve(Element artifactResolveElement) throws SAML2Exception {
        // The element is passed through unchanged, and a new object is built for each call.
        SAML2ArtifactResolve artifactResolve = new SAML2ArtifactResolveJxbImpl(artifactResolveElement);
        return artifactResolve;
    }
    
    /**
     * Create a request processor for the specified XML String. 
     * 
     * @param xmlArtifactResolve    a String representing a artifact resolve request
     * @return the request object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public SAML2ArtifactResolve createArtifactResolve(String xmlArtifactResolve) throws SAML2Exception {
        // The String form creates a new resolve object for each call. Nothing is shared between
        // calls.
        SAML2ArtifactResolve artifactResolve = new SAML2ArtifactResolveJxbImpl(xmlArtifactResolve);
        return artifactResolve;
    }
    
    /**
     * Create a request processor for creating a SAML2 ArtifactResolve request.
     * 
     * @param id    the ID of the request
     * @param issueInstant  the issue time of the request
     * @param artifact  the artifact to resolve
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2ArtifactResolve createArtifactResolve(String id, Date issueInstant, SAML2Artifact artifact) throws SAML2Exception {
        // The version is fixed at "2.0", as for the other requests built from scratch. The
        // artifact is passed on as given, with no null check here.
        SAML2ArtifactResolve artifactResolve = new SAML2ArtifactResolveJxbImpl(id, SAML2Constants.SAML_VERSION_2_0, issueInstant, artifact);
        return artifactResolve;
    }
    
    /**
     * Create a response processor for the specified XML element.
     * 
     * @param artifactResponseElement   a XML element that represents a artifact response
     * @return the response object
     * @throws SAML2Exception  if an error occurs during processing of the element
     */
    public SAML2ArtifactResponse createArtifactResponse(Element artifactResponseElement) throws SAML2Exception {
        // Any SAML2Exception comes only from the implementation's constructor.
        SAML2ArtifactResponse response = new SAML2ArtifactResponseJxbImpl(artifactResponseElement);
        return response;
    }
    
    /**
     * Create a response processor for the specified XML String.
     * 
     * @param xmlArtifactResponse   a String representing a artifact response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the string
     */
    public SAML2ArtifactResponse createArtifactResponse(String xmlArtifactResponse) throws SAML2Exception {
        // Each call returns a new object.
        SAML2ArtifactResponse response = new SAML2ArtifactResponseJxbImpl(xmlArtifactResponse);
        return response;
    }
    
    /**
     * Create a response processor for creating a artifact response.
     * 
     * @param inResponseTo  the ID of the request answered by this response
     * @param statusCode    the top level StatusCode
     * @param issueInstant  the issue time of the response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2ArtifactResponse createArtifactResponse(String inResponseTo, String statusCode, Date issueInstant) throws SAML2Exception {
        // As for the logout response, the response gets its own ID (a UUID here) and inResponseTo
        // is set as its InResponseTo.
        SAML2ArtifactResponse response = new SAML2ArtifactResponseJxbImpl(SAML2Utils.generateUUID(), statusCode, SAML2Constants.SAML_VERSION_2_0, issueInstant);
        response.setInResponseTo(inResponseTo);
        return response;
    }
    
    /**
     * Create a request processor for the specified XML element.
     * 
     * @param requestElement    the XML element that represents a manage NameID request
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public SAML2ManageNameIDRequest createManageNameIDRequest(Element requestElement) throws SAML2Exception {
        // The Element and String overloads need a cast when null is passed.
        SAML2ManageNameIDRequest request = new SAML2ManageNameIDRequestJxbImpl(requestElement);
        return request;
    }
    
    /**
     * Create a request processor for the specified XML String.
     * 
     * @param xmlRequest    the String representing a manage NameID request
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2ManageNameIDRequest createManageNameIDRequest(String xmlRequest) throws SAML2Exception {
        // Each call returns a new object; parsed requests are not cached.
        SAML2ManageNameIDRequest request = new SAML2ManageNameIDRequestJxbImpl(xmlRequest);
        return request;
    }
    
    /**
     * Create a request processor for creating a manage NameID request.
     * 
     * @param id        the ID of the request
     * @param issueInstant  the issue time of the request
     * @param nameId    the NameId of the authentication subject
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2ManageNameIDRequest createManageNameIDRequest(String id, Date issueInstant, SAML2NameID nameId) throws SAML2Exception {
        // The plain and encrypted NameID overloads need a cast when null is passed. The static
        // type of nameId picks the constructor of SAML2ManageNameIDRequestJxbImpl.
        SAML2ManageNameIDRequest request = new SAML2ManageNameIDRequestJxbImpl(id, SAML2Constants.SAML_VERSION_2_0, issueInstant, nameId);
        return request;
    }
    
    /**
     * Create a request processor for creating a manage NameID request.
     * 
     * @param id        the ID of the request
     * @param issueInstant  the issue time of the request
     * @param nameId    the encrypted NameId of the authentication subject
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2ManageNameIDRequest createManageNameIDRequest(String id, Date issueInstant, SAML2EncryptedNameID nameId) throws SAML2Exception {
        // This is the encrypted variant, with the version fixed at "2.0".
        SAML2ManageNameIDRequest request = new SAML2ManageNameIDRequestJxbImpl(id, SAML2Constants.SAML_VERSION_2_0, issueInstant, nameId);
        return request;
    }
    
    /**
     * Create a response processor for the specified XML element.
     * 
     * @param responseElement  a XML element that represents a manage NameID response
     * @return a the response object
     * @throws SAML2Exception  if an error occurs during processing of the element
     */
    public SAML2ManageNameIDResponse createManageNameIDResponse(Element responseElement) throws SAML2Exception {
        // Nothing is checked before the constructor runs.
        SAML2ManageNameIDResponse response = new SAML2ManageNameIDResponseJxbImpl(responseElement);
        return response;
    }
    
    /**
     * Create a response processor for the specified XML Sring.
     * 
     * @param xmlResponse   a String representing a manage NameID response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the string
     */
    public SAML2ManageNameIDResponse createManageNameIDResponse(String xmlResponse) throws SAML2Exception {
        // Each call returns a new object for the given text.
        SAML2ManageNameIDResponse response = new SAML2ManageNameIDResponseJxbImpl(xmlResponse);
        return response;
    }
    
    /**
     * Create a response processor for creating a manage NameID response.
     * 
     * @param inResponseTo  the ID of the request answered by this response
     * @param statusCode    the top level StatusCode
     * @param issueInstant  the issue time of the response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public SAML2ManageNameIDResponse createManageNameIDResponse(String inResponseTo, String statusCode, Date issueInstant) throws SAML2Exception {
        // The response gets its own generated ID; inResponseTo is set as its InResponseTo.
        SAML2ManageNameIDResponse response = new SAML2ManageNameIDResponseJxbImpl(SAML2IDGenerator.generateMNIResponseID(), statusCode, SAML2Constants.SAML_VERSION_2_0, issueInstant);
        response.setInResponseTo(inResponseTo);
        return response;
    }
    
}
