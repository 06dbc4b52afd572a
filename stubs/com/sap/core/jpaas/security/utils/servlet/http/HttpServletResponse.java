/*
 * Stand-in for the platform's servlet response type, which no registry serves. The caller of the
 * library hands in its response; only the members the library calls are declared.
 */
package com.sap.core.jpaas.security.utils.servlet.http;

import java.io.IOException;
import java.io.PrintWriter;

public interface HttpServletResponse {

	void setContentType(String type);

	void setCharacterEncoding(String charset);

	void setHeader(String name, String value);

	void setStatus(int status);

	void setContentLength(int length);

	PrintWriter getWriter() throws IOException;

	void sendRedirect(String location) throws IOException;

	void addCookie(Cookie cookie);
}
