/*
 * Artifact view: its string value plus its type code, endpoint index, source ID and message
 * handle.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

public interface SAML2Artifact {

  /* read access only */
  public String getValue();
  public byte[] getTypeCode();
  public int getEndpointIndex();
  public byte[] getSourceID();
  public byte[] getMessageHandle();

}
