package com.sap.security.saml2.lib.extensions;

import com.sap.security.saml2.lib.interfaces.extensions.read.SAML2ExtensionSupplierDescriptor;

/**
 * Plain name and type pair describing a registration; it holds no reference to the supplier
 * itself.
 */
public class SAML2ExtensionSupplierWithType implements SAML2ExtensionSupplierDescriptor {
  String supplierName;
  SAML2MessageType type;

  /**
   * Stores both values as given; neither is checked for null.
   */
  public SAML2ExtensionSupplierWithType(String supplierName, SAML2MessageType type) {
    this.supplierName = supplierName;
    this.type = type;
  }

  /**
   * Gets the name of the extension supplier. All supplier names have to be unique and consistent between the producer
   * and the consumer of a given extension as it identifies the extension supplier in the SAML message.
   *
   * @return the name of the supplier
   */

  @Override
  public String getName() {
    return supplierName;
  }

  /**
   * The type of the message for which the extension needs to be supplied.
   *
   * @return the message type
   */

  @Override
  public SAML2MessageType getType() {
    return type;
  }
}
