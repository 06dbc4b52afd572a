/*
 * Empty marker type for the elements of SAML2Assertion's non-standard conditions list.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

public interface SAML2NonStandardDefinedCondition {

}
