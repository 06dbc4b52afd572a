package com.sap.security.saml2.lib.interfaces.protocols;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.AnyType;

/**
 * Using Artifact, the SAML object is wrapped into a <code>SAML2ArtifactResponse</code>.
 */

public interface SAML2ArtifactResponse extends SAML2ResponseBase {

    /**
     * Returns the payload of this ArtifactResponse. The Payload can take any SAML2Token, e.g. a SAML2Response.
     * 
     * @return the payload object
     */
    AnyType getPayload();

    /**
     * Sets the payload. The Payload can take any SAML2Token, e.g. a SAML2Response.
     * 
     * @param payload
     *            the payload to set
     */
    void setPayload(AnyType payload);

    /**
     * Returns the payload as a protocol token, for example a SAML2Response. This may throw
     * SAML2Exception, and callers must check the concrete type they receive.
     */
    SAML2ProtocolToken extractPayloadAsProtocolToken() throws SAML2Exception;
}
