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

import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The factory to instantiate the protocol processing classes.
 */
public abstract class SAML2ProtocolFactory {
    
    /**
     * The concrete subclass is fixed here, during class initialization, with no lookup or
     * configuration step. Changing the implementation means changing this line. Initializing this
     * class also initializes SAML2ProtocolFactoryJxb, which builds its own static INSTANCE. So
     * there are two separate factory objects, and the two getInstance() methods never return the
     * same reference. The subclass has no instance fields and creates a new message object on
     * every call, so either instance gives the same results.
     */
    private static final SAML2ProtocolFactory INSTANCE = new SAML2ProtocolFactoryJxb();
    
    /**
     * Hidden constructor to enforce singleton behavior.
     */
    protected SAML2ProtocolFactory() {
    }

    /**
     * Get the singleton instance.
     * @return the instance
     */    
    public static SAML2ProtocolFactory getInstance() {
        // This method is static, so a subclass method of the same name hides it and does not
        // override it. The type named at the call site decides which INSTANCE is returned. Calling
        // through this class always returns the object created above, typed as the abstract
        // factory. A bare null literal cannot be passed to the overloads that take an Element or a
        // String. It also cannot be passed to the overloads that take a SAML2NameID or a
        // SAML2EncryptedNameID. The compiler cannot choose between them, so callers must cast.
        return INSTANCE;
    }
    
    /**
     * Create a request processor for the specified XML element.
     * 
     * @param requestElement a XML element that represents a SAML2 authentication request
     * @return the request object
     * @throws SAML2Exception if an error occurrs during processing of the element
     */
    public abstract SAML2AuthRequest createAuthnRequest(Element requestElement) throws SAML2Exception;

    /**
     * Create a request processor for the specified XML string. 
     * 
     * @param xmlRequest a String representing a SAML2 authentication request
     * @return the request object
     * @throws SAML2Exception if an error occurs during processing of the element
     */
    public abstract SAML2AuthRequest createAuthnRequest(String xmlRequest) throws SAML2Exception;

    /**
     * Create a request processor for creating a SAML2 authentication request.
     * 
     * @param id                the ID of the request
     * @param issueInstant      the issue time of the request
     * @return the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2AuthRequest createAuthnRequest(String id, Date issueInstant) throws SAML2Exception;

    /**
     * Create a response processor for the specified XML element. 
     * 
     * @param responseElement   a XML element representing a SAML2 authentication response
     * @return the response object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public abstract SAML2Response createResponse(Element responseElement) throws SAML2Exception;

    /**
     * Create a response processor for the specified XML String.
     * 
     * @param xmlResponse   a String representing a SAML2 authentication response
     * @return the response object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public abstract SAML2Response createResponse(String xmlResponse) throws SAML2Exception;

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
    public abstract SAML2Response createResponse(String inResponseTo, String topLevelStatusCode, Date issueInstant, List assertions) throws SAML2Exception;
    
    /**
     * Create a request processor for the specified XML element.
     * 
     * @param requestElement    the XML element that represents a logout request
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public abstract SAML2LogoutRequest createLogoutRequest(Element requestElement) throws SAML2Exception;

    /**
     * Create a request processor for the specified XML String.
     * 
     * @param xmlRequest    the String representing a logout request
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2LogoutRequest createLogoutRequest(String xmlRequest) throws SAML2Exception;

    /**
     * Create a request processor for creating a logout request.
     * 
     * @param id        the ID of the request
     * @param issueInstant  the issue time of the request
     * @param nameId    the NameId of the authentication subject
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2LogoutRequest createLogoutRequest(String id, Date issueInstant, SAML2NameID nameId) throws SAML2Exception;

    /**
     * Create a request processor for creating a logout request.
     * 
     * @param id        the ID of the request
     * @param issueInstant  the issue time of the request
     * @param nameId    the encrypted NameId of the authentication subject
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2LogoutRequest createLogoutRequest(String id, Date issueInstant, SAML2EncryptedNameID nameId) throws SAML2Exception;
    
    /**
     * Create a response processor for the specified XML element.
     * 
     * @param responseElement  a XML element that represents a logout response
     * @return a the response object
     * @throws SAML2Exception  if an error occurs during processing of the element
     */
    public abstract SAML2LogoutResponse createLogoutResponse(Element responseElement) throws SAML2Exception;
    
    /**
     * Create a response processor for the specified XML Sring.
     * 
     * @param xmlResponse   a String representing a logout response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the string
     */
    public abstract SAML2LogoutResponse createLogoutResponse(String xmlResponse) throws SAML2Exception;
    
    /**
     * Create a response processor for creating a logout response.
     * 
     * @param inResponseTo  the ID of the request answered by this response
     * @param statusCode    the top level StatusCode
     * @param issueInstant  the issue time of the response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2LogoutResponse createLogoutResponse(String inResponseTo, String statusCode, Date issueInstant) throws SAML2Exception;
    
    /**
     * Create a request processor for the specified XML element. 
     * 
     * @param artifactResolveElement    a XML element that represents a ArtifactResolve request
     * @return the request object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public abstract SAML2ArtifactResolve createArtifactResolve(Element artifactResolveElement) throws SAML2Exception;

    /**
     * Create a request processor for the specified XML String. 
     * 
     * @param xmlArtifactResolve    a String representing a artifact resolve request
     * @return the request object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public abstract SAML2ArtifactResolve createArtifactResolve(String xmlArtifactResolve) throws SAML2Exception;

    /**
     * Create a request processor for creating a SAML2 ArtifactResolve request.
     * 
     * @param id    the ID of the request
     * @param issueInstant  the issue time of the request
     * @param artifact  the artifact to resolve
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2ArtifactResolve createArtifactResolve(String id, Date issueInstant, SAML2Artifact artifact) throws SAML2Exception;
    
    /**
     * Create a response processor for the specified XML element.
     * 
     * @param artifactResponseElement   a XML element that represents a artifact response
     * @return the response object
     * @throws SAML2Exception  if an error occurs during processing of the element
     */
    public abstract SAML2ArtifactResponse createArtifactResponse(Element artifactResponseElement) throws SAML2Exception;
    
    /**
     * Create a response processor for the specified XML String.
     * 
     * @param xmlArtifactResponse   a String representing a artifact response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the string
     */
    public abstract SAML2ArtifactResponse createArtifactResponse(String xmlArtifactResponse) throws SAML2Exception;
    
    /**
     * Create a response processor for creating a artifact response.
     * 
     * @param inResponseTo  the ID of the request answered by this response
     * @param statusCode    the top level StatusCode
     * @param issueInstant  the issue time of the response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2ArtifactResponse createArtifactResponse(String inResponseTo, String statusCode, Date issueInstant) throws SAML2Exception;
    
    /**
     * Create a request processor for the specified XML element.
     * 
     * @param requestElement    the XML element that represents a manage NameID request
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the element
     */
    public abstract SAML2ManageNameIDRequest createManageNameIDRequest(Element requestElement) throws SAML2Exception;

    /**
     * Create a request processor for the specified XML String.
     * 
     * @param xmlRequest    the String representing a manage NameID request
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2ManageNameIDRequest createManageNameIDRequest(String xmlRequest) throws SAML2Exception;

    /**
     * Create a request processor for creating a manage NameID request.
     * 
     * @param id        the ID of the request
     * @param issueInstant  the issue time of the request
     * @param nameId    the NameId of the authentication subject
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2ManageNameIDRequest createManageNameIDRequest(String id, Date issueInstant, SAML2NameID nameId) throws SAML2Exception;

    /**
     * Create a request processor for creating a manage NameID request.
     * 
     * @param id        the ID of the request
     * @param issueInstant  the issue time of the request
     * @param nameId    the encrypted NameId of the authentication subject
     * @return  the request object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2ManageNameIDRequest createManageNameIDRequest(String id, Date issueInstant, SAML2EncryptedNameID nameId) throws SAML2Exception;

    /**
     * Create a response processor for the specified XML element.
     * 
     * @param responseElement  a XML element that represents a manage NameID response
     * @return a the response object
     * @throws SAML2Exception  if an error occurs during processing of the element
     */
    public abstract SAML2ManageNameIDResponse createManageNameIDResponse(Element responseElement) throws SAML2Exception;

    /**
     * Create a response processor for the specified XML Sring.
     * 
     * @param xmlResponse   a String representing a manage NameID response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the string
     */
    public abstract SAML2ManageNameIDResponse createManageNameIDResponse(String xmlResponse) throws SAML2Exception;

    /**
     * Create a response processor for creating a manage NameID response.
     * 
     * @param inResponseTo  the ID of the request answered by this response
     * @param statusCode    the top level StatusCode
     * @param issueInstant  the issue time of the response
     * @return  the response object
     * @throws SAML2Exception   if an error occurs during processing of the arguments
     */
    public abstract SAML2ManageNameIDResponse createManageNameIDResponse(String inResponseTo, String statusCode, Date issueInstant) throws SAML2Exception;
}
