/*
 * Encrypted new ID that decrypts to SAML2NewID; unlike its siblings, convertToSAMLGenerator
 * declares no checked exception.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.Key;

public interface SAML2EncryptedNewID extends SAML2EncryptedToken {

  SAML2NewID decrypt(Key privateKey) throws SAML2Exception;
  Object convertToSAMLGenerator();
}
