/*
 * Implements each SAML2DataFactory creation method by building a new JAXB-backed implementation
 * object, passing the caller's arguments through unchanged. The only shared state is the static
 * INSTANCE, which is built once when the class is initialized and returned by getInstance. No
 * create method caches or reuses objects, so each call yields a distinct instance. Any
 * SAML2Exception thrown by an implementation constructor reaches the caller as is, because nothing
 * here catches or wraps it.
 */
package com.sap.security.saml2.lib.common;

import com.sap.security.saml2.lib.assertions.AnyTypeImpl;
import com.sap.security.saml2.lib.assertions.SAML2ArtifactImpl;
import com.sap.security.saml2.lib.assertions.SAML2AssertionJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2AttributeJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2AttributeStatementJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2AuthnStatementJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2IDPEntryJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2IDPListJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2KeyInfoConfirmationDataJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2KeyInfoJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2NameIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2NewIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2ProxyRestrictionJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2ScopingJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2SubjectConfirmationDataJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2SubjectConfirmationJxbImpl;
import com.sap.security.saml2.lib.bindings.RedirectPayloadDeflateImpl;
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
 * A factory to create instances of various SAML elements from the jaxb package
 * that have been implemented in this package.
 */
public class SAML2DataFactoryJxb extends SAML2DataFactory {

	/*
	 * The DataFactory is a Singleton
	 */

	/**
	 * Reference to a DataFactory.
	 */
	private static final SAML2DataFactoryJxb INSTANCE = new SAML2DataFactoryJxb();

	/**
	 * Hidden constructor for the Singleton
	 */
	protected SAML2DataFactoryJxb() {
		// deactivate instantiation
	}

	/**
	 * Retrieves the Singleton.
	 * 
	 * @return the DataFactory.
	 */
	public static SAML2DataFactoryJxb getInstance() {
		// INSTANCE is assigned in the static initializer, so the JVM's class initialization
		// ensures that every thread sees the same fully built factory without extra locking.
		return INSTANCE;
	}

	/**
	 * The three AnyType overloads differ only in the source form they hand to AnyTypeImpl: a
	 * JAXBElement, a DOM Element, or a String. No conversion or null check happens here.
	 */
	@Override
	public AnyType createAnyType(JAXBElement<?> token) throws SAML2Exception {
		AnyType anyType = new AnyTypeImpl(token);
		return anyType;
	}

	@Override
	public AnyType createAnyType(Element element) throws SAML2Exception {
		AnyType anyType = new AnyTypeImpl(element);
		return anyType;
	}

	@Override
	public AnyType createAnyType(String anyTypeStr) throws SAML2Exception {
		return new AnyTypeImpl(anyTypeStr);
	}

	/**
	 * Builds an artifact from its base64 text form. The string is passed as given, with no
	 * decoding here.
	 */
	@Override
	public SAML2Artifact createSAML2Artifact(String base64String) throws SAML2Exception {
		SAML2Artifact artifact = new SAML2ArtifactImpl(base64String);
		return artifact;
	}

	/**
	 * Passes the endpoint index, issuer name and message handle straight to SAML2ArtifactImpl. No
	 * range check on endPointIndex and no check on the length of messageHandle happen in this
	 * method.
	 */
	@Override
	public SAML2Artifact createSAML2Artifact(int endPointIndex, String issuerName, byte[] messageHandle)
			throws SAML2Exception {
		SAML2Artifact artifact = new SAML2ArtifactImpl(endPointIndex, issuerName, messageHandle);
		return artifact;
	}

	/**
	 * The version argument is fixed to SAML2Constants.SAML_VERSION_2_0, so callers of this
	 * overload cannot choose the version. Only the ID, issue instant, issuer and authentication
	 * statements come from the caller.
	 */
	@Override
	public SAML2Assertion createSAML2Assertion(String assertionID, Date issueInstant, SAML2NameID issuer,
			List<SAML2AuthnStatement> statements) {
		SAML2Assertion assertion = new SAML2AssertionJxbImpl(assertionID, SAML2Constants.SAML_VERSION_2_0, issueInstant, issuer, statements);
		return assertion;
	}

	/**
	 * Unlike the field-based overload above, this overload and the Element one below build the
	 * assertion from an existing representation. Any SAML2Exception from the constructor
	 * propagates unchanged.
	 */
	@Override
	public SAML2Assertion createSAML2Assertion(String assertionXML) throws SAML2Exception {
		SAML2Assertion assertion = new SAML2AssertionJxbImpl(assertionXML);
		return assertion;
	}

	@Override
	public SAML2Assertion createSAML2Assertion(Element assertion) throws SAML2Exception {
		SAML2Assertion samlAssertion = new SAML2AssertionJxbImpl(assertion);
		return samlAssertion;
	}

	@Override
	public SAML2AuthnStatement createSAML2AuthnStatement(Date authnInstant) {
		SAML2AuthnStatement statement = new SAML2AuthnStatementJxbImpl(authnInstant);
		return statement;
	}

	@Override
	public SAML2NameID createSAML2NameID(String content) {
		SAML2NameID nameId = new SAML2NameIDJxbImpl(content);
		return nameId;
	}

	/**
	 * The key info, subject confirmation data, proxy restriction, IDP list and scoping creators
	 * pass no arguments. The returned objects therefore hold only what their constructors set.
	 */
	@Override
	public SAML2NewID createSAML2NewID(String newID) throws SAML2Exception {
		return new SAML2NewIDJxbImpl(newID);
	}

	@Override
	public SAML2KeyInfo createSAML2KeyInfo() throws SAML2Exception {
		return new SAML2KeyInfoJxbImpl();
	}

	@Override
	public SAML2SubjectConfirmation createSAML2SubjectConfirmation(String method) {
		SAML2SubjectConfirmation sc = new SAML2SubjectConfirmationJxbImpl(method);
		return sc;
	}

	@Override
	public SAML2SubjectConfirmationData createSAML2SubjectConfirmationData() throws SAML2Exception {
		return new SAML2SubjectConfirmationDataJxbImpl();
	}

	/**
	 * The list of key infos is handed over as given. This method neither copies it nor checks
	 * whether it is empty.
	 */
	@Override
	public SAML2KeyInfoConfirmationData createSAML2KeyInfoConfirmationData(List<SAML2KeyInfo> keyInfos) throws SAML2Exception {
		return new SAML2KeyInfoConfirmationDataJxbImpl(keyInfos);
	}

	/**
	 * The first two overloads pair either a protocol message or an artifact with a relay state.
	 * The third takes a single query string instead.
	 */
	@Override
	public RedirectPayloadDeflate createRedirectPayloadDeflate(SAML2ProtocolToken message, String relayState) throws SAML2Exception {
		return new RedirectPayloadDeflateImpl(message, relayState);
	}

	@Override
	public RedirectPayloadDeflate createRedirectPayloadDeflate(SAML2Artifact artifact, String relayState) throws SAML2Exception {
		return new RedirectPayloadDeflateImpl(artifact, relayState);
	}

	@Override
	public RedirectPayloadDeflate createRedirectPayloadDeflate(String queryStringFromIDP) throws SAML2Exception {
		return new RedirectPayloadDeflateImpl(queryStringFromIDP);
	}

	@Override
	public SAML2Attribute createSAML2Attribute(String name) throws SAML2Exception {
		return new SAML2AttributeJxbImpl(name);
	}

	/**
	 * The parameter is a raw List, so its element types are not checked at compile time or in this
	 * method. The list goes straight to SAML2AttributeStatementJxbImpl.
	 */
	@Override
	public SAML2AttributeStatement createSAML2AttributeStatement(List attributesOrEncryptedAttributes) throws SAML2Exception {
		return new SAML2AttributeStatementJxbImpl(attributesOrEncryptedAttributes);
	}

	@Override
	public SAML2IDPEntry createSAML2IDPEntry(String providerId) throws SAML2Exception {
		return new SAML2IDPEntryJxbImpl(providerId);
	}

	@Override
	public SAML2ProxyRestriction createSAML2ProxyRestriction() throws SAML2Exception {
		return new SAML2ProxyRestrictionJxbImpl();
	}

	/**
	 * Unlike most creators in this class, createSAML2IDPList and createSAML2Scoping declare no
	 * checked exception, so callers need no SAML2Exception handling for them.
	 */
	@Override
	public SAML2IDPList createSAML2IDPList() {
		return new SAML2IDPListJxbImpl();
	}

	@Override
	public SAML2Scoping createSAML2Scoping() {
		return new SAML2ScopingJxbImpl();
	}

}
