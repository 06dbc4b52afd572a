/*
 * Five settable properties: notBefore and notOnOrAfter dates plus recipient, inResponseTo and
 * address strings; SAML2KeyInfoConfirmationData extends it with key infos.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import java.util.Date;

public interface SAML2SubjectConfirmationData {

  public Date getNotBefore();
  public void setNotBefore(Date notBefore);
  public Date getNotOnOrAfter();
  public void setNotOnOrAfter(Date notOnOrAfter);
  public String getRecipient();
  public void setRecipient(String recipient);
  public String getInResponseTo();
  public void setInResponseTo(String inresponse);
  public String getAddress();
  public void setAddress(String address);

}
