/*
 * Stand-in for the platform's servlet request type, which no registry serves. The caller of the
 * library hands in its request; only the members the library calls are declared.
 */
package com.sap.core.jpaas.security.utils.servlet.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;

public interface HttpServletRequest {

	String getParameter(String name);

	String getQueryString();

	InputStream getInputStream() throws IOException;

	String getHeader(String name);

	Enumeration<String> getHeaderNames();

	String getContentType();

	int getContentLength();

	Locale getLocale();

	Cookie[] getCookies();

	String getServerName();
}
