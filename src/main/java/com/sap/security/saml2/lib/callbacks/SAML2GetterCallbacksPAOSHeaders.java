/*
 * Asks a callback handler for three request header values, Accept, PAOS and Content-Type, each
 * through its own getter callback of type 1 named after the header. The constructor fixes their
 * order in the shared array, and each getter reads back one value by its position there once
 * handle has run, returning null before that.
 */
package com.sap.security.saml2.lib.callbacks;

import com.sap.engine.lib.security.http.HttpGetterCallback;

import java.util.ArrayList;
import java.util.List;

import javax.security.auth.callback.Callback;

public class SAML2GetterCallbacksPAOSHeaders extends SAML2Callbacks {
	
	public SAML2GetterCallbacksPAOSHeaders() {
		// The order of the add calls below sets the array indexes 0, 1 and 2 that the getters use,
		// so reordering them makes each getter return another header's value.
		List<Callback> callbacks = new ArrayList<Callback>();
		// Accept
		HttpGetterCallback acceptGetterCallback = new HttpGetterCallback();
		acceptGetterCallback.setType((byte)1);
		acceptGetterCallback.setName("Accept");
		callbacks.add(acceptGetterCallback);
		// PAOS
		HttpGetterCallback paosGetterCallback = new HttpGetterCallback();
		paosGetterCallback.setType((byte)1);
		paosGetterCallback.setName("PAOS");
		callbacks.add(paosGetterCallback);
		// Content-type
		HttpGetterCallback contentTypeGetterCallback = new HttpGetterCallback();
		contentTypeGetterCallback.setType((byte)1);
		contentTypeGetterCallback.setName("Content-Type");
		callbacks.add(contentTypeGetterCallback);
		setCallbacks(callbacks.toArray(new Callback[]{}));
	}

	public String getAcceptHeaderValue(){
		String acceptHeaderValue = null;
		// Before handle has returned, null is returned instead of reading an unfilled callback.
		if (isHandled()){
			HttpGetterCallback getterCallback = (HttpGetterCallback) getCallbacks()[0];
			// The cast expects the handler to have stored a String; any other value type throws
			// ClassCastException here.
			acceptHeaderValue = (String) getterCallback.getValue();
		}
		return acceptHeaderValue;
	}
	
	public String getPAOSHeaderValue(){
		String paosHeaderValue = null;
		if (isHandled()){
			HttpGetterCallback getterCallback = (HttpGetterCallback) getCallbacks()[1];
			paosHeaderValue = (String) getterCallback.getValue();
		}
		return paosHeaderValue;
	}

	public String getContentTypeHeaderValue(){
		String contentTypeHeaderValue = null;
		if (isHandled()){
			HttpGetterCallback getterCallback = (HttpGetterCallback) getCallbacks()[2];
			contentTypeHeaderValue = (String) getterCallback.getValue();
		}
		return contentTypeHeaderValue;
	}

}
