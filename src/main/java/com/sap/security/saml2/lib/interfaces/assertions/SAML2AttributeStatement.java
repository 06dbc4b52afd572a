/*
 * Groups a statement's attributes, returning plain and encrypted attributes as two separate lists.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.util.List;

public interface SAML2AttributeStatement {

  Object convertToSAMLGenerator() throws SAML2Exception;

  List<SAML2Attribute> getAttributes();
  List<SAML2EncryptedAttribute> getEncryptedAttributes();

}
