package com.sap.security.saml2.lib.interfaces.protocols;

/**
 * This interface represents a SAML ASSERTIONREQUEST message. It groups together all SAML/2.0 request messages at the
 * protocol level, thus allowing members to be signed at this level.
 */
public interface SAML2RequestBase extends SAML2ProtocolToken {

}
