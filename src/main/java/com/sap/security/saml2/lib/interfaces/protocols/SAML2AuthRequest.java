package com.sap.security.saml2.lib.interfaces.protocols;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Scoping;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation;

import java.util.List;

public interface SAML2AuthRequest extends SAML2RequestBase {

    /**
     * Returns true if the SAML identity provider must authenticate the presenter directly rather than rely on a
     * previous security context. The default value is false.
     * 
     * @return true if the SAML identity provider must authenticate the presenter directly
     */
    boolean isForceAuthn();

    /**
     * Sets the ForceAuthn flag. The default value is false.
     * 
     * @param forceAuthn
     *            The new value of the ForceAuthn flag.
     */
    void setForceAuthn(boolean forceAuthn);

    /**
     * Returns true if the SAML identity provider must not present a dialog (user interface), i.e., that it should be a
     * passive authentication. The default value is false.
     * 
     * @return true if the SAML IdP must not present a dialog
     */
    boolean isPassive();

    /**
     * Sets the isPassive flag to value. The default value is false.
     * 
     * @param isPassive
     *            The new value of the isPassive flag.
     */
    void setPassive(boolean isPassive);

    /**
     * Returns the URI reference that identifies a SAML protocol binding to be used when returning the SAML response.
     * 
     * @return a String indicating a SAML protocol binding
     */
    String getProtocolBinding();

    /**
     * Sets the URI reference that identifies a SAML protocol binding to be used when returning the SAML response.
     * 
     * @param protocolBinding
     *            A String indicating a SAML protocol binding
     */
    void setProtocolBinding(String protocolBinding);

    /**
     * Returns the index number of the service endpoint to use for the artifact binding, from an array of available
     * assertion consumer service endpoint descriptions.
     * 
     * @return the index number of the service end point
     */
    Integer getAssertionConsumerServiceIndex();

    /**
     * Sets the index number of the service endpoint to use for the artifact binding, from an array of available
     * assertion consumer service endpoint descriptions of the trusted provider's meta-data.
     * 
     * @param assertionConsumerServiceIndex
     *            The index number of the service end point
     */
    void setAssertionConsumerServiceIndex(Integer assertionConsumerServiceIndex);

    /**
     * Returns the URL location of the service points for the SAML consumer service.
     * 
     * @return a String representing a SAML consumer service location.
     */
    String getAssertionConsumerServiceURL();

    /**
     * Sets the URL location of the service points for the SAML consumer service.
     * 
     * @param assertionConsumerServiceURL
     *            The value to which to set
     */
    void setAssertionConsumerServiceURL(String assertionConsumerServiceURL);

    /**
     * Returns the name of the requestor, i.e., the service provider's name.
     * 
     * @return a String representing the requestor's name.
     */
    String getProviderName();

    /**
     * Sets the name of the requestor, i.e., the service provider's name.
     * 
     * @param providerName
     *            The value to which to set
     */
    void setProviderName(String providerName);

    /**
     * Returns the NameID format for the service provider.
     * 
     * @return String representing the NameID format
     */
    String getNameIDPolicyFormat();

    /**
     * Sets the NameID format for the service provider.
     * 
     * @param nameIDPolicyFormat
     *            The value to which to set
     */
    void setNameIDPolicyFormat(String nameIDPolicyFormat);

    /**
     * Returns the SP NameQualifier. It is a String by which the subject is known to a service provider (SP). This is
     * used only if the NameIDPolicy element contains the basic SAML definition NameID format for persistent.
     * 
     * @return a String value representing a SP name qualifier.
     */
    String getNameIDPolicySPNameQualifier();

    /**
     * Sets the SP NameQualifier to the request. It is a String by which the subject is known to a service provider
     * (SP). This is used only if the NameIDPolicy element contains the basic SAML definition NameID format for
     * persistent.
     * 
     * @param nameIDPolicySPNameQualifier
     *            The value to which to set
     */
    void setNameIDPolicySPNameQualifier(String nameIDPolicySPNameQualifier);

    /**
     * Returns the Boolean value to control if the SAML identity provider enabled to create new identifiers for the
     * principal, if one does not exist.
     * 
     * @return true if creation of a new principal is authorized, otherwise false
     */
    boolean isNameIDPolicyAllowCreate();

    /**
     * Sets the Boolean value to control if the SAML identity provider enabled to create new identifiers for the
     * principal, if one does not exist.
     * 
     * @param nameIDPolicyAllowCreate
     *            The value to which to set
     */
    void setNameIDPolicyAllowCreate(boolean nameIDPolicyAllowCreate);

    /**
     * Returns the list of authentication context class reference URIs.
     * 
     * @return the list of authentication context class reference URIs
     */
    List<String> getRequestedAuthnContextClassRefs();

    /**
     * Sets the list of authentication context class reference URIs.
     * 
     * @param requestedAuthnContextClassRefs
     *            The value to which to set
     */
    void setRequestedAuthnContextClassRefs(List<String> requestedAuthnContextClassRefs);

    /**
     * Returns the AuthnContext match policy
     * 
     * @return the match policy for the AuthnContext
     */
    String getRequestedAuthnContextComparison();

    /**
     * Sets the AuthnContext match policy
     * 
     * @param requestedAuthnContextComparison
     *            The value to which to set
     */
    void setRequestedAuthnContextComparison(String requestedAuthnContextComparison);

    /**
     * Returns the list of URIs that reference AuthnContext declarations.
     * 
     * @return the list of URIs that reference AuthnContext declarations
     */
    List<String> getRequestedAuthnContextDeclRefs();

    /**
     * Sets the list of URIs that reference AuthnContext declarations.
     * 
     * @param requestedAuthnContextDeclRefs
     *            The value to which to set
     */
    void setRequestedAuthnContextDeclRefs(List<String> requestedAuthnContextDeclRefs);

    /**
     * Returns the {@link SAML2Scoping}.
     * 
     * @return the SAML2Scoping
     */
    SAML2Scoping getScoping();

    /**
     * Sets the {@link SAML2Scoping}.
     * 
     * @param scoping
     *            the SAML2Scoping
     */
    void setScoping(SAML2Scoping scoping);

    /**
     * Returns the requested name identifier of the subject while trying to log on to the service the provider. It
     * exclusive with the encrypted subject name identifier.
     * 
     * @return SAML2NameID value of the name identifier of the subject
     */
    SAML2NameID getSubjectNameID();

    /**
     * Returns the requested encrypted name identifier of the subject while trying to logon to the service the provider.
     * It is exclusive with the SAML2SubjectNameID.
     * 
     * @return SAML2EncryptedNameID value of the name identifier of the subject
     */
    SAML2EncryptedNameID getEncryptedSubjectNameID();

    /**
     * Sets the name identifier of the subject while requesting logon to the service provider.
     * 
     * @param subjectNameID
     *            The value to which to set
     */
    void setSubjectNameID(SAML2NameID subjectNameID);

    /**
     * Sets the encrypted name identifier of the subject while requesting logon to the service provider.
     * 
     * @param encryptedSubjectNameID
     *            The value to which to set
     */
    void setEncryptedSubjectNameID(SAML2EncryptedNameID encryptedSubjectNameID);

    /**
     * Returns the list of subject confirmations while attempting to logon to the service provider.
     * 
     * @return the list of subject confirmations
     */
    List<SAML2SubjectConfirmation> getSubjectConfirmations();

    /**
     * Sets the list of subject confirmations while attempting to logon to the service provider.
     * 
     * @param subjectConfirmations
     */
    void setSubjectConfirmations(List<SAML2SubjectConfirmation> subjectConfirmations);

}
