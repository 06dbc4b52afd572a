/*
 * Holds the array of callbacks that a subclass builds and passes all of it to a CallbackHandler in
 * one handle call, then records that the call returned so subclasses read filled values only
 * afterwards.
 */
package com.sap.security.saml2.lib.callbacks;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

public abstract class SAML2Callbacks {
	
	private Callback[] callbacks;
	private boolean isHandled;

	public void handle(CallbackHandler handler) throws IOException, UnsupportedCallbackException{
		handler.handle(callbacks);
		// Set only after the handler returns normally; if handle throws, the flag stays false and
		// subclass getters keep returning null.
		isHandled = true;
	}

	public Callback[] getCallbacks() {
		return callbacks;
	}

	protected void setCallbacks(Callback[] callbacks) {
		this.callbacks = callbacks;
	}

	public boolean isHandled() {
		return isHandled;
	}

	protected void setHandled(boolean isHandled) {
		this.isHandled = isHandled;
	}

}
