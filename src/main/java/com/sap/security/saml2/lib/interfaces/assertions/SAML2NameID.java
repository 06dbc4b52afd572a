/*
 * Name identifier with a name that has no setter and settable qualifiers, format and SP-provided
 * ID; it encrypts into SAML2EncryptedNameID.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;

import java.security.Key;

public interface SAML2NameID extends SAML2EncryptableToken {

  SAML2EncryptedNameID encrypt(Key publicKey, String algorithmURI)
      throws SAML2Exception;

  /**
   * Unlike the other convertToSAMLGenerator methods here, this one returns the concrete NameIDType
   * from the jaxb assertion package instead of Object.
   */
  NameIDType convertToSAMLGenerator();

  public String getName();

  public String getNameQualifier();
  public void setNameQualifier(String nameQual);
  public String getSPNameQualifier();
  public void setSPNameQualifier(String spNameQual);
  public String getFormat();
  public void setFormat(String format);
  public String getSPProvidedID();
  public void setSPProvidedID(String spProvidedID);

}
