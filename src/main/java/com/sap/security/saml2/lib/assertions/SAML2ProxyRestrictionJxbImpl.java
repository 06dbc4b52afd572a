/*
 * Wraps a SAML ProxyRestriction, copying its audience list and count out of the JAXB
 * ProxyRestrictionType in the constructor. convertToSAMLGenerator builds a fresh JAXB object from
 * the current fields. The setters replace fields between those two steps, so the output reflects
 * whatever values are held at conversion time.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2ProxyRestriction;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.assertion.ProxyRestrictionType;

import java.math.BigInteger;
import java.util.List;

public class SAML2ProxyRestrictionJxbImpl implements SAML2ProxyRestriction {
	
	private List<String> audience;
	
	private Integer count;
	
	public SAML2ProxyRestrictionJxbImpl() throws SAML2Exception {
		// nothing to do
	}
	
	public SAML2ProxyRestrictionJxbImpl(ProxyRestrictionType proxyRestriction) throws SAML2Exception {
	
		if (proxyRestriction == null) {
			throw new SAML2Exception("The proxyRestriction cannot be null.");
		}
		
		// Stores the returned list reference as it is; no copy is made here.
		this.audience = proxyRestriction.getAudience();
		
		BigInteger bigCount = proxyRestriction.getCount();
		// A missing count leaves the field null, which convertToSAMLGenerator treats as absent.
		if (bigCount != null) {
			this.count = bigCount.intValue();
		}
		
	}
	
		
	public ProxyRestrictionType convertToSAMLGenerator() throws SAML2Exception {
		
		ObjectFactory factory = new ObjectFactory();
		ProxyRestrictionType proxyRestriction = factory.createProxyRestrictionType();
		
		// A null or empty audience adds nothing, so the new object's audience list stays empty.
		if (this.audience != null && !this.audience.isEmpty()) {
		    proxyRestriction.getAudience().addAll(this.audience); 
		}

		// Only zero or positive counts are written: a count of 0 is emitted, while null or, for
		// example, -1 leaves Count unset.
		if (this.count != null && this.count.intValue() > -1) {
			BigInteger bigCount = BigInteger.valueOf(this.count.intValue());
			proxyRestriction.setCount(bigCount);
		}
		
		return proxyRestriction;
	}

	
   	public List<String> getAudience() {
		return this.audience;
	}

	
   	public Integer getCount() {
		return this.count;
	}

	
   	public void setAudience(List<String> audience) {
		this.audience = audience;
	}

	
   	public void setCount(Integer count) {
		this.count = count;
	}
}
