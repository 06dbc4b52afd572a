package com.sap.security.saml2.lib.interfaces.protocols;

import com.sap.security.saml2.lib.interfaces.assertions.AnyType;

import java.util.List;

/**
 * This interface represents the response to a SAML 2.0 assertion or protocol request.
 */
public interface SAML2ResponseBase extends SAML2ProtocolToken {

    /**
     * Returns the ID of the request that this Response message was returned.
     * 
     * @return a String representing the related <code>AuthnRequest</code> ID.
     */
    String getInResponseTo();

    /**
     * Sets the ID of the (related) request, to which this <code>ProtocolToken</code> is the relating response.
     * <code>InResponseTo</code> is supposed to hold the ID, which is returned through the
     * <code>SAMLProtocolToken.getId()</code> of the related request.
     * 
     * @param inResponseTo
     *            a String representing the related <code>AuthnRequest</code> ID.
     */
    void setInResponseTo(String inResponseTo);

    /**
     * Returns the top-level status code.
     * 
     * @return the status code
     */
    String getTopLevelStatusCode();

    /**
     * Returns the second-level status code.
     * 
     * @return the status code
     */
    String getSecondLevelStatusCode();

    /**
     * Sets the second-level status code.
     * 
     * @param secondLevelStatusCode
     *            the status code
     */
    void setSecondLevelStatusCode(String secondLevelStatusCode);

    /**
     * Returns an optional message concerning the request status.
     * 
     * @return a message
     */
    String getStatusMessage();

    /**
     * Sets an optional message concerning the request status.
     * 
     * @param statusMessage
     *            a message
     */
    void setStatusMessage(String statusMessage);

    /**
     * Returns an optional element for arbitrary additional information concerning the status of the request.
     * 
     * @return the detail
     */
    List<AnyType> getStatusDetail();

    /**
     * Sets an optional element for arbitrary additional information concerning the status of the request.
     * 
     * @param statusDetail
     *            the detail
     */
    void setStatusDetail(List<AnyType> statusDetail);
}
