package com.sap.security.saml2.lib.interfaces.bindings;

import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * Common contract for all SOAP header entries: the must-understand flag, the target actor, and
 * generation of the header XML, which may fail with SAML2Exception.
 */
public interface SOAPHeaderEntry {

    /**
     * Standard SOAP 1.1 actor URI that addresses the next SOAP node on the message path.
     */
    static final String SOAP_ACTOR_NEXT = "http://schemas.xmlsoap.org/soap/actor/next";

    /**
     * Indicates whether this SOAP header has to be processed.
     * 
     * @return true, if the header must be processed, else false
     */
    boolean isMustUnderstand();

    /**
     * The target URI for this SOAP header.
     * 
     * @return the target
     */
    String getActor();

    /**
     * Generates the SOAP header. XML Schema for SAMLSOAP header:
     * 
     * <pre>
     * xmlns:soap=&quot;http://schemas.xmlsoap.org/soap/envelope/&quot;
     * xmlns:SBASENS=&quot;urn:oasis:names:tc:SAML:2.0:schema:wssecurity&quot;
     * <soap:Header>
     *    <SBASENS:...>
     * ...
     * </soap:Header>
     * </pre>
     * 
     * @return the SOAP header entry
     */
    String generate() throws SAML2Exception;

}
