/*
 * Gives the KeyInfo handling of SAML2KeyInfoJxbImpl the SAML2SignatureKeyInfo type, passing the
 * JAXB KeyInfoType straight to its parent.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2SignatureKeyInfo;
import com.sap.security.saml2.lib.jaxb.xmldsig.KeyInfoType;

public class SAML2SignatureKeyInfoImpl extends SAML2KeyInfoJxbImpl implements SAML2SignatureKeyInfo {
	
	/**
	 * Constructor
	 * @param jaxbKeyInfo an instance of JAXB <code>KeyInfoType</code>
	 */
	public SAML2SignatureKeyInfoImpl(KeyInfoType jaxbKeyInfo) {
		super(jaxbKeyInfo);
	}
	

}
