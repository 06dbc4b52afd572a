/*
 * Declares an assertion that can be signed, encrypted and serialized, by combining
 * SAML2EncryptableToken and SAML2SignableToken. Its accessors cover the ID, version, issue instant
 * and issuer, the Conditions block, the authentication and attribute statements, and the subject
 * in plain or encrypted form. generate and the two XML representation getters give string forms,
 * while convertToSAMLGenerator returns an untyped object.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.SAML2SignableToken;

import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.List;

public interface SAML2Assertion extends SAML2EncryptableToken,
    SAML2SignableToken {

  Object convertToSAMLGenerator() throws SAML2Exception;

  /**
   * Narrows the inherited encrypt return type to SAML2EncryptedAssertion, whose decrypt gives back
   * a SAML2Assertion without a cast.
   */
  SAML2EncryptedAssertion encrypt(Key publicKey, String algorithmURI)
      throws SAML2Exception;

  void sign(PrivateKey privateKey) throws SAML2Exception;

  void sign(PrivateKey privateKey, Certificate certificate)
      throws SAML2Exception;

  String generate() throws SAML2Exception;

  public String getID();

  public String getVersion();

  public Date getIssueInstant();

  public SAML2NameID getIssuer();


  /**
   * Conditions accessors: the proxy restriction and non-standard conditions use their own
   * interfaces, while the audience restriction is a plain list of strings.
   */
  public Date getConditionsNotBefore();
  public void setConditionsNotBefore(Date conditionsNotBefore);
  public Date getConditionsNotOnOrAfter();
  public void setConditionsNotOnOrAfter(Date conditionsNotOnAfter);
  public List<String> getConditionsAudienceRestriction();
  public void setConditionsAudienceRestriction(List<String> audiences);
  public boolean isConditionsOneTimeUse();
  public void setConditionsOneTimeUse(boolean oneTimeUse);
  public SAML2ProxyRestriction getConditionsProxyRestriction();
  public void setConditionsProxyRestriction(SAML2ProxyRestriction restriction);
  public List<SAML2NonStandardDefinedCondition> getConditionsNonStandardDefined();
  public void setConditionsNonStandardDefined(List<SAML2NonStandardDefinedCondition> conditions);

  public List<SAML2AuthnStatement> getAuthnStatement();

  public List<SAML2AttributeStatement> getAttributeStatements();
  public void setAttributeStatements(List<SAML2AttributeStatement> statements);

  public SAML2NameID getSubjectNameID();
  /**
   * The plain and encrypted subject name IDs each have their own getter and setter.
   */
  public SAML2EncryptedNameID getEncryptedSubjectNameID();

  public void setSubjectNameID(SAML2NameID nameID);
  public void setEncryptedSubjectNameID(
          SAML2EncryptedNameID encryptedNameID);
  public List<SAML2SubjectConfirmation> getSubjectConfirmations();
  public void setSubjectConfirmations(
          List<SAML2SubjectConfirmation> subjectConfirmations);

  public String getXMLRepresentation();

  public String getXMLRepresentationForPrinciplePropagation();


}
