/*
 * Scoping data: a proxy count that can be null, a SAML2IDPList and requester ID strings, each with
 * a getter and setter.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import java.util.List;

public interface SAML2Scoping {

  public Integer getProxyCount();
  public void setProxyCount(Integer proxyCount);
  public SAML2IDPList getIDPList();
  public void setIDPList(SAML2IDPList idpList);
  public List<String> getRequesterIDs();
  public void setRequesterIDs(List<String> requesterIDs);

  Object convertToSAMLGenerator();

}
