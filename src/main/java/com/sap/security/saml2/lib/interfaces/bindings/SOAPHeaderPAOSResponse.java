/*
 * SOAP header entry that also exposes a settable referenced message ID.
 */
package com.sap.security.saml2.lib.interfaces.bindings;

public interface SOAPHeaderPAOSResponse extends SOAPHeaderEntry {

    String getRefToMessageID();

    void setRefToMessageID(String refToMessageID);

}
