package com.sap.security.saml2.lib.bindings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutResponse;
import com.sap.security.saml2.lib.test.TestHttpRequest;
import com.sap.security.saml2.lib.test.TestHttpResponse;

import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class HTTPPostBindingTest {

	private static final String ACS = "https://sp.example.com/acs?a=1&b=2";

	/** Reads the hidden inputs back the way a browser posting the form would (entities decoded). */
	private static TestHttpRequest post(String form) {
		TestHttpRequest request = new TestHttpRequest();
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"/>").matcher(form);
		while (m.find()) {
			request.parameter(m.group(1), HTTPPostBinding.decodeHTML(m.group(2)));
		}
		request.contentLength = form.length();
		return request;
	}

	private static void assertFormHeaders(TestHttpResponse response) {
		assertEquals("text/html", response.contentType);
		assertEquals("utf-8", response.characterEncoding);
		assertEquals("no-cache, no-store, must-revalidate", response.headers.get("Cache-Control"));
		assertEquals("no-cache", response.headers.get("Pragma"));
	}

	@Test
	void sendsAndReceivesAuthnRequest() throws Exception {
		SAML2AuthRequest authn = SAML2ProtocolFactory.getInstance().createAuthnRequest("_post1", new Date());
		authn.setDestination(ACS);
		TestHttpResponse response = new TestHttpResponse();
		HTTPPostBinding.sendSAML2Request(new TestHttpRequest(), response, authn, "a \"b\" <c>");

		String form = response.body.toString();
		assertFormHeaders(response);
		assertTrue(form.contains("document.write(\"Please wait while you are forwarded.\");"), form);
		assertTrue(form.contains("Scripts are turned off in your browser. Press the button below to continue."), form);
		assertTrue(form.contains("<form method=\"post\" action=\"https://sp.example.com/acs?a=1&amp;b=2\">"), form);
		assertTrue(form.endsWith("<input type=\"submit\" value=\"Continue\"/></noscript></form></body></html>"), form);

		TestHttpRequest received = post(form);
		assertEquals(authn.generate(), new String(Base64.getDecoder().decode(received.getParameter("SAMLRequest")), "UTF-8"));
		String xml = HTTPPostBinding.extractSAMLRequest(received);
		SAML2AuthRequest parsed = SAML2ProtocolFactory.getInstance().createAuthnRequest(xml);
		parsed.parse();
		assertEquals("_post1", parsed.getID());
		assertTrue(form.contains("name=\"RelayState\" value=\"a&#32;&quot;b&quot;&#32;&lt;c&gt;\"/>"), form);
		assertEquals("a \"b\" <c>", HTTPPostBinding.extractSAMLRelayState(received));
	}

	@Test
	void sendsAndReceivesResponse() throws Exception {
		SAML2LogoutResponse logout = SAML2ProtocolFactory.getInstance().createLogoutResponse("_req9",
				"urn:oasis:names:tc:SAML:2.0:status:Success", new Date());
		logout.setDestination(ACS);
		logout.setInResponseTo("_req9");
		TestHttpResponse response = new TestHttpResponse();
		HTTPPostBinding.sendSAML2Response(new TestHttpRequest(), response, logout, null);

		assertFormHeaders(response);
		TestHttpRequest received = post(response.body.toString());
		assertNull(HTTPPostBinding.extractSAMLRelayState(received));
		assertNull(HTTPPostBinding.extractSAMLRequest(received));
		String xml = HTTPPostBinding.extractSAMLResponse(received);
		assertEquals(logout.generate(), xml);
		SAML2LogoutResponse parsed = SAML2ProtocolFactory.getInstance().createLogoutResponse(xml);
		parsed.parse();
		assertEquals("_req9", parsed.getInResponseTo());
		assertEquals("urn:oasis:names:tc:SAML:2.0:status:Success", parsed.getTopLevelStatusCode());
	}

	@Test
	void sendsArtifactAndEmptyForm() throws Exception {
		SAML2Artifact artifact = SAML2DataFactory.getInstance().createSAML2Artifact(2, "https://idp.example.com", new byte[20]);
		TestHttpResponse response = new TestHttpResponse();
		HTTPPostBinding.sendSAML2Artifact(new TestHttpRequest(), response, artifact, "rs", ACS);
		assertFormHeaders(response);
		TestHttpRequest received = post(response.body.toString());
		assertEquals(artifact.getValue(), HTTPPostBinding.extractSAMLart(received));
		assertEquals("rs", HTTPPostBinding.extractSAMLRelayState(received));

		TestHttpResponse empty = new TestHttpResponse();
		HTTPPostBinding.sendEmptyForm(new TestHttpRequest(), empty, ACS);
		assertFormHeaders(empty);
		String form = empty.body.toString();
		assertTrue(form.contains("action=\"https://sp.example.com/acs?a=1&amp;b=2\"><noscript><input type=\"submit\" value=\"Continue\"/>"), form);
		assertFalse(form.contains("type=\"hidden\""), form);
	}

	@Test
	void anchorCookieScriptIsAddedOnlyWhenAsked() throws Exception {
		String plain = HTTPPostBinding.generateRequestForm("<x/>", "r'1", ACS, Locale.ENGLISH);
		assertTrue(plain.contains("<body onload=\"document.forms[0].submit()\">"), plain);
		String cookie = HTTPPostBinding.generateRequestForm("<x/>", "r'1", ACS, Locale.ENGLISH, true, true, false);
		assertTrue(cookie.contains("var anchorCookie='r\\u00271_anchor=&quot;'"), cookie);
		assertTrue(cookie.contains("'; Secure; SameSite=None';"), cookie);
		String partitioned = HTTPPostBinding.generateRequestForm("<x/>", "r", ACS, Locale.ENGLISH, true, false, true);
		assertTrue(partitioned.contains("SameSite=None; Partitioned';"), partitioned);
		assertTrue(HTTPPostBinding.generateRequestForm("<x/>", null, ACS, Locale.ENGLISH, true, true, true)
				.contains("<body onload=\"document.forms[0].submit()\">"));
	}

	@Test
	void refusesEmptyFormsAndOversizedRequests() throws Exception {
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.generateRequestForm("", null, ACS, Locale.ENGLISH));
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.generateResponseForm("<x/>", null, "", Locale.ENGLISH));
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.generateArtifactForm(null, null, ACS, Locale.ENGLISH));
		SAML2AuthRequest noDestination = SAML2ProtocolFactory.getInstance().createAuthnRequest("_post2", new Date());
		TestHttpResponse response = new TestHttpResponse();
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.sendSAML2Request(new TestHttpRequest(), response, noDestination, null));
		assertEquals("", response.body.toString());

		TestHttpRequest big = new TestHttpRequest().parameter("SAMLRequest", "PHgvPg==").parameter("SAMLResponse", "PHgvPg==")
				.parameter("SAMLart", "AAQ=");
		big.contentLength = 32 * 1024 + 1;
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.extractSAMLRequest(big));
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.extractSAMLResponse(big));
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.extractSAMLart(big));
		big.contentLength = 32 * 1024;
		assertEquals("<x/>", HTTPPostBinding.extractSAMLRequest(big));
		TestHttpRequest longParameter = new TestHttpRequest().parameter("SAMLResponse", "A".repeat(32 * 1024 + 4));
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.extractSAMLResponse(longParameter));
	}
}
