package com.sap.security.saml2.lib.interfaces.bindings;

/**
 * PAOS request header. Its message ID correlates the ECP request with the ECP response, and a PAOS
 * response header refers back to it through its refToMessageID.
 */
public interface SOAPHeaderPAOSRequest extends SOAPHeaderEntry {

    /**
     * Returns the service provider's URL to which the SAML response message must be delivered, i.e., the ECP.
     * 
     * @return the URL to which the SAML response message must be delivered
     */
    String getResponseConsumerURL();

    /**
     * Returns the service parameter, which indicates the service offering.
     * 
     * @return service parameter
     */
    String getService();

    /**
     * Returns the message ID of the paos request.
     * 
     * @return the message ID
     */
    String getMessageID();

    /**
     * Sets the message ID of the paos request, which is used to correlate the ECP request and the ECP response.
     * 
     * @param messageID
     *            The message ID of the paos request
     */
    void setMessageID(String messageID);

}
