/*
 * Adds no members to SAML2KeyInfo; it is the return type of getSignatureKeyInfo on signable
 * tokens.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

public interface SAML2SignatureKeyInfo extends SAML2KeyInfo {

}
