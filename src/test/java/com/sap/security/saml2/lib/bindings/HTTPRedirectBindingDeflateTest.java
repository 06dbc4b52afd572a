/*
 * Checks the HTTP-Redirect DEFLATE binding end to end. A SAML token and an optional relay state
 * are wrapped by the data factory into a payload, which may be signed with a test private key and
 * is then turned into a query string or a Location URL. That text is read back with
 * extractRedirectPayload, from either a request's query string or a raw string, and checked
 * against a certificate. Because the factory refuses tokens that are already signed, each test
 * builds its request through the unsigned authnRequest helper rather than sharing a signed
 * instance.
 */
package com.sap.security.saml2.lib.bindings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.interfaces.assertions.AnyType;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutResponse;
import com.sap.security.saml2.lib.test.TestHttpRequest;
import com.sap.security.saml2.lib.test.TestHttpResponse;
import com.sap.security.saml2.lib.test.TestKeys;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class HTTPRedirectBindingDeflateTest {

	/**
	 * Serves as both the request destination and the redirect base URL. Later tests cut off
	 * SSO.length() + 1 characters to get the bare query, so this value must not contain a '?'.
	 */
	private static final String SSO = "https://idp.example.com/sso";

	/**
	 * Returns a new unsigned request on each call, so signing in one test never leaks into another
	 * and the payload factory accepts it.
	 */
	private static SAML2AuthRequest authnRequest() throws Exception {
		SAML2AuthRequest request = SAML2ProtocolFactory.getInstance().createAuthnRequest("_req1", new Date());
		request.setDestination(SSO);
		request.setIssuer(SAML2DataFactory.getInstance().createSAML2NameID("https://sp.example.com"));
		return request;
	}

	@Test
	void redirectsSignedAuthnRequest() throws Exception {
		// The relay state holds a space and an ampersand to check form encoding in the URL: "rs
		// a&b" is expected as "rs+a%26b".
		RedirectPayloadDeflate payload = SAML2DataFactory.getInstance().createRedirectPayloadDeflate(authnRequest(), "rs a&b");
		payload.sign(TestKeys.privateKey("sp"));
		TestHttpResponse response = new TestHttpResponse();
		HTTPRedirectBindingDeflate.redirect(response, SSO, payload);

		String location = response.redirectLocation;
		assertTrue(location.startsWith(SSO + "?SAMLRequest="), location);
		// The parameters must appear in this order, SAMLRequest, then RelayState, then SigAlg,
		// then Signature.
		assertTrue(location.contains("&RelayState=rs+a%26b&SigAlg="), location);
		assertTrue(location.contains("&Signature="), location);
		// If the base URL already carries a query, the payload is joined with '&' instead of '?',
		// giving ".../sso?a=1&SAMLRequest=...".
		assertEquals(SSO + "?a=1&" + payload.getQueryString(),
				HTTPRedirectBindingDeflate.generateRedirectLocationURL(SSO + "?a=1", payload));
	}

	@Test
	void receivesSignedAuthnRequestAndValidatesSignature() throws Exception {
		// A null digest keeps the default and the query must name rsa-sha1; setting the SHA-256
		// URI must switch SigAlg to rsa-sha256.
		for (String digest : new String[] { null, "http://www.w3.org/2001/04/xmlenc#sha256" }) {
			RedirectPayloadDeflate sent = SAML2DataFactory.getInstance().createRedirectPayloadDeflate(authnRequest(), "rs a&b");
			if (digest != null) {
				sent.setDigestAlgorithm(digest);
			}
			sent.sign(TestKeys.privateKey("sp"));
			String query = sent.getQueryString();
			assertTrue(query.contains(digest == null ? "rsa-sha1" : "rsa-sha256"), query);

			TestHttpRequest request = new TestHttpRequest();
			// The request overload of extractRedirectPayload reads this field.
			request.queryString = query;
			RedirectPayloadDeflate received = HTTPRedirectBindingDeflate.extractRedirectPayload(request);
			SAML2AuthRequest token = assertInstanceOf(SAML2AuthRequest.class, received.getSAMLPayload());
			assertEquals("_req1", token.getID());
			assertEquals(SSO, token.getDestination());
			assertEquals("rs a&b", received.getRelayState());
			assertTrue(received.isSigned());
			// validateSignature reports failure by throwing, so returning normally is the success
			// check.
			received.validateSignature(TestKeys.certificate("sp"));

			assertThrows(SAML2Exception.class, () -> received.validateSignature(TestKeys.certificate("idp")));
			// Changing a single relay-state character without signing again must fail validation,
			// which shows that the signed data includes the RelayState parameter as sent.
			RedirectPayloadDeflate changed = HTTPRedirectBindingDeflate.extractRedirectPayload(query.replace("RelayState=rs", "RelayState=rt"));
			assertThrows(SAML2Exception.class, () -> changed.validateSignature(TestKeys.certificate("sp")));
		}
	}

	@Test
	void receivesRequestLongerThanOneInflateBuffer() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		List<AnyType> extensions = new ArrayList<AnyType>();
		// Thirty extension elements with long names and text push the generated XML past the size
		// asserted below.
		for (int i = 0; i < 30; i++) {
			Element attribute = doc.createElementNS("urn:test:ext", "t:RequestedAttribute");
			attribute.setAttribute("Name", "urn:oid:1.3.6.1.4.1.5923.1.1.1." + i + ".requested-attribute-name");
			attribute.setTextContent("requested attribute " + i + " with a friendly description");
			extensions.add(SAML2DataFactory.getInstance().createAnyType(attribute));
		}
		SAML2AuthRequest request = authnRequest();
		request.setExtensions(extensions);
		// Guards the test itself: if the extensions shrink, the XML would no longer be longer than
		// 4092 characters and the long-payload path would go untested.
		assertTrue(request.generate().length() > 4092);

		RedirectPayloadDeflate sent = SAML2DataFactory.getInstance().createRedirectPayloadDeflate(request, "big");
		sent.sign(TestKeys.privateKey("sp"));
		String location = HTTPRedirectBindingDeflate.generateRedirectLocationURL(SSO, sent);
		TestHttpRequest http = new TestHttpRequest();
		// Skips the base URL and the '?' separator, leaving only the query string.
		http.queryString = location.substring(SSO.length() + 1);
		RedirectPayloadDeflate received = HTTPRedirectBindingDeflate.extractRedirectPayload(http);
		SAML2AuthRequest token = assertInstanceOf(SAML2AuthRequest.class, received.getSAMLPayload());
		assertEquals("_req1", token.getID());
		// All 30 extensions must come back after the deflate, encode, decode and inflate round
		// trip.
		assertEquals(30, token.getExtensions().size());
		received.validateSignature(TestKeys.certificate("sp"));
	}

	@Test
	void artifactTravelsWithRelayState() throws Exception {
		SAML2Artifact artifact = SAML2DataFactory.getInstance().createSAML2Artifact(1, "https://idp.example.com", new byte[20]);
		RedirectPayloadDeflate sent = SAML2DataFactory.getInstance().createRedirectPayloadDeflate(artifact, "state1");
		assertEquals("state1", sent.getRelayState());
		String location = HTTPRedirectBindingDeflate.generateRedirectLocationURL(SSO, sent);

		// Uses the raw-string overload, which needs no request object.
		RedirectPayloadDeflate received = HTTPRedirectBindingDeflate.extractRedirectPayload(location.substring(SSO.length() + 1));
		assertEquals(artifact.getValue(), ((SAML2Artifact) received.getSAMLPayload()).getValue());
		assertEquals("state1", received.getRelayState());
		assertFalse(received.isSigned());
		// An unsigned payload has nothing to validate, so validateSignature throws instead of
		// passing quietly.
		assertThrows(SAML2Exception.class, () -> received.validateSignature(TestKeys.certificate("idp")));
	}

	@Test
	void logoutResponseTravelsAndSignedTokenIsRefused() throws Exception {
		SAML2LogoutResponse logout = SAML2ProtocolFactory.getInstance().createLogoutResponse("_req2",
				"urn:oasis:names:tc:SAML:2.0:status:Success", new Date());
		logout.setInResponseTo("_req2");
		// An empty relay state is treated like null: no RelayState parameter is written, and after
		// the round trip getRelayState returns null.
		RedirectPayloadDeflate sent = SAML2DataFactory.getInstance().createRedirectPayloadDeflate(logout, "");
		// A response token travels in the SAMLResponse parameter, not in SAMLRequest.
		assertTrue(sent.getQueryString().startsWith("SAMLResponse="), sent.getQueryString());
		assertFalse(sent.getQueryString().contains("RelayState"));
		RedirectPayloadDeflate received = HTTPRedirectBindingDeflate.extractRedirectPayload(sent.getQueryString());
		SAML2LogoutResponse token = assertInstanceOf(SAML2LogoutResponse.class, received.getSAMLPayload());
		assertEquals("_req2", token.getInResponseTo());
		assertNull(received.getRelayState());

		SAML2AuthRequest signed = authnRequest();
		// Redirect signatures cover the query, so a token that already carries its own signature
		// is refused when the payload is created; the reason is in the cause's message.
		signed.sign(TestKeys.privateKey("sp"));
		SAML2Exception e = assertThrows(SAML2Exception.class, () -> SAML2DataFactory.getInstance().createRedirectPayloadDeflate(signed, null));
		assertTrue(e.getCause().getMessage().contains("must not be signed"), e.getCause().getMessage());
	}

	@Test
	void rejectsBadArgumentsAndQueries() throws Exception {
		RedirectPayloadDeflate payload = SAML2DataFactory.getInstance().createRedirectPayloadDeflate(authnRequest(), null);
		// A null relay state also leaves out the RelayState parameter.
		assertFalse(payload.getQueryString().contains("RelayState"));
		assertThrows(SAML2Exception.class, () -> HTTPRedirectBindingDeflate.generateRedirectLocationURL("", payload));
		assertThrows(SAML2Exception.class, () -> HTTPRedirectBindingDeflate.generateRedirectLocationURL(SSO, null));
		TestHttpResponse response = new TestHttpResponse();
		// Fails before anything is written, so no Location header is set on the response.
		assertThrows(SAML2Exception.class, () -> HTTPRedirectBindingDeflate.redirect(response, null, payload));
		assertNull(response.redirectLocation);
		// A query without any SAML message parameter yields null instead of an exception, and so
		// does a null string.
		assertNull(HTTPRedirectBindingDeflate.extractRedirectPayload("a=1&RelayState=x"));
		assertNull(HTTPRedirectBindingDeflate.extractRedirectPayload((String) null));
		// An empty SAMLRequest value and a value that does not inflate to a token both throw.
		assertThrows(SAML2Exception.class, () -> HTTPRedirectBindingDeflate.extractRedirectPayload("SAMLRequest=&RelayState=x"));
		assertThrows(SAML2Exception.class, () -> HTTPRedirectBindingDeflate.extractRedirectPayload("SAMLRequest=bm90IGRlZmxhdGVk"));
	}
}
