package com.sap.security.saml2.lib.interfaces.bindings;

/**
 * SOAP header entry that carries only the relay state value.
 */
public interface SOAPHeaderRelayState extends SOAPHeaderEntry {
    /**
     * Returns the relay state.
     * 
     * @return the relay state
     */
    String getRelayState();
}
