/*
 * Stand-in for the platform's plain cookie class, which no registry serves: a bean holding what
 * the library sets, with getters for the container that writes the Set-Cookie header.
 */
package com.sap.core.jpaas.security.utils.servlet.http;

public class DefaultCookie implements Cookie {

	private final String name;
	private final String value;
	private String path;
	private String domain;
	private boolean secure;
	private int maxAge = -1;

	public DefaultCookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean getSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
