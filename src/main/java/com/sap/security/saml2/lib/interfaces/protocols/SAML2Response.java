package com.sap.security.saml2.lib.interfaces.protocols;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAssertion;

import java.util.List;

/**
 * Response carrying assertions in two separate lists, one in clear and one encrypted; a caller
 * reading assertions has to check both lists.
 */
public interface SAML2Response extends SAML2ResponseBase {

    /**
     * Returns the list of <code>SAML2Assertion</code>.
     * 
     * @return the list of <code>SAML2Assertion</code>
     */
    List<SAML2Assertion> getAssertions();

    /**
     * Get the list of <code>SAML2EncryptedAssertion</code>.
     * 
     * @return the list of <code>SAML2EncryptedAssertion</code>
     */
    List<SAML2EncryptedAssertion> getEncryptedAssertions();

}
