/*
 * Records each call the library makes on the response into public fields, so tests can check
 * headers, cookies, body text, status and redirect target afterwards.
 */
package com.sap.security.saml2.lib.test;

import com.sap.core.jpaas.security.utils.servlet.http.Cookie;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTTP response that keeps in memory what the library writes to it.
 */
public class TestHttpResponse implements HttpServletResponse {

	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final List<Cookie> cookies = new ArrayList<Cookie>();
	public final StringWriter body = new StringWriter();
	public String contentType;
	public String characterEncoding;
	/**
	 * Starts at 200 and changes only through setStatus.
	 */
	public int status = 200;
	public int contentLength = -1;
	public String redirectLocation;

	public void setContentType(String type) {
		contentType = type;
	}

	public void setCharacterEncoding(String charset) {
		characterEncoding = charset;
	}

	public void setHeader(String name, String value) {
		// A second value for the same name replaces the first.
		headers.put(name, value);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setContentLength(int length) {
		contentLength = length;
	}

	public PrintWriter getWriter() {
		// Each call wraps the same StringWriter with auto-flush on, so text from all writers
		// accumulates in body.
		return new PrintWriter(body, true);
	}

	public void sendRedirect(String location) {
		redirectLocation = location;
	}

	public void addCookie(Cookie cookie) {
		// Cookies are kept in the order added, duplicates included.
		cookies.add(cookie);
	}
}
