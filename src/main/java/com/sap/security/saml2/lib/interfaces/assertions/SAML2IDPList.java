/*
 * A settable list of SAML2IDPEntry items with a settable GetComplete string.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import java.util.List;

public interface SAML2IDPList {

  public List<SAML2IDPEntry> getIdPEntries();
  public void setIdPEntries(List<SAML2IDPEntry> entries);
  public String getGetComplete();
  public void setGetComplete(String getComplete);

  Object convertToSAMLGenerator();

}
