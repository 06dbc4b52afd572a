package com.sap.security.saml2.lib.common;

/**
 * Details on the error that an error response carries; held by
 * {@link com.sap.security.saml2.lib.common.exceptions.SAML2ErrorResponseException}.
 */
public class SAML2ErrorResponseDetails {
}
