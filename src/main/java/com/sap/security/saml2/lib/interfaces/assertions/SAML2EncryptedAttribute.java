/*
 * Encrypted attribute whose decrypt narrows the inherited return type to SAML2Attribute, pairing
 * with SAML2Attribute.encrypt.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.Key;

public interface SAML2EncryptedAttribute extends SAML2EncryptedToken {

  Object convertToSAMLGenerator() throws SAML2Exception;

  SAML2Attribute decrypt(Key privateKey) throws SAML2Exception;

}
