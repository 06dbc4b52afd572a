/*
 * Proxy restriction holding a list of audience strings and a count; because the count is a boxed
 * Integer, it can be null.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.util.List;

public interface SAML2ProxyRestriction {

  Object convertToSAMLGenerator() throws SAML2Exception;

  public List<String> getAudience();

  public void setAudience(List<String> audience);

  public Integer getCount();

  public void setCount(Integer count);

}
