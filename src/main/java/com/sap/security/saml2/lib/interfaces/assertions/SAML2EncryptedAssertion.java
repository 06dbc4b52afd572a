/*
 * Encrypted assertion whose decrypt narrows the inherited return type to SAML2Assertion, the
 * counterpart of SAML2Assertion.encrypt.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.Key;

public interface SAML2EncryptedAssertion extends SAML2EncryptedToken {

  Object convertToSAMLGenerator() throws SAML2Exception;

  SAML2Assertion decrypt(Key privateKey) throws SAML2Exception;

}
