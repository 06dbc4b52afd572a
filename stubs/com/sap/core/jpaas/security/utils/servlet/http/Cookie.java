/*
 * Stand-in for the platform's HTTP cookie type, which no registry serves; only the members the
 * library calls are declared.
 */
package com.sap.core.jpaas.security.utils.servlet.http;

public interface Cookie {

	String getName();

	String getValue();

	void setPath(String path);

	void setSecure(boolean secure);

	void setMaxAge(int maxAge);

	void setDomain(String domain);
}
