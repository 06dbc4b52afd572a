package com.sap.security.saml2.lib.interfaces.bindings;

/**
 * ECP response header that carries only the service provider's assertion consumer URL.
 */
public interface SOAPHeaderECPResponse extends SOAPHeaderEntry {

    /**
     * Service provider's URL that accepts the response, i.e., to which the enclosing SAML request message or response
     * message is delivered.
     * 
     * @return the URL
     */
    String getAssertionConsumerServiceURL();

}
