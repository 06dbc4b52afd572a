package com.sap.security.saml2.lib.interfaces.bindings;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;

import java.util.List;

/**
 * ECP request header entry describing the requesting service provider. The issuer and the IdP list
 * are optional and may stay unset. The passive flag asks the identity provider to authenticate
 * without showing any dialog, and the provider name identifies the requesting service provider
 * rather than the identity provider.
 */
public interface SOAPHeaderECPRequest extends SOAPHeaderEntry {

    /**
     * returns name of requester (= service provider name).
     */
    String getProviderName();

    /**
     * sets name of requester (= service provider name).
     * 
     * @param providerName
     *            name of requester (= service provider name).
     */
    void setProviderName(String providerName);

    /**
     * request not to present a dialog (user interface) - should be a passive authentication.
     */
    boolean isPassive();

    /**
     * requests not to present a dialog (user interface)- should be a passive authentication.
     */
    void setPassive(boolean passive);

    /**
     * returns the issuer of the request.
     * 
     * @return issuer of supply to the ECP.
     */
    SAML2NameID getIssuer();

    /**
     * sets the optional issuer of the request.
     * 
     * @param issuer
     *            issuer of supply to the ECP.
     */
    void setIssuer(SAML2NameID issuer);

    /**
     * Returns the optional list of IdPs preferred by the request.
     * 
     * @return list of IdPs preferred by the request
     */
    List<SAML2IDPEntry> getIDPList();

    /**
     * Sets the optional list of IdPs preferred by the request.
     * 
     * @param idpList
     *            list of IdPs preferred by the request
     */
    void setIDPList(List<SAML2IDPEntry> idpList);

}
