/*
 * Builds the response a handler should write for a PAOS message: status 200, a PAOS content type,
 * headers that forbid caching, a Content-Length matching the message, and the message as body. The
 * callbacks go into the shared array in this order, and the handler receives them in that order
 * through handle. Nothing here reads values back, so isHandled only reports that handle returned.
 */
package com.sap.security.saml2.lib.callbacks;

import com.sap.engine.lib.security.http.HttpSetterCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.callback.Callback;

public class SAML2SetterCallbacksPAOSMessage extends SAML2Callbacks {
	
	public SAML2SetterCallbacksPAOSMessage(String paosMessage) {
		List<Callback> callbacks = new ArrayList<Callback>();
		// Status
        HttpSetterCallback statusCodeSetterCallback = new HttpSetterCallback();
        statusCodeSetterCallback.setType((byte)8);
        // The status code is passed as the string "200", not as a number.
        statusCodeSetterCallback.setValue("200");
        callbacks.add(statusCodeSetterCallback);
        // Content-Type
        HttpSetterCallback contentTypeSetterCallback = new HttpSetterCallback();
        contentTypeSetterCallback.setType((byte)1);
        contentTypeSetterCallback.setName("Content-Type");
        contentTypeSetterCallback.setValue("application/vnd.paos+xml");
        callbacks.add(contentTypeSetterCallback);
        // Cache-Control
        HttpSetterCallback cacheControlSetterCallback = new HttpSetterCallback();
        cacheControlSetterCallback.setType((byte)1);
        cacheControlSetterCallback.setName("Cache-Control");
        cacheControlSetterCallback.setValue("no-cache, no-store, must-revalidate, private");
        callbacks.add(cacheControlSetterCallback);
        // Pragma
        HttpSetterCallback pragmaSetterCallback = new HttpSetterCallback();
        pragmaSetterCallback.setType((byte)1);
        pragmaSetterCallback.setName("Pragma");
        pragmaSetterCallback.setValue("no-cache");
        callbacks.add(pragmaSetterCallback);
        // Content-Length
       	HttpSetterCallback contentLengthSetterCallback = new HttpSetterCallback();
       	contentLengthSetterCallback.setType((byte)1);
       	contentLengthSetterCallback.setName("Content-Length");
       	// The byte count of paosMessage in UTF-8, the encoding of XML without a declared one. A null
       	// paosMessage throws NullPointerException here.
       	contentLengthSetterCallback.setValue(paosMessage.getBytes(StandardCharsets.UTF_8).length + "");
       	callbacks.add(contentLengthSetterCallback);
		// Body
		HttpSetterCallback bodySetterCallback = new HttpSetterCallback();
		bodySetterCallback.setType((byte)9);
		// The length above counts UTF-8 bytes, not characters: "<a>é</a>" has 8 characters but 9
		// bytes, since é takes two, so the body matches it only when written as UTF-8.
		bodySetterCallback.setValue(paosMessage);
		callbacks.add(bodySetterCallback);
		// Passing an empty array lets toArray allocate one of the right size, here six callbacks.
		setCallbacks(callbacks.toArray(new Callback[]{}));
	}

}
