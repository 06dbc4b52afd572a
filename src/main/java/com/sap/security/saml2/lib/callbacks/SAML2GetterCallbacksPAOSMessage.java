/*
 * Asks the handler for the request body through one getter callback of type 9 and, once handled,
 * returns its value as an InputStream, or null before handle has run.
 */
package com.sap.security.saml2.lib.callbacks;

import com.sap.engine.lib.security.http.HttpGetterCallback;

import java.io.InputStream;

import javax.security.auth.callback.Callback;

public class SAML2GetterCallbacksPAOSMessage extends SAML2Callbacks {
	
	public SAML2GetterCallbacksPAOSMessage() {
		Callback[] callbacks = new Callback[1];
		HttpGetterCallback getterCallback = new HttpGetterCallback();
		getterCallback.setType((byte)9);
		callbacks[0]= getterCallback;
		setCallbacks(callbacks);
	}

	public InputStream getBodyInputStream(){
		InputStream inputStream = null;
		if (isHandled()){
			HttpGetterCallback getterCallback = (HttpGetterCallback) getCallbacks()[0];
			// A value that is not an InputStream throws ClassCastException here.
			inputStream = (InputStream) getterCallback.getValue();
		}
		return inputStream;
	}
}
