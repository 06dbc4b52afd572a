package com.sap.security.saml2.lib.interfaces.bindings;

import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;

/**
 * Pairs a SAML2 response with the relay state that travels alongside it in an ECP exchange.
 */
public interface ECPResponseMessage {

    /**
     * The relay state.
     *
     * @return the relay state
     */
    String getRelayState();

    /**
     * Returns the SAML2 response.
     * 
     * @return the SAML2 response
     */
    SAML2Response getSAML2Response();
}
