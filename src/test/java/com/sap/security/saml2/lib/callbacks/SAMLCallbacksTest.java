/*
 * Runs the SAML getter and setter callbacks through a small CallbackHandler that reads from an
 * in-memory request and writes to an in-memory response. fetch builds a getter for one request
 * parameter, lets the handler fill it, and returns what the callback's getValue gives back. The
 * tests show that SAMLResponse comes back as a parsed response, SAMLart as an artifact,
 * saml2redirect as a plain string and any other name as a one-element array, while malformed input
 * throws SecurityException.
 */
package com.sap.security.saml2.lib.callbacks;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.engine.lib.security.http.HttpGetterCallback;
import com.sap.engine.lib.security.http.HttpSetterCallback;
import com.sap.security.saml2.lib.common.SAML2Constants;
import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;
import com.sap.security.saml2.lib.test.TestHttpRequest;
import com.sap.security.saml2.lib.test.TestHttpResponse;

import java.util.Date;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;

import org.junit.jupiter.api.Test;

public class SAMLCallbacksTest {

	/**
	 * A login container's CallbackHandler over an in-memory request and response.
	 */
	public static class Handler implements CallbackHandler {
		private final TestHttpRequest req;
		private final TestHttpResponse rsp;

		public Handler(TestHttpRequest req, TestHttpResponse rsp) {
			this.req = req;
			this.rsp = rsp;
		}

		@Override
		public void handle(Callback[] callbacks) {
			// Any callback that is not an HttpGetterCallback is cast to HttpSetterCallback, so
			// every callback passed in must be one of the two kinds.
			for (Callback cb : callbacks) {
				if (cb instanceof HttpGetterCallback) {
					HttpGetterCallback g = (HttpGetterCallback) cb;
					// The parameter is read only for type 3. For getters, type 1 reads a header,
					// type 3 gives the value in a one-element array or null when it is absent,
					// type 9 gives the request input stream, and every other type gets null.
					String p = g.getType() == 3 ? req.getParameter(g.getName()) : null;
					g.setValue(g.getType() == 1 ? req.getHeader(g.getName())
							: g.getType() == 3 ? (p == null ? null : new String[] {p})
							: g.getType() == 9 ? req.getInputStream() : null);
				} else {
					HttpSetterCallback s = (HttpSetterCallback) cb;
					// For setters, type 8 parses the value as the status code, so non-numeric text
					// throws NumberFormatException. Type 1 sets a header, type 9 writes the value
					// to the body, and other types are ignored.
					if (s.getType() == 8) {
						rsp.setStatus(Integer.parseInt((String) s.getValue()));
					} else if (s.getType() == 1) {
						rsp.setHeader(s.getName(), (String) s.getValue());
					} else if (s.getType() == 9) {
						rsp.getWriter().write((String) s.getValue());
					}
				}
			}
		}
	}

	/**
	 * The response is null, so this helper can only drive getters, which never touch rsp.
	 */
	private static Object fetch(String param, String value) throws Exception {
		SAMLGetterCallback cb = new SAMLGetterCallback();
		cb.setType((byte) 3);
		cb.setName(param);
		new Handler(new TestHttpRequest().parameter(param, value), null).handle(new Callback[] {cb});
		return cb.getValue();
	}

	@Test
	void getterCallbackParsesResponseAndArtifactSetterPassesValue() throws Exception {
		SAML2Response response = SAML2ProtocolFactory.getInstance().createResponse("_r1",
				SAML2Constants.STATUS_CODE_TOP_LEVEL_SUCCESS, new Date(), null);
		response.setInResponseTo("req-1");
		// The generated response is base64-encoded and sent as a posted parameter. The parsed
		// result keeps InResponseTo and the top-level status.
		Object parsed = fetch("SAMLResponse", SAML2Utils.encodeBase64AsString(response.generate()));
		assertEquals("req-1", ((SAML2Response) parsed).getInResponseTo());
		assertEquals(SAML2Constants.STATUS_CODE_TOP_LEVEL_SUCCESS, ((SAML2Response) parsed).getTopLevelStatusCode());

		// A 20-byte handle with one nonzero byte shows that the handle bytes, together with
		// endpoint index 2, survive the encode and parse.
		byte[] handle = new byte[20];
		handle[0] = 7;
		String art = SAML2DataFactory.getInstance().createSAML2Artifact(2, "https://idp.example.com", handle).getValue();
		SAML2Artifact artifact = (SAML2Artifact) fetch("SAMLart", art);
		assertEquals(2, artifact.getEndpointIndex());
		assertArrayEquals(handle, artifact.getMessageHandle());

		TestHttpResponse rsp = new TestHttpResponse();
		SAMLSetterCallback set = new SAMLSetterCallback();
		set.setType((byte) 1);
		set.setName("Location");
		set.setValue("https://sp.example.com/acs");
		// A null request is enough because the handler reads req only for getters.
		new Handler(null, rsp).handle(new Callback[] {set});
		assertEquals("https://sp.example.com/acs", rsp.headers.get("Location"));
	}

	@Test
	void getterCallbackRules() throws Exception {
		// Base64 text that is no SAML response, and an artifact value that cannot be parsed, are
		// both refused rather than returned.
		assertThrows(SecurityException.class, () -> fetch("SAMLResponse", SAML2Utils.encodeBase64AsString("<a/>")));
		assertThrows(SecurityException.class, () -> fetch("SAMLart", "AAQ="));
		assertEquals("https://sp.example.com/x", fetch("saml2redirect", "https://sp.example.com/x"));
		assertArrayEquals(new String[] {"v"}, (String[]) fetch("other", "v"));
		// A string set on an assertion-typed callback is not kept: getValue gives null.
		SAMLGetterCallback cb = new SAMLGetterCallback();
		cb.setType(SAMLGetterCallback.TYPE_SAML2ASSERTION);
		cb.setValue("not an assertion");
		assertNull(cb.getValue());
	}
}
