/*
 * Logout response adding no members beyond those of the response base.
 */
package com.sap.security.saml2.lib.interfaces.protocols;

public interface SAML2LogoutResponse extends SAML2ResponseBase {

}
