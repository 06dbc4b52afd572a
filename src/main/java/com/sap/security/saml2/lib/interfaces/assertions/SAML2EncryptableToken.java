/*
 * Base for tokens that encrypt into a SAML2EncryptedToken from a key and an algorithm URI.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.Key;

public interface SAML2EncryptableToken {
	public SAML2EncryptedToken encrypt(Key publicKey, String algorithmURI) throws SAML2Exception;
}
