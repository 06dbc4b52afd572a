/*
 * Stand-in for the platform's JAAS callback that reads a value of the HTTP request (type 1 = header, 3 = parameter, 9 = body); no registry serves it. The login
 * container's CallbackHandler fills or reads it; this bean only holds type, name and value.
 */
package com.sap.engine.lib.security.http;

import javax.security.auth.callback.Callback;

public class HttpGetterCallback implements Callback {

	private byte type;
	private String name;
	private Object value;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
