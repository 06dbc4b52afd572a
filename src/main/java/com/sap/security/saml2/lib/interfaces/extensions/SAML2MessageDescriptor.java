/*
 * Read-only view passed to an extension supplier: the SAML2 message as a DOM document, its message
 * type, and the local and trusted providers.
 */
package com.sap.security.saml2.lib.interfaces.extensions;

import com.sap.security.saml2.lib.extensions.SAML2MessageType;
import com.sap.security.saml2.lib.extensions.SAML2ProviderType;

import org.w3c.dom.Document;

public interface SAML2MessageDescriptor {

    public SAML2MessageType getMessageType();

    public String getLocalProviderName();

    public String getTrustedProviderName();

    public SAML2ProviderType getLocalProviderType();

    public Document getSAML2Message();

}
