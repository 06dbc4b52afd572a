/*
 * Read-only pairing of an extension supplier name with a SAML2 message type.
 */
package com.sap.security.saml2.lib.interfaces.extensions.read;

import com.sap.security.saml2.lib.extensions.SAML2MessageType;

public interface SAML2ExtensionSupplierDescriptor {

    public String getName();

    public SAML2MessageType getType();

}
