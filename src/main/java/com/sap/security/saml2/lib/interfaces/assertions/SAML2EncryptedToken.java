/*
 * Base for encrypted tokens: decrypt takes a key and returns an encryptable token, a type that
 * subinterfaces narrow.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.Key;

public interface SAML2EncryptedToken {

  SAML2EncryptableToken decrypt(Key privateKey) throws SAML2Exception;

}
