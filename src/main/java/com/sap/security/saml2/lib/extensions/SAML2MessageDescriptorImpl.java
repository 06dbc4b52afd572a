/*
 * Carries the context of one SAML2 message: the local provider's name and role, the trusted
 * provider's name, the message type and the parsed DOM document. Fields are set only in the
 * constructor and returned as they are by the getters; the Document is stored by reference, so
 * later changes to it are seen through this descriptor.
 */
package com.sap.security.saml2.lib.extensions;

import com.sap.security.saml2.lib.interfaces.extensions.SAML2MessageDescriptor;

import org.w3c.dom.Document;

public class SAML2MessageDescriptorImpl implements SAML2MessageDescriptor {

  private String localProviderName;
  private String trustedProviderName;
  private SAML2ProviderType localProviderType;
  private SAML2MessageType messageType;
  private Document message;

  public SAML2MessageDescriptorImpl(String localProviderName, String trustedProviderName,
      SAML2ProviderType localProviderType, SAML2MessageType messageType, Document message) {
    super();
    this.localProviderName = localProviderName;
    this.trustedProviderName = trustedProviderName;
    this.localProviderType = localProviderType;
    this.messageType = messageType;
    this.message = message;
  }

  @Override
  public String getLocalProviderName() {
    return localProviderName;
  }

  @Override
  public SAML2ProviderType getLocalProviderType() {
    return localProviderType;
  }

  @Override
  public SAML2MessageType getMessageType() {
    return messageType;
  }

  @Override
  public Document getSAML2Message() {
    return message;
  }

  @Override
  public String getTrustedProviderName() {
    return trustedProviderName;
  }

}
