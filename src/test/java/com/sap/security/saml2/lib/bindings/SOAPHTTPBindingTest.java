/*
 * Tests the SOAP-over-HTTP binding from both ends. On the client side, sendSOAPRequest posts a
 * SAML request over an HttpURLConnection and parses the reply into a response object. On the
 * server side, extractSAMLRequest, writeSuccessfulSOAPResponse and writeFaultSOAPResponse read and
 * write envelopes on the test request and response. The call helper joins the two over real HTTP:
 * a JDK HttpServer on the loopback address copies each exchange into test objects, runs a Servlet
 * lambda and copies the status, headers and body back. The server is stopped after each call.
 */
package com.sap.security.saml2.lib.bindings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.common.exceptions.SAML2SOAPFaultException;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ArtifactResolve;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ArtifactResponse;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2RequestBase;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ResponseBase;
import com.sap.security.saml2.lib.test.TestHttpRequest;
import com.sap.security.saml2.lib.test.TestHttpResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SOAPHTTPBindingTest {

	private static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";
	/**
	 * Opening tag that the writer is expected to emit exactly; it is used both to build inputs and
	 * to compare output.
	 */
	private static final String ENVELOPE = "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\">";

	/**
	 * Builds a resolve with ID "_resolve1", which the client tests expect to see back as
	 * InResponseTo.
	 */
	private static SAML2ArtifactResolve artifactResolve() throws Exception {
		SAML2Artifact artifact = SAML2DataFactory.getInstance().createSAML2Artifact(0, "https://idp.example.com", new byte[20]);
		SAML2ArtifactResolve resolve = SAML2ProtocolFactory.getInstance().createArtifactResolve("_resolve1", new Date(), artifact);
		resolve.setIssuer(SAML2DataFactory.getInstance().createSAML2NameID("https://sp.example.com"));
		return resolve;
	}

	/** The peer's servlet, run by the test server for each call. */
	private interface Servlet {
		void service(TestHttpRequest request, TestHttpResponse response) throws Exception;
	}

	private static SAML2ResponseBase call(String samlRequest, Servlet servlet, Integer forcedStatus) throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/soap", (HttpExchange exchange) -> {
			TestHttpRequest request = new TestHttpRequest();
			// Only the first value of each header is copied into the test request.
			exchange.getRequestHeaders().forEach((name, values) -> request.header(name, values.get(0)));
			request.body(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			TestHttpResponse response = new TestHttpResponse();
			try {
				servlet.service(request, response);
			} catch (Exception e) {
				// A servlet exception becomes a 599 reply, so the exchange still completes and the
				// client sees a failure instead of waiting.
				response.status = 599;
			}
			byte[] body = response.body.toString().getBytes(StandardCharsets.UTF_8);
			for (Map.Entry<String, String> header : response.headers.entrySet()) {
				exchange.getResponseHeaders().set(header.getKey(), header.getValue());
			}
			exchange.getResponseHeaders().set("Content-Type", response.contentType + "; charset=" + response.characterEncoding);
			// A non-null forcedStatus overrides the servlet's status, so a fault body can be
			// served with 200 to test fault parsing on its own; null keeps the servlet's status,
			// such as 500 for faults.
			exchange.sendResponseHeaders(forcedStatus != null ? forcedStatus : response.status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/soap");
			return SOAPHTTPBinding.sendSOAPRequest((HttpURLConnection) url.openConnection(), samlRequest);
		} finally {
			// Stopping in finally frees the port even when the client call throws.
			server.stop(0);
		}
	}

	@Test
	void resolvesArtifactOverSOAP() throws Exception {
		SAML2ArtifactResolve resolve = artifactResolve();
		String[] received = new String[2];
		SAML2ResponseBase answer = call(resolve.generate(), (request, response) -> {
			// The SOAPAction header the client sends is recorded here and asserted after the call.
			received[0] = request.getHeader("SOAPAction");
			SAML2ArtifactResolve incoming = (SAML2ArtifactResolve) SOAPHTTPBinding.extractSAMLRequest(request);
			received[1] = incoming.getArtifact().getValue();
			SAML2ArtifactResponse reply = SAML2ProtocolFactory.getInstance().createArtifactResponse(incoming.getID(), SUCCESS, new Date());
			reply.setInResponseTo(incoming.getID());
			SOAPHTTPBinding.writeSuccessfulSOAPResponse(response, reply.generate());
		}, null);

		assertEquals("http://www.oasis-open.org/committees/security", received[0]);
		assertEquals(resolve.getArtifact().getValue(), received[1]);
		SAML2ArtifactResponse artifactResponse = assertInstanceOf(SAML2ArtifactResponse.class, answer);
		assertEquals("_resolve1", artifactResponse.getInResponseTo());
		assertEquals(SUCCESS, artifactResponse.getTopLevelStatusCode());
	}

	@Test
	void faultsAndNonResponsesFailTheClient() throws Exception {
		String resolve = artifactResolve().generate();
		Servlet fault = (request, response) -> SOAPHTTPBinding.writeFaultSOAPResponse(response, "Client", "bad <artifact> & no &lt;");
		// With status 200, the fault is raised as SAML2SOAPFaultException. The code gets the
		// soap-env prefix, and the fault string comes back exactly as written, including the
		// literal "&lt;", which shows it is escaped on write and unescaped once on read.
		SAML2SOAPFaultException e = assertThrows(SAML2SOAPFaultException.class, () -> call(resolve, fault, 200));
		assertTrue(e.getMessage().contains("faultcode: soap-env:Client; faultstring: bad <artifact> & no &lt;"), e.getMessage());

		// The same fault sent with its real 500 status gives a plain SAML2Exception that names the
		// response code, so the status is checked before the body.
		SAML2Exception e500 = assertThrows(SAML2Exception.class, () -> call(resolve, fault, null));
		assertFalse(e500 instanceof SAML2SOAPFaultException);
		assertTrue(e500.getMessage().contains("response code: 500"), e500.getMessage());

		// A reply that holds a request instead of a response must fail on the client.
		Servlet echo = (request, response) -> SOAPHTTPBinding.writeSuccessfulSOAPResponse(response, resolve);
		assertThrows(SAML2Exception.class, () -> call(resolve, echo, null));
	}

	@Test
	void serverReadsRequestAndWritesEnvelopes() throws Exception {
		SAML2ArtifactResolve resolve = artifactResolve();
		// The Body contains whitespace and a foreign element before the SAML request, and the
		// extractor must skip them. The generated XML declaration is removed because it cannot
		// appear inside the envelope.
		TestHttpRequest request = new TestHttpRequest().body("<?xml version=\"1.0\"?>" + ENVELOPE
				+ "<soap-env:Header/><soap-env:Body>\n<other xmlns=\"urn:x\"/>"
				+ resolve.generate().replaceAll("<\\?xml.*\\?>", "") + "</soap-env:Body></soap-env:Envelope>");
		SAML2RequestBase parsed = SOAPHTTPBinding.extractSAMLRequest(request);
		assertEquals("_resolve1", parsed.getID());
		assertEquals(resolve.getArtifact().getValue(), ((SAML2ArtifactResolve) parsed).getArtifact().getValue());

		TestHttpResponse ok = new TestHttpResponse();
		// The é makes the UTF-8 byte length one more than the character length, so the
		// contentLength check below tests bytes.
		String reply = "<samlp:ArtifactResponse xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_r\" Version=\"2.0\" IssueInstant=\"2020-01-01T00:00:00Z\">\u00e9</samlp:ArtifactResponse>";
		SOAPHTTPBinding.writeSuccessfulSOAPResponse(ok, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply);
		String body = ok.body.toString();
		// The input's XML declaration is dropped, and the envelope is written with no Header and
		// with newlines around the Body content.
		assertEquals(ENVELOPE + "\n<soap-env:Body>\n" + reply + "\n</soap-env:Body>\n</soap-env:Envelope>", body);
		assertEquals(200, ok.status);
		assertEquals(body.getBytes(StandardCharsets.UTF_8).length, ok.contentLength);
		assertEquals("text/xml", ok.contentType);
		assertEquals("utf-8", ok.characterEncoding);
		assertEquals("no-cache, no-store, must-revalidate, private", ok.headers.get("Cache-Control"));
		assertEquals("no-cache", ok.headers.get("Pragma"));

		TestHttpResponse fault = new TestHttpResponse();
		// A null fault code falls back to soap-env:Server, and an empty fault string falls back to
		// the fixed default text checked below.
		SOAPHTTPBinding.writeFaultSOAPResponse(fault, null, "");
		assertEquals(500, fault.status);
		assertEquals("text/xml", fault.contentType);
		assertEquals("no-cache", fault.headers.get("Pragma"));
		assertTrue(fault.body.toString().contains("<soap-env:Fault><soap-env:faultcode>soap-env:Server</soap-env:faultcode>"
				+ "<soap-env:faultstring>Unexcpected error</soap-env:faultstring></soap-env:Fault>"), fault.body.toString());
		// The fault body is ASCII, so its character count equals the byte length.
		assertEquals(fault.body.toString().length(), fault.contentLength);
	}

	@Test
	void serverRefusesWhatIsNoSOAPRequest() throws Exception {
		String envelope = ENVELOPE + "<soap-env:Body>%s</soap-env:Body></soap-env:Envelope>";
		String response = SAML2ProtocolFactory.getInstance().createArtifactResponse("_x", SUCCESS, new Date()).generate()
				.replaceAll("<\\?xml.*\\?>", "");
		// Each input must be refused: an empty body, an unqualified Envelope, an envelope with no
		// Body, an empty Body, a Body with only a foreign element, a Body with a SAML response
		// instead of a request, and a valid request behind a comment of more than 32 * 1024
		// characters, which exceeds the size limit.
		String[] bad = { "", "<Envelope/>", ENVELOPE + "</soap-env:Envelope>", String.format(envelope, ""),
				String.format(envelope, "<other xmlns=\"urn:x\"/>"), String.format(envelope, response),
				String.format(envelope, "<!--" + "x".repeat(32 * 1024) + "-->" + artifactResolve().generate().replaceAll("<\\?xml.*\\?>", "")) };
		for (String body : bad) {
			assertThrows(SAML2Exception.class, () -> SOAPHTTPBinding.extractSAMLRequest(new TestHttpRequest().body(body)), body);
		}
	}
}
