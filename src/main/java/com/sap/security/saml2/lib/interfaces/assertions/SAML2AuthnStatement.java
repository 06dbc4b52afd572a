/*
 * Declares an authentication statement: its instant, session index and session end, subject
 * locality, authentication context class, declaration or declaration reference, and authenticating
 * authorities.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.util.Date;
import java.util.List;

public interface SAML2AuthnStatement {

  /**
   * The instant has no setter, while every other property here has both a getter and a setter.
   */
  public Date getAuthnInstant();

  public String getSessionIndex();
  public void setSessionIndex(String sessionIndex);

  public Date getSessionNotOnOrAfter();
  public void setSessionNotOnOrAfter(Date date);

  /**
   * Subject locality is flattened into an address string and a DNS name string rather than a
   * nested type.
   */
  public String getSubjectLocalityAddress();
  public void setSubjectLocalityAddress(String address);
  public String getSubjectLocalityDNSName();
  public void setSubjectLocalityDNSName(String dnsName);

  public String getAuthnContextClassRef();
  public void setAuthnContextClassRef(String authnContextClassRef);

  public List<String> getAuthenticatingAuthorities();
  public void setAuthenticatingAuthorities(List<String> authenticatingAuthorities);

  public String getAuthnContextDecl();
  public void setAuthnContextDecl(String authnContextDecl);

  public String getAuthnContextDeclRef();
  public void setAuthnContextDeclRef(String authnContextDeclRef);

  Object convertToSAMLGenerator() throws SAML2Exception;

}
