package com.sap.security.saml2.lib.interfaces.extensions;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Plugs custom extension elements into generated SAML2 messages. The descriptor argument is
 * optional, and the result may be null rather than an empty list. getName has to match the name in
 * the supplier descriptor for the supplier to be matched.
 */
public interface SAML2ExtensionSupplier {

    /**
     * Generates a list of extensions, which will be added to a generated SAML2 message.
     * 
     * @param descriptor
     *            an optional argument, which can be used to pass information to the implementation
     * @return a DOM element or null
     */
    public List<Element> getCustomExtensions(final SAML2MessageDescriptor descriptor);

    /**
     * Returns the name of the Extension Supplier, which must match the name of the descriptor element.
     * 
     * @return the name of the Extension Supplier
     */
    public String getName();

    /**
     * Returns the description of the Extension Supplier - may be empty, but not null.
     * 
     * @return the description
     */
    public String getDescription();

}
