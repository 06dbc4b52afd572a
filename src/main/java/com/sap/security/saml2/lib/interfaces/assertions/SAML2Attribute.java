/*
 * Declares an attribute with a name, format, friendly name, values and extra XML attributes keyed
 * by QName; it encrypts into a SAML2EncryptedAttribute.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.Key;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public interface SAML2Attribute extends SAML2EncryptableToken {

  Object convertToSAMLGenerator() throws SAML2Exception;

  SAML2EncryptedAttribute encrypt(Key publicKey, String algorithmURI)
      throws SAML2Exception;

  /**
   * The name has no setter, unlike the format and friendly name below.
   */
  String getName();
  String getNameFormat();
  void setNameFormat(String nameFormat);
  String getFriendlyName();
  void setFriendlyName(String friendlyName);
  void addOtherXMLAttribute(QName name, String value);
  Map<QName, String> getOtherXMLAttributes();
  List<Object> getAttributeValues();
  void setAttributeValues(List<Object> attributeValues);
  String getX509Encoding();
  void setX509Encoding(String x509Encoding);

}
