/*
 * Builds the SOAP header entries used by PAOS and ECP messages and turns each one into XML text. A
 * single eagerly created factory instance hands out new entry objects; the entry classes are inner
 * (non-static) classes, so they are always created through that instance. Each entry keeps its
 * values from its constructor or setters until generate() is called. generate() fills the matching
 * JAXB type from a generated ObjectFactory, copies actor and mustUnderstand from the shared
 * abstract base, wraps the result in a JAXBElement and has SAML2JAXBUtils marshal it to a string.
 */
package com.sap.security.saml2.lib.bindings;

import com.sap.security.saml2.lib.assertions.SAML2IDPEntryJxbImpl;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderECPRequest;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderECPResponse;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderEntry;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderPAOSRequest;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderPAOSResponse;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderRelayState;
import com.sap.security.saml2.lib.jaxb.profiles.sso.ecp.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.profiles.sso.ecp.RelayStateType;
import com.sap.security.saml2.lib.jaxb.profiles.sso.ecp.RequestType;
import com.sap.security.saml2.lib.jaxb.profiles.sso.ecp.ResponseType;
import com.sap.security.saml2.lib.jaxb.protocol.IDPListType;

import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * Contains implementations of <code>SOAPHeaderEntry</code> and factory methods for these implementations.
 * 
 */
public final class PAOSDataFactory {
	/**
	 * ECP request header: issuer, passive flag, provider name and IdP list are all set through
	 * setters after creation. Only the issuer is required, and that is checked when generate()
	 * runs.
	 */
	class SOAPHeaderECPRequestImpl extends SOAPHeaderEntryImpl implements SOAPHeaderECPRequest {
		private List<SAML2IDPEntry> idpList;
		private SAML2NameID issuer;
		private String providerName;
		/**
		 * Boxed so that null can mean "never set". In that case generate() leaves IsPassive unset
		 * on the JAXB object, and isPassive() reports false.
		 */
		private Boolean passive;

		SOAPHeaderECPRequestImpl() {
			super();
		}

		@Override
		public String generate() throws SAML2Exception {
			final ObjectFactory factory = new ObjectFactory();
			final RequestType ecpRequest = factory.createRequestType();
			// The issuer is checked before any marshalling, so a request with no issuer fails here
			// with a SAML2Exception and produces no partial output.
			if (issuer == null) {
				throw new SAML2Exception("Issuer cannot be null");
			}
			ecpRequest.setIssuer(issuer.convertToSAMLGenerator());
			if (passive != null) {
				ecpRequest.setIsPassive(passive);
			}
			ecpRequest.setProviderName(providerName);
			// A null list means no IDPList element at all. An empty list, or a list holding only
			// nulls, still sets an empty IDPList.
			if (idpList != null) {
				final IDPListType jaxbIdPList = new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory().createIDPListType();
				for (final SAML2IDPEntry idpEntry : idpList) {
					if (idpEntry != null) {
						// Null entries are skipped. Every other entry is cast to
						// SAML2IDPEntryJxbImpl, so any other SAML2IDPEntry implementation throws
						// ClassCastException here.
						jaxbIdPList.getIDPEntry().add(((SAML2IDPEntryJxbImpl) idpEntry).convertToSAMLGenerator());
					}
				}
				ecpRequest.setIDPList(jaxbIdPList);
			}
			// Actor and mustUnderstand always come from the base-class defaults, because no setter
			// for them is shown.
			ecpRequest.setActor(getActor());
			ecpRequest.setMustUnderstand(isMustUnderstand());
			final JAXBElement<RequestType> ecpRequestEl = factory.createRequest(ecpRequest);
			final String result = SAML2JAXBUtils.marshalPAOSorECPTokenToText(ecpRequestEl);
			return result;
		}

		@Override
		public List<SAML2IDPEntry> getIDPList() {
			return idpList;
		}

		@Override
		public SAML2NameID getIssuer() {
			return issuer;
		}

		@Override
		public String getProviderName() {
			return providerName;
		}

		@Override
		public boolean isPassive() {
			return passive != null && passive.booleanValue();
		}

		@Override
		public void setIDPList(final List<SAML2IDPEntry> idps) {
			// The caller's list reference is stored as is, so later changes to that list appear in
			// the next generate() call.
			idpList = idps;
		}

		@Override
		public void setIssuer(final SAML2NameID issuer) {
			this.issuer = issuer;
		}

		@Override
		public void setPassive(final boolean isPassive) {
			passive = isPassive;
		}

		@Override
		public void setProviderName(final String humanReadableName) {
			providerName = humanReadableName;
		}
	}

	/**
	 * ECP response header. The assertion consumer service URL is fixed at construction and has no
	 * setter; a null URL is passed on to JAXB unchanged.
	 */
	class SOAPHeaderECPResponseImpl extends SOAPHeaderEntryImpl implements SOAPHeaderECPResponse {
		private String assertionConsumerServiceURL;

		@SuppressWarnings("hiding")
		public SOAPHeaderECPResponseImpl(final String assertionConsumerServiceURL) {
			super();
			this.assertionConsumerServiceURL = assertionConsumerServiceURL;
		}

		@Override
		public String generate() throws SAML2Exception {
			final ObjectFactory factory = new ObjectFactory();
			final ResponseType ecpResponse = factory.createResponseType();
			ecpResponse.setAssertionConsumerServiceURL(assertionConsumerServiceURL);
			ecpResponse.setActor(super.getActor());
			ecpResponse.setMustUnderstand(super.isMustUnderstand());
			final JAXBElement<ResponseType> ecpResponseEl = factory.createResponse(ecpResponse);
			final String result = SAML2JAXBUtils.marshalPAOSorECPTokenToText(ecpResponseEl);
			return result;
		}

		@Override
		public String getAssertionConsumerServiceURL() {
			return assertionConsumerServiceURL;
		}
	}

	/**
	 * PAOS request header. The response consumer URL comes from the constructor, while the message
	 * ID is optional and stays null until setMessageID is called.
	 */
	class SOAPHeaderPAOSRequestImpl extends SOAPHeaderEntryImpl implements SOAPHeaderPAOSRequest {
		private String messageID;
		private String responseConsumerURL;
		private String service;

		@SuppressWarnings("hiding")
		public SOAPHeaderPAOSRequestImpl(final String responseConsumerURL) {
			super();
			this.responseConsumerURL = responseConsumerURL;
			// The service is fixed to the SAML 2.0 ECP profile URN, and there is no setter to
			// change it.
			service = "urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp";
		}

		@Override
		public String generate() throws SAML2Exception {
			final com.sap.security.saml2.lib.jaxb.liberty.paos.ObjectFactory factory = new com.sap.security.saml2.lib.jaxb.liberty.paos.ObjectFactory();
			final com.sap.security.saml2.lib.jaxb.liberty.paos.RequestType paosRequest = factory.createRequestType();
			paosRequest.setMessageID(messageID);
			paosRequest.setResponseConsumerURL(responseConsumerURL);
			paosRequest.setService(service);
			paosRequest.setActor(super.getActor());
			paosRequest.setMustUnderstand(super.isMustUnderstand());
			final JAXBElement<com.sap.security.saml2.lib.jaxb.liberty.paos.RequestType> paosRequestEl = factory.createRequest(paosRequest);
			final String result = SAML2JAXBUtils.marshalPAOSorECPTokenToText(paosRequestEl);
			return result;
		}

		@Override
		public String getMessageID() {
			return messageID;
		}

		@Override
		public String getResponseConsumerURL() {
			return responseConsumerURL;
		}

		@Override
		public String getService() {
			return service;
		}

		@Override
		public void setMessageID(final String messageID) {
			this.messageID = messageID;
		}
	}

	/**
	 * PAOS response header. refToMessageID is null until setRefToMessageID is called, and
	 * generate() writes whatever value it currently holds.
	 */
	class SOAPHeaderPAOSResponseImpl extends SOAPHeaderEntryImpl implements SOAPHeaderPAOSResponse {
		private String refToMessageID;

		SOAPHeaderPAOSResponseImpl() {
			super();
		}

		@Override
		public String generate() throws SAML2Exception {
			final com.sap.security.saml2.lib.jaxb.liberty.paos.ObjectFactory factory = new com.sap.security.saml2.lib.jaxb.liberty.paos.ObjectFactory();
			final com.sap.security.saml2.lib.jaxb.liberty.paos.ResponseType paosResponse = factory.createResponseType();
			paosResponse.setRefToMessageID(refToMessageID);
			paosResponse.setActor(super.getActor());
			paosResponse.setMustUnderstand(super.isMustUnderstand());
			final JAXBElement<com.sap.security.saml2.lib.jaxb.liberty.paos.ResponseType> paosResponseEl = factory.createResponse(paosResponse);
			final String result = SAML2JAXBUtils.marshalPAOSorECPTokenToText(paosResponseEl);
			return result;
		}

		@Override
		public String getRefToMessageID() {
			return refToMessageID;
		}

		@Override
		public void setRefToMessageID(final String id) {
			refToMessageID = id;
		}
	}

	/**
	 * Shared base for all five header entries. The fields are private and the class has no
	 * setters, so every header built here carries the defaults set in this constructor.
	 */
	abstract class SOAPHeaderEntryImpl implements SOAPHeaderEntry {
		private String actor;
		private boolean mustUnderstand;

		public SOAPHeaderEntryImpl() {
			super();
			// The SOAP 1.1 "next" actor URI targets the next SOAP node on the message path;
			// mustUnderstand is true, so that node must process the header.
			actor = "http://schemas.xmlsoap.org/soap/actor/next";
			mustUnderstand = true;
		}

		@Override
		public String getActor() {
			return actor;
		}

		@Override
		public boolean isMustUnderstand() {
			return mustUnderstand;
		}
	}

	/**
	 * ECP RelayState header. The relay state string is fixed at construction and becomes the text
	 * content of the element.
	 */
	class SOAPHeaderRelayStateImpl extends SOAPHeaderEntryImpl implements SOAPHeaderRelayState {
		private String relayState;

		@SuppressWarnings("hiding")
		public SOAPHeaderRelayStateImpl(final String relayState) {
			super();
			this.relayState = relayState;
		}

		@Override
		public String getRelayState() {
			return relayState;
		}

		@Override
		public String generate() throws SAML2Exception {
			final ObjectFactory factory = new ObjectFactory();
			final RelayStateType ecpRelayState = factory.createRelayStateType();
			// A null relay state is passed to JAXB unchanged and is not rejected here.
			ecpRelayState.setValue(relayState);
			ecpRelayState.setActor(super.getActor());
			ecpRelayState.setMustUnderstand(super.isMustUnderstand());
			final JAXBElement<RelayStateType> ecpRelayStateEl = factory.createRelayState(ecpRelayState);
			final String result = SAML2JAXBUtils.marshalPAOSorECPTokenToText(ecpRelayStateEl);
			return result;
		}
	}

	/**
	 * Created when the class loads, so getInstance() never returns null and needs no
	 * synchronization.
	 */
	private static final PAOSDataFactory instance = new PAOSDataFactory();

	/**
	 * The private constructor leaves the static instance as the only PAOSDataFactory; it also acts
	 * as the enclosing instance that the inner header classes need.
	 */
	private PAOSDataFactory() {
		// do not allow to create instances of this class, it is a singleton
	}

	/**
	 * Creates instance of <code>SOAPHeaderPAOSRequest</code>
	 * 
	 * @param responseConsumerURL
	 *            value of <code>responseConsumerURL</code> attribute
	 * @return instance of <code>SOAPHeaderPAOSRequest</code> implementation
	 */
	public SOAPHeaderPAOSRequest createPAOSRequest(final String responseConsumerURL) {
		// Each create method returns a new, uncached object, so callers may change one entry
		// without affecting others.
		return new SOAPHeaderPAOSRequestImpl(responseConsumerURL);
	}

	/**
	 * Creates instance of <code>SOAPHeaderPAOSResponse</code>
	 * 
	 * @return instance of <code>SOAPHeaderPAOSResponse</code> implementation
	 */
	public SOAPHeaderPAOSResponse createPAOSResponse() {
		return new SOAPHeaderPAOSResponseImpl();
	}

	/**
	 * Creates instance of <code>SOAPHeaderECPRequest</code>
	 * 
	 * @return instance of <code>SOAPHeaderECPRequest</code> implementation
	 */
	public SOAPHeaderECPRequest createECPRequest() {
		return new SOAPHeaderECPRequestImpl();
	}

	/**
	 * Creates instance of <code>SOAPHeaderECPResponse</code>
	 * 
	 * @param assertionConsumerServiceURL
	 *            value of <code>assertionConsumerServiceURL</code> attribute
	 * @return instance of <code>SOAPHeaderECPResponse</code> implementation
	 */
	public SOAPHeaderECPResponse createECPResponse(final String assertionConsumerServiceURL) {
		return new SOAPHeaderECPResponseImpl(assertionConsumerServiceURL);
	}

	/**
	 * Creates instance of <code>SOAPHeaderRelayState</code>
	 * 
	 * @param relayState
	 *            value of RelayState header
	 * @return instance of <code>SOAPHeaderRelayState</code> implementation
	 */
	public SOAPHeaderRelayState createRelayState(final String relayState) {
		return new SOAPHeaderRelayStateImpl(relayState);
	}

	/**
	 * Entry point for callers, who go through this instance to reach the create methods.
	 */
	public static PAOSDataFactory getInstance() {
		return instance;
	}
}
