/*
 * Subclass of the HTTP setter whose getValue returns exactly the parent's value, adding no
 * behaviour.
 */
package com.sap.security.saml2.lib.callbacks;

import com.sap.engine.lib.security.http.HttpSetterCallback;

public class SAMLSetterCallback extends HttpSetterCallback {

	public SAMLSetterCallback() {
		super();
	}

	@Override
	public Object getValue() {
		Object value = super.getValue();
		return value;
	}
}
