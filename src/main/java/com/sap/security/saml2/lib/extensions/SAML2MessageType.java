/*
 * Message types that extension suppliers are registered under, each with a readable description.
 */
package com.sap.security.saml2.lib.extensions;

public enum SAML2MessageType {
  AUTH_REQUEST("Authentication request"), ;

  private String description;

  SAML2MessageType(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
