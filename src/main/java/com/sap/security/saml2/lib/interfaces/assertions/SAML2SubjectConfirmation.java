/*
 * Subject confirmation with a method, a plain or encrypted name ID, and confirmation data given
 * either as a SAML2SubjectConfirmationData object or through flat accessors.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.util.Date;

public interface SAML2SubjectConfirmation {

  Object convertToSAMLGenerator() throws SAML2Exception;

  /**
   * The method has no setter.
   */
  public String getMethod();
  public SAML2NameID getNameID();
  public SAML2EncryptedNameID getEncryptedNameID();
  public void setNameID(SAML2NameID nameId);
  public void setEncryptedNameID(SAML2EncryptedNameID nameID);
  public SAML2SubjectConfirmationData getSubjectConfirmationData();
  public void setSubjectConfirmationData(SAML2SubjectConfirmationData confData);

  /**
   * These flat accessors match, by name and type, the notBefore, notOnOrAfter, recipient,
   * inResponseTo and address accessors of SAML2SubjectConfirmationData.
   */
  public Date getSubjectConfDataNotBefore();
  public void setSubjectConfDataNotBefore(Date subjectConfDataNotBefore);
  public Date getSubjectConfDataNotOnOrAfter();
  public void setSubjectConfDataNotOnOrAfter(Date subjectConfNotOnOrAfter);
  public String getSubjectConfDataRecipient();
  public void setSubjectConfDataRecipient(String recipient);
  public String getSubjectConfDataInResponseTo();
  public void setSubjectConfDataInResponseTo(String inResponseTo);
  public String getSubjectConfDataAddress();
  public void setSubjectConfDataAddress(String subAddress);
}
