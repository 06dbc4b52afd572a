/*
 * One IDP entry: a provider ID without a setter, plus a settable name and location.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

public interface SAML2IDPEntry {

  public String getProviderID();
  public String getName();
  public void setName(String name);
  public String getLocation();
  public void setLocation(String location);

  Object convertToSAMLGenerator();

}
