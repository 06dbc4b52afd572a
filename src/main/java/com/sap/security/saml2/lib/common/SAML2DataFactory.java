package com.sap.security.saml2.lib.common;

import com.sap.security.saml2.lib.interfaces.assertions.AnyType;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfoConfirmationData;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2ProxyRestriction;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Scoping;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmationData;
import com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ProtocolToken;

import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Element;

/**
 * This factory is used to get access to the implementations of the various classes
 * used to hold and manipulate data in the SAML 2.0 library.
 * 
 */
public abstract class SAML2DataFactory {
	
	/**
	 * The one factory object is built eagerly, when this class is first initialized, and the JVM's
	 * class initialization makes it visible to every thread without further locking. The concrete
	 * subclass is fixed here, so no lookup or configuration picks a different implementation. If
	 * the subclass constructor throws, initialization of this class fails with an
	 * ExceptionInInitializerError, and every later use of the class fails with
	 * NoClassDefFoundError instead of retrying.
	 */
	private static final SAML2DataFactory INSTANCE = new SAML2DataFactoryJxb();

	/**
	 * Constructs an instance of {@link SAML2DataFactory}
	 */
	protected SAML2DataFactory() {
		// The constructor is protected, so only subclasses and classes in this package can create
		// a factory; other callers are meant to go through getInstance().
		super();
	}

	/**
	 * This method returns an instance of SAML2DataFactory. A subclass of SAML2DataFactory is returned and it is vendor- and implementation-specific.
	 * 
	 * @return an instance of SAML2DataFactory
	 */
	public static SAML2DataFactory getInstance(){
		// Every call, from any thread, returns this same object, so callers share it rather than
		// getting a fresh factory. It is non-null once class initialization has finished. Code
		// that runs while INSTANCE is being constructed, such as the subclass constructor or its
		// static initializers, would see null here, so that code must not call getInstance().
		return INSTANCE;
	}
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.AnyType} object with a initialization object
	 * @param initObj the initialization object, which is encapsulated within a {@link JAXBElement}
	 * @return an {@link com.sap.security.saml2.lib.interfaces.assertions.AnyType} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract AnyType createAnyType(JAXBElement<?> initObj) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.AnyType} object with a {@link org.w3c.dom.Element} as the initialization object
	 * @param element the initialization {@link org.w3c.dom.Element}
	 * @return an {@link com.sap.security.saml2.lib.interfaces.assertions.AnyType} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract AnyType createAnyType(Element element) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.AnyType} object with a string representing the XML fragment
	 * @param xml the XML string representation of any classes within this data model
	 * @return an {@link com.sap.security.saml2.lib.interfaces.assertions.AnyType} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract AnyType createAnyType(String xml) throws SAML2Exception;
	
	/**
	 * Creates a {@link RedirectPayloadDeflate} object with an {@link SAML2ProtocolToken} as the initialization object
	 * @param msg the initialization {@link SAML2ProtocolToken} object
	 * @param relayState The value to be carried in the payload
	 * @return a {@link RedirectPayloadDeflate} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract RedirectPayloadDeflate createRedirectPayloadDeflate(SAML2ProtocolToken msg, String relayState) throws SAML2Exception;
	
	/**
	 * Creates a {@link RedirectPayloadDeflate} object with an {@link SAML2Artifact} as the initialization object
	 * @param artifact the initialization {@link SAML2Artifact} object
	 * @param relayState The value to be carried in the payload
	 * @return a {@link RedirectPayloadDeflate} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract RedirectPayloadDeflate createRedirectPayloadDeflate(SAML2Artifact artifact, String relayState) throws SAML2Exception;
	
	/**
	 * Creates a {@link RedirectPayloadDeflate} object with an URL parameter as the initialization object
	 * @param urlParam the URL parameter from which the {@link RedirectPayloadDeflate} object will be
	 * initialized
	 * @return a {@link RedirectPayloadDeflate} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract RedirectPayloadDeflate createRedirectPayloadDeflate(String urlParam) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact} object with the base64 encoded representation of a SAML 2.0 artifact
	 * @param base64EncodedStr the BBase64 encoded string representation of a SAML 2.0 artifact object
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2Artifact createSAML2Artifact(String base64EncodedStr) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact} object from discrete values which constiture a SAML 2.0 artifact
	 * @param endPointIndex the end point index field within the artifact
	 * @param issuerName the name of the issuer, whose digest forms the source ID field within the artifact
	 * @param messageHandle the message handle field within the artifact
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2Artifact createSAML2Artifact(int endPointIndex, String issuerName, byte[] messageHandle) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion} object with mandatory SAML 2.0 attributes and elements
	 * @param assertionID the ID of the assertion
	 * @param issueInstant the date and time of the issuance
	 * @param issuer the name id of the issuer
	 * @param authnStatements the authentication statements of the assertion
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion} object
	 */
	public abstract SAML2Assertion createSAML2Assertion(String assertionID, Date issueInstant, SAML2NameID issuer, List<SAML2AuthnStatement> authnStatements);
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion} object with the XML string representation of a SAMl 2.0 assertion
	 * @param xml the XML string representation of a SAML 2.0 assertion
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2Assertion createSAML2Assertion(String xml) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion} object with the {@link org.w3c.dom.Element} representation of a SAMl 2.0 assertion
	 * @param element the {@link org.w3c.dom.Element} representation of a SAML 2.0 assertion
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2Assertion createSAML2Assertion(Element element) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement} object with mandatory SAML 2.0 attributes and elements
	 * @param authnInstant the date and time of the authentication
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement} object
	 */
	public abstract SAML2AuthnStatement createSAML2AuthnStatement(Date authnInstant);
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID} object no further information than the value
	 * @param value the value of the name ID
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID} object
	 */
	public abstract SAML2NameID createSAML2NameID(String value);
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID} object with the value for the new ID itself
	 * @param value the value of the new ID
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2NewID createSAML2NewID(String value) throws SAML2Exception;

	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2KeyInfo createSAML2KeyInfo() throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation} object with mandatory SAML 2.0 attributes and elements
	 * @param method the method by which the subject can be confirmed
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation} object
	 */
	public abstract SAML2SubjectConfirmation createSAML2SubjectConfirmation(String method);
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmationData} object with no parameter
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmationData} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2SubjectConfirmationData createSAML2SubjectConfirmationData() throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfoConfirmationData} object with key information of holder of key subject confirmation process
	 * @param keyInfo the key information of holder of key subject confirmation process
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfoConfirmationData} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2KeyInfoConfirmationData createSAML2KeyInfoConfirmationData(List<SAML2KeyInfo> keyInfo) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement} object with mandatory SAML 2.0 attributes and elements
	 * @param attrs attribute list containing SAML 2.0 attribute and string,simple object attribute
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2AttributeStatement createSAML2AttributeStatement(List attrs) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute} object with the name of the SAML 2.0 attribute
	 * @param name the name of the SAML 2.0 attribute
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2Attribute createSAML2Attribute(String name) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry} object with the provider ID of the SAML 2.0 IDP entry
	 * @param providerId the provider ID of the SAML 2.0 IDP entry
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2IDPEntry createSAML2IDPEntry(String providerId) throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2ProxyRestriction} object with no parameter
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2ProxyRestriction} object
	 * @throws SAML2Exception in case the creation fails
	 */
	public abstract SAML2ProxyRestriction createSAML2ProxyRestriction() throws SAML2Exception;
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList} object with no parameter
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList} object
	 */
	public abstract SAML2IDPList createSAML2IDPList();
	
	/**
	 * Creates a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Scoping} object with no parameters
	 * @return a {@link com.sap.security.saml2.lib.interfaces.assertions.SAML2Scoping} object
	 */
	public abstract SAML2Scoping createSAML2Scoping();
}
