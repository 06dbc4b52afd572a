package com.sap.security.saml2.lib.interfaces.protocols;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;

/**
 * Request that asks for the message referenced by a SAML artifact to be returned.
 */
public interface SAML2ArtifactResolve extends SAML2RequestBase {

    /**
     * Returns the artifact.
     * 
     * @return the SAML artifact
     */
    SAML2Artifact getArtifact();
}
