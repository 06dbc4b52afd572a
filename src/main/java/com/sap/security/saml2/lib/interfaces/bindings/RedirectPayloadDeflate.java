package com.sap.security.saml2.lib.interfaces.bindings;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.SAML2SignableToken;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * A SAML payload for the redirect binding, carried together with its relay state and signable as a
 * token.
 */
public interface RedirectPayloadDeflate extends SAML2SignableToken {

    /**
     * Returns the query string.
     * 
     * @return the query string
     */
    String getQueryString();

    /**
     * Typed as Object, so callers have to cast it to the concrete SAML message type they expect.
     */
    Object getSAMLPayload();

    String getRelayState();

    /**
     * Deflates the SAML message, applies the signature and Base64 encodes the message.
     * 
     * @param signingKey
     *            Optional signing key.
     * @throws SAML2Exception
     */

    void sign(final PrivateKey signingKey) throws SAML2Exception;

    /**
     * Same as sign(PrivateKey), but also passes a related signing certificate.
     */
    void sign(final PrivateKey signingKey, final Certificate relatedSigningCert) throws SAML2Exception;

}
