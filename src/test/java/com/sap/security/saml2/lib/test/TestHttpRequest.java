/*
 * Serves a request from public fields that tests set directly or through the chaining header,
 * parameter and body methods; the getters only read those fields back.
 */
package com.sap.security.saml2.lib.test;

import com.sap.core.jpaas.security.utils.servlet.http.Cookie;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An HTTP request over in-memory data, as a servlet container would hand it in.
 */
public class TestHttpRequest implements HttpServletRequest {

	public final Map<String, String> parameters = new LinkedHashMap<String, String>();
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public String queryString;
	public byte[] body = new byte[0];
	/**
	 * Stays -1, meaning unknown length, until body() sets it from the encoded bytes.
	 */
	public int contentLength = -1;
	/**
	 * Null unless a test sets it, and getCookies returns it as is; the CDC reader test relies on
	 * this for its no-cookie case.
	 */
	public Cookie[] cookies;
	/**
	 * Defaults to a single-label host, for which the CDC writer writes no cookie.
	 */
	public String serverName = "localhost";

	public TestHttpRequest header(String name, String value) {
		headers.put(name, value);
		return this;
	}

	public TestHttpRequest parameter(String name, String value) {
		parameters.put(name, value);
		return this;
	}

	public TestHttpRequest body(String text) {
		// The text is encoded as UTF-8, and the length counts bytes, not characters.
		body = text.getBytes(StandardCharsets.UTF_8);
		contentLength = body.length;
		return this;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public String getQueryString() {
		return queryString;
	}

	public InputStream getInputStream() {
		// Each call returns a new stream that starts at the beginning of the body.
		return new ByteArrayInputStream(body);
	}

	public String getHeader(String name) {
		// Header names match case-insensitively, as in HTTP; if two keys differ only in case, the
		// first one inserted wins.
		for (Map.Entry<String, String> header : headers.entrySet()) {
			if (header.getKey().equalsIgnoreCase(name)) {
				return header.getValue();
			}
		}
		return null;
	}

	public Enumeration<String> getHeaderNames() {
		return Collections.enumeration(headers.keySet());
	}

	public String getContentType() {
		return getHeader("Content-Type");
	}

	public int getContentLength() {
		return contentLength;
	}

	public Locale getLocale() {
		return Locale.ENGLISH;
	}

	public Cookie[] getCookies() {
		return cookies;
	}

	public String getServerName() {
		return serverName;
	}
}
