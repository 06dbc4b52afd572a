/*
 * Holds a new ID string that has no setter and encrypts into SAML2EncryptedNewID, narrowing the
 * inherited encrypt return type.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.Key;

public interface SAML2NewID extends SAML2EncryptableToken{

  public String getNewID();

  SAML2EncryptedNewID encrypt(Key publicKey, String algorithmURI)
  throws SAML2Exception;

  Object convertToSAMLGenerator();
}
