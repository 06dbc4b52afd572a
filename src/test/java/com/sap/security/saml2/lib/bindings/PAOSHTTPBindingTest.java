/*
 * Tests the PAOS binding used for ECP single sign-on. It checks that ECP-capable agents and PAOS
 * messages are detected from the Accept, PAOS and Content-Type headers. The SP wraps an
 * AuthnRequest in a SOAP envelope with PAOS and ECP header blocks, written either straight to a
 * response or through a setter callback. The IdP's reply with an ECP Response header is then read
 * back, with its relay state, on the SP side. The getter callbacks, once handled with a Handler
 * around a request, must give the same answers as that request, and ecpResponseEnvelope supplies
 * the IdP envelope that the extraction tests reuse.
 */
package com.sap.security.saml2.lib.bindings;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.security.saml2.lib.callbacks.SAML2GetterCallbacksPAOSHeaders;
import com.sap.security.saml2.lib.callbacks.SAML2GetterCallbacksPAOSMessage;
import com.sap.security.saml2.lib.callbacks.SAML2SetterCallbacksPAOSMessage;
import com.sap.security.saml2.lib.callbacks.SAMLCallbacksTest.Handler;
import com.sap.security.saml2.lib.common.SAML2Constants;
import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.interfaces.bindings.ECPResponseMessage;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderECPRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;
import com.sap.security.saml2.lib.test.TestHttpRequest;
import com.sap.security.saml2.lib.test.TestHttpResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import javax.xml.soap.MimeHeaders;

import org.junit.jupiter.api.Test;

class PAOSHTTPBindingTest {

	/**
	 * This media type must be listed in Accept for ECP support and sent as Content-Type for a PAOS
	 * message.
	 */
	private static final String PAOS = "application/vnd.paos+xml";
	/**
	 * Holds the PAOS version and the ECP service URN. ecpDetectionRules shows that changing either
	 * part, or sending only the service, makes isUserAgentSupportECP return false.
	 */
	private static final String PAOS_HEADER = "ver=\"urn:liberty:paos:2003-08\"; \"urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp\"";
	private static final String ACS = "https://sp.example.com/acs";

	private static SAML2AuthRequest authnRequest() throws Exception {
		SAML2AuthRequest req = SAML2ProtocolFactory.getInstance().createAuthnRequest("_a1", new Date());
		req.setIssuer(SAML2DataFactory.getInstance().createSAML2NameID("https://sp.example.com"));
		// The IdP side later reads this consumer URL back out of the forwarded envelope.
		req.setAssertionConsumerServiceURL(ACS);
		return req;
	}

	/** The SOAP envelope the IdP sends back to the ECP client. */
	private static String ecpResponseEnvelope(String relayState) throws Exception {
		SAML2Response response = SAML2ProtocolFactory.getInstance().createResponse("_r1",
				SAML2Constants.STATUS_CODE_TOP_LEVEL_SUCCESS, new Date(), null);
		// Matches the ID "_a1" set by authnRequest, so the extraction tests can check the link
		// between request and response.
		response.setInResponseTo("_a1");
		TestHttpResponse rsp = new TestHttpResponse();
		// A null relay state must write no RelayState header at all, as
		// idpSendsResponseWithECPHeader checks.
		PAOSHTTPBinding.sendSAML2Response(rsp, PAOSDataFactory.getInstance().createECPResponse(ACS), relayState, response);
		return rsp.body.toString();
	}

	@Test
	void userAgentSupportsECP() throws Exception {
		// The PAOS type is only one entry in a list in Accept, so detection must search the list
		// instead of comparing the whole header.
		TestHttpRequest req = new TestHttpRequest().header("Accept", "text/html, " + PAOS)
				.header("PAOS", PAOS_HEADER).header("Content-Type", PAOS);
		assertTrue(PAOSHTTPBinding.isUserAgentSupportECP(req));
		assertTrue(PAOSHTTPBinding.isPAOSMessage(req));
		SAML2GetterCallbacksPAOSHeaders cb = new SAML2GetterCallbacksPAOSHeaders();
		// Handling the callback copies the request's headers into it, after which both overloads
		// must agree.
		cb.handle(new Handler(req, null));
		assertTrue(PAOSHTTPBinding.isUserAgentSupportECP(cb));
		assertTrue(PAOSHTTPBinding.isPAOSMessage(cb));
		// further service values may follow the ECP service
		req.header("PAOS", PAOS_HEADER + ";\"urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp:2.0:WantAuthnRequestsSigned\"");
		assertTrue(PAOSHTTPBinding.isUserAgentSupportECP(req));
	}

	@Test
	void spSendsAuthnRequestToECPClient() throws Exception {
		// The ECP header fields are expected as ProviderName and IsPassive attributes, with the
		// IDP list entry shown as ProviderID.
		SOAPHeaderECPRequest ecp = PAOSDataFactory.getInstance().createECPRequest();
		ecp.setProviderName("SP");
		ecp.setPassive(true);
		ecp.setIDPList(List.of(SAML2DataFactory.getInstance().createSAML2IDPEntry("https://idp.example.com")));
		SAML2AuthRequest authn = authnRequest();
		TestHttpResponse rsp = new TestHttpResponse();
		PAOSHTTPBinding.sendSAML2AuthnRequest(rsp, PAOSDataFactory.getInstance().createPAOSRequest(ACS), ecp, "rs-1", authn);
		assertEquals(PAOS, rsp.contentType);
		String body = rsp.body.toString();
		// This equals the character count only because the body is ASCII; the non-ASCII test shows
		// that the length is counted in bytes.
		assertEquals(body.length(), rsp.contentLength);
		// Both Header blocks must come before the Body. The PAOS Request carries
		// responseConsumerURL; the lookahead lets IsPassive stand anywhere in the ECP Request tag
		// alongside ProviderName; then come the IDP entry and RelayState "rs-1", and the Body
		// holds the AuthnRequest.
		assertTrue(body.matches("(?s).*<[\\w-]+:Header>.*:Request[^>]*responseConsumerURL=\"" + ACS + "\".*"
				+ ":Request(?=[^>]*IsPassive=\"true\")[^>]*ProviderName=\"SP\".*ProviderID=\"https://idp.example.com\".*:RelayState[^>]*>rs-1<.*</[\\w-]+:Header>.*<[\\w-]+:Body>.*:AuthnRequest.*"), body);

		// This overload takes no response; the envelope is only written when the returned callback
		// is handled.
		SAML2SetterCallbacksPAOSMessage cb = PAOSHTTPBinding.sendSAML2AuthnRequest(
				PAOSDataFactory.getInstance().createPAOSRequest(ACS), ecp, "rs-1", authn);
		TestHttpResponse cbRsp = new TestHttpResponse();
		// The status is preset to 0, so the 200 check below proves that the callback sets it.
		cbRsp.status = 0;
		cb.handle(new Handler(null, cbRsp));
		assertEquals(200, cbRsp.status);
		assertEquals(PAOS, cbRsp.headers.get("Content-Type"));
		assertEquals(body, cbRsp.body.toString());

		// the ECP client forwards the request to the IdP
		SAML2AuthRequest atIdP = PAOSHTTPBinding.extractSAML2AuthnRequest(
				new TestHttpRequest().header("Content-Type", "text/xml").body(body));
		assertEquals("_a1", atIdP.getID());
		assertEquals(ACS, atIdP.getAssertionConsumerServiceURL());
	}

	@Test
	void idpSendsResponseWithECPHeader() throws Exception {
		String body = ecpResponseEnvelope(null);
		assertTrue(body.matches("(?s).*<[\\w-]+:Header>.*:Response[^>]*AssertionConsumerServiceURL=\"" + ACS
				+ "\".*</[\\w-]+:Header>.*<[\\w-]+:Body>.*:Response.*InResponseTo=\"_a1\".*"), body);
		assertFalse(body.contains("RelayState"));
	}

	@Test
	void spReadsECPResponseMessage() throws Exception {
		String body = ecpResponseEnvelope("rs-1");
		TestHttpRequest req = new TestHttpRequest().header("Content-Type", PAOS).body(body);
		assertTrue(PAOSHTTPBinding.isPAOSMessage(req));
		ECPResponseMessage msg = PAOSHTTPBinding.extractECPResponseMessage(req);
		assertEquals("_a1", msg.getSAML2Response().getInResponseTo());
		assertEquals("rs-1", msg.getRelayState());

		SAML2GetterCallbacksPAOSMessage cb = new SAML2GetterCallbacksPAOSMessage();
		cb.handle(new Handler(req, null));
		assertEquals("rs-1", PAOSHTTPBinding.extractECPResponseMessage(cb).getRelayState());

		// The stream overload needs only MIME headers, and empty ones are enough here.
		msg = PAOSHTTPBinding.extractECPResponseMessage(
				new ByteArrayInputStream(ecpResponseEnvelope(null).getBytes(StandardCharsets.UTF_8)), new MimeHeaders());
		assertEquals(SAML2Constants.STATUS_CODE_TOP_LEVEL_SUCCESS, msg.getSAML2Response().getTopLevelStatusCode());
		assertNull(msg.getRelayState());
	}

	@Test
	void nonAsciiMessagesAreSentAsUTF8WithTheirByteLength() throws Exception {
		SAML2Response response = SAML2ProtocolFactory.getInstance().createResponse("_r1",
				SAML2Constants.STATUS_CODE_TOP_LEVEL_SUCCESS, new Date(), null);
		// "Grüße" has 5 characters but 7 UTF-8 bytes, because ü and ß take two bytes each, so
		// Content-Length has to be the byte count.
		response.setStatusMessage("Grüße");
		TestHttpResponse rsp = new TestHttpResponse();
		PAOSHTTPBinding.sendSAML2Response(rsp, PAOSDataFactory.getInstance().createECPResponse(ACS), null, response);
		assertEquals("UTF-8", rsp.characterEncoding);
		assertEquals(rsp.body.toString().getBytes(StandardCharsets.UTF_8).length, rsp.contentLength);

		rsp = new TestHttpResponse();
		PAOSHTTPBinding.sendSAML2AuthnRequest(rsp, PAOSDataFactory.getInstance().createPAOSRequest(ACS),
				PAOSDataFactory.getInstance().createECPRequest(), "Seite-ä", authnRequest());
		assertEquals("UTF-8", rsp.characterEncoding);
		int length = rsp.body.toString().getBytes(StandardCharsets.UTF_8).length;
		assertEquals(length, rsp.contentLength);
		// The callback path must report the same byte length, as a Content-Length header string.
		SAML2SetterCallbacksPAOSMessage cb = PAOSHTTPBinding.sendSAML2AuthnRequest(PAOSDataFactory.getInstance().createPAOSRequest(ACS),
				PAOSDataFactory.getInstance().createECPRequest(), "Seite-ä", authnRequest());
		TestHttpResponse cbRsp = new TestHttpResponse();
		cb.handle(new Handler(null, cbRsp));
		assertEquals(String.valueOf(length), cbRsp.headers.get("Content-Length"));
	}

	@Test
	void ecpDetectionRules() throws Exception {
		// Each row is an Accept value and a PAOS header value (null for none). The rows cover:
		// PAOS missing from Accept, no PAOS header, the service without ver, another version, and
		// another service.
		String[][] notECP = {
				{"text/html", PAOS_HEADER},
				{PAOS, null},
				{PAOS, "urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp"},
				{PAOS, PAOS_HEADER.replace("2003-08", "2006-01")},
				{PAOS, PAOS_HEADER.replace("SSO:ecp", "SSO:browser")}};
		for (String[] h : notECP) {
			TestHttpRequest req = new TestHttpRequest().header("Accept", h[0]);
			if (h[1] != null) {
				req.header("PAOS", h[1]);
			}
			assertFalse(PAOSHTTPBinding.isUserAgentSupportECP(req), h[0] + " / " + h[1]);
		}
		// A PAOS message needs the PAOS Content-Type; text/xml or no header at all gives false.
		assertFalse(PAOSHTTPBinding.isPAOSMessage(new TestHttpRequest().header("Content-Type", "text/xml")));
		assertFalse(PAOSHTTPBinding.isPAOSMessage(new TestHttpRequest()));
		// An unhandled callback yields false instead of an exception, unlike
		// extractECPResponseMessage at the end of the file.
		SAML2GetterCallbacksPAOSHeaders unhandled = new SAML2GetterCallbacksPAOSHeaders();
		assertFalse(PAOSHTTPBinding.isUserAgentSupportECP(unhandled));
		assertFalse(PAOSHTTPBinding.isPAOSMessage(unhandled));
	}

	@Test
	void sendAuthnRequestRejectsMissingParts() throws Exception {
		PAOSDataFactory f = PAOSDataFactory.getInstance();
		TestHttpResponse rsp = new TestHttpResponse();
		// A null PAOSRequest is reported in the cause, and nothing (no content type and no body)
		// reaches the response, so the check runs before any output.
		SAML2Exception e = assertThrows(SAML2Exception.class,
				() -> PAOSHTTPBinding.sendSAML2AuthnRequest(rsp, null, f.createECPRequest(), null, authnRequest()));
		assertEquals("PAOSRequest cannot be null", e.getCause().getMessage());
		assertNull(rsp.contentType);
		assertEquals("", rsp.body.toString());
		// For the callback overload, missing parts are reported in the exception's own message,
		// not in its cause.
		e = assertThrows(SAML2Exception.class,
				() -> PAOSHTTPBinding.sendSAML2AuthnRequest(f.createPAOSRequest(ACS), null, null, authnRequest()));
		assertEquals("ECPRequest cannot be null", e.getMessage());
		e = assertThrows(SAML2Exception.class,
				() -> PAOSHTTPBinding.sendSAML2AuthnRequest(f.createPAOSRequest(ACS), f.createECPRequest(), null, null));
		assertEquals("SAML2AuthnRequest cannot be null", e.getMessage());
		// an empty relay state adds no RelayState header
		SAML2SetterCallbacksPAOSMessage cb = PAOSHTTPBinding.sendSAML2AuthnRequest(f.createPAOSRequest(ACS),
				f.createECPRequest(), "", authnRequest());
		TestHttpResponse cbRsp = new TestHttpResponse();
		cb.handle(new Handler(null, cbRsp));
		assertFalse(cbRsp.body.toString().contains("RelayState"));
	}

	@Test
	void extractionRejectsWrongMessages() throws Exception {
		TestHttpResponse rsp = new TestHttpResponse();
		// An SP envelope that holds an AuthnRequest must be refused by the response extractor, and
		// the IdP envelope must be refused by the request extractor.
		PAOSHTTPBinding.sendSAML2AuthnRequest(rsp, PAOSDataFactory.getInstance().createPAOSRequest(ACS),
				PAOSDataFactory.getInstance().createECPRequest(), null, authnRequest());
		String authnEnvelope = rsp.body.toString();
		SAML2Exception e = assertThrows(SAML2Exception.class, () -> PAOSHTTPBinding.extractECPResponseMessage(
				new TestHttpRequest().header("Content-Type", PAOS).body(authnEnvelope)));
		assertTrue(e.getMessage().startsWith("Received invalid SAML2 Response"), e.getMessage());
		e = assertThrows(SAML2Exception.class, () -> PAOSHTTPBinding.extractSAML2AuthnRequest(
				new TestHttpRequest().header("Content-Type", "text/xml").body(ecpResponseEnvelope(null))));
		assertTrue(e.getMessage().startsWith("Received invalid SAML2 AuthnRequest"), e.getMessage());
		e = assertThrows(SAML2Exception.class, () -> PAOSHTTPBinding.extractSAML2AuthnRequest(
				new TestHttpRequest().header("Content-Type", "text/xml").body("<a/>")));
		assertEquals("Could not extract SAML2 AuthnRequest", e.getMessage());
		// Extraction from an unhandled callback throws, whereas the detection methods only return
		// false.
		e = assertThrows(SAML2Exception.class,
				() -> PAOSHTTPBinding.extractECPResponseMessage(new SAML2GetterCallbacksPAOSMessage()));
		assertEquals("Received PAOS message callbacks are not handled", e.getMessage());
		// a RelayState header of another namespace is not the ECP relay state
		String foreign = ecpResponseEnvelope("rs-1").replace("urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp", "urn:other");
		assertNull(PAOSHTTPBinding.extractECPResponseMessage(
				new TestHttpRequest().header("Content-Type", PAOS).body(foreign)).getRelayState());
	}
}
