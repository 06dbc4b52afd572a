/*
 * Holds the Scoping element of a SAML protocol message: an IDP list, a proxy count and requester
 * IDs. The JAXB constructor wraps the IDPListType in SAML2IDPListJxbImpl and unboxes the count.
 * convertToSAMLGenerator rebuilds a new ScopingType from the fields and lets the IDP list convert
 * itself.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Scoping;
import com.sap.security.saml2.lib.jaxb.protocol.IDPListType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.ScopingType;

import java.math.BigInteger;
import java.util.List;

public class SAML2ScopingJxbImpl implements SAML2Scoping {
	
	private SAML2IDPList idpList;
	private Integer proxyCount;
	private List<String> requesterIDs;
	
	public SAML2ScopingJxbImpl() {
		// nothing to do
	}
	
	public SAML2ScopingJxbImpl(ScopingType jaxbScoping) {

		IDPListType jaxbIDPList = jaxbScoping.getIDPList();
		if (jaxbIDPList != null) {
			this.idpList = new SAML2IDPListJxbImpl(jaxbIDPList);
		}
		
		BigInteger bigProxyCount = jaxbScoping.getProxyCount();
		if (bigProxyCount != null) {
			this.proxyCount = bigProxyCount.intValue();
		}

		List<String> jaxbRequesterIDs = jaxbScoping.getRequesterID();
		// An empty requester list is treated like a missing one, so the field stays null rather
		// than holding an empty list.
		if (jaxbRequesterIDs != null && jaxbRequesterIDs.size() > 0) {
			this.requesterIDs = jaxbRequesterIDs;
		}
		
	}
	
	public SAML2IDPList getIDPList() {
		return this.idpList;
	}
	
	public Integer getProxyCount() {
		return this.proxyCount;
	}

	public List<String> getRequesterIDs() {
		return this.requesterIDs;
	}

	public void setIDPList(SAML2IDPList idpList) {
		this.idpList = idpList;
	}

	public void setProxyCount(Integer proxyCount) {
		this.proxyCount = proxyCount;
	}

	public void setRequesterIDs(List<String> requesterURIs) {
		this.requesterIDs = requesterURIs;
	}
	
	public ScopingType convertToSAMLGenerator() {
		
		ObjectFactory factory = new ObjectFactory();
		ScopingType result = factory.createScopingType();

		if (this.idpList != null) {
			// The nested list produces its own JAXB form, which is cast to the protocol
			// IDPListType that the setter takes.
			result.setIDPList((IDPListType) this.idpList.convertToSAMLGenerator());
		}
		
		// A proxy count of 0 or above is written, while null or a negative value such as -1 leaves
		// ProxyCount unset.
		if (this.proxyCount != null && this.proxyCount.intValue() > -1) {
			BigInteger bigProxyCount = BigInteger.valueOf(this.proxyCount.intValue());
			result.setProxyCount(bigProxyCount);
		}
		
		// An empty list given through setRequesterIDs passes this check but adds nothing.
		if (this.requesterIDs != null) {
			result.getRequesterID().addAll(this.requesterIDs);
		}

		return result;

	}
	
}
