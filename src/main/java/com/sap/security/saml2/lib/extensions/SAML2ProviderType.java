package com.sap.security.saml2.lib.extensions;

/**
 * Enum which encodes the two end points in a SAML2 communication which play the Service Provider / Identity Provider
 * roles.
 */
public enum SAML2ProviderType {
  /**
   * Tells which of the two roles the local provider plays for a message.
   */
  SP, IDP;
}
