/*
 * Wraps arbitrary content, exposed only as an untyped Object.
 */
package com.sap.security.saml2.lib.interfaces.assertions;

public interface AnyType {

  public Object getContent();

}
