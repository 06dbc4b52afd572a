/*
 * Subject confirmation data that also carries a list of SAML2KeyInfo.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import java.util.List;

public interface SAML2KeyInfoConfirmationData extends SAML2SubjectConfirmationData {

  public List<SAML2KeyInfo> getKeyInfos();

}
