/*
 * Round-trips SAML logout requests and responses through the protocol factory. Each message is
 * built, serialized with generate(), then rebuilt from an XML string or a DOM element, and parse()
 * is called before any getter on the rebuilt copy. The tests cover a plain and an encrypted NameID
 * on the request, the response's InResponseTo link back to the request ID, and the inputs the
 * factory refuses.
 */
package com.sap.security.saml2.lib.protocols;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutResponse;
import com.sap.security.saml2.lib.test.TestKeys;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryption;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class SAML2LogoutTest {

	private static final SAML2ProtocolFactory PF = SAML2ProtocolFactory.getInstance();
	private static final SAML2DataFactory DF = SAML2DataFactory.getInstance();
	private static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

	@Test
	void logoutRequestAndResponseRoundTrip() throws Exception {
		SAML2NameID nameId = DF.createSAML2NameID("alice");
		nameId.setFormat("urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress");
		SAML2LogoutRequest req = PF.createLogoutRequest("REQ-1", new Date(), nameId);
		req.setIssuer(DF.createSAML2NameID("https://sp"));
		req.setSessionIndex(Arrays.asList("S-1", "S-2"));
		req.setReason("urn:oasis:names:tc:SAML:2.0:logout:user");
		req.setDestination("https://idp/slo");
		// Drops the milliseconds before adding one minute (e.g. 1234567 ms becomes 1234000, plus
		// 60000 gives 1294000), so the equality check after the round trip does not depend on
		// sub-second precision in the serialized timestamp.
		Date notOnOrAfter = new Date(System.currentTimeMillis() / 1000 * 1000 + 60000);
		req.setNotOnOrAfter(notOnOrAfter);

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// A namespace-aware builder keeps the SAML namespace URIs on the elements; this path
		// exercises the Element overload of createLogoutRequest, while the other tests use the
		// String one.
		Element dom = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(req.generate()))).getDocumentElement();
		SAML2LogoutRequest parsed = PF.createLogoutRequest(dom);
		parsed.parse();
		assertEquals("REQ-1", parsed.getID());
		assertEquals("https://sp", parsed.getIssuer().getName());
		assertEquals("alice", parsed.getNameID().getName());
		assertEquals("urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress", parsed.getNameID().getFormat());
		assertEquals(Arrays.asList("S-1", "S-2"), parsed.getSessionIndex());
		assertEquals("urn:oasis:names:tc:SAML:2.0:logout:user", parsed.getReason());
		assertEquals("https://idp/slo", parsed.getDestination());
		assertEquals(notOnOrAfter, parsed.getNotOnOrAfter());
		// A plain NameID was given, so the parsed request carries no encrypted form.
		assertNull(parsed.getEncryptedNameID());

		SAML2LogoutResponse res = PF.createLogoutResponse(parsed.getID(), SUCCESS, new Date());
		res.setIssuer(DF.createSAML2NameID("https://idp"));
		SAML2LogoutResponse parsedRes = PF.createLogoutResponse(res.generate());
		parsedRes.parse();
		assertEquals("REQ-1", parsedRes.getInResponseTo());
		// The factory generates the response ID; the test pins only its prefix and reports the
		// actual ID on failure.
		assertTrue(parsedRes.getID().startsWith("RES-SLO-"), parsedRes.getID());
		assertEquals(SUCCESS, parsedRes.getTopLevelStatusCode());
		assertEquals("https://idp", parsedRes.getIssuer().getName());
	}

	@Test
	void logoutRequestWithEncryptedNameID() throws Exception {
		SAML2NameID nameId = DF.createSAML2NameID("bob");
		SAML2LogoutRequest req = PF.createLogoutRequest("REQ-2", new Date(),
				nameId.encrypt(TestKeys.certificate("idp").getPublicKey(), XMLEncryption.ENC_ALGORITHM_URI_AES128));
		String xml = req.generate();
		// Once the NameID is encrypted with the idp public key, the subject name must not appear
		// anywhere in the serialized XML.
		assertFalse(xml.contains("bob"));

		SAML2LogoutRequest parsed = PF.createLogoutRequest(xml);
		parsed.parse();
		// An encrypted request yields no plain NameID; the name can only be reached by decrypting
		// with the matching idp private key.
		assertNull(parsed.getNameID());
		assertEquals("bob", parsed.getEncryptedNameID().decrypt(TestKeys.privateKey("idp")).getName());
	}

	@Test
	void refusesOtherMessagesAndMissingNameID() throws Exception {
		String logoutResponse = PF.createLogoutResponse("REQ-3", SUCCESS, new Date()).generate();
		SAML2LogoutRequest wrong = PF.createLogoutRequest(logoutResponse);
		// A LogoutResponse string is accepted by createLogoutRequest and is only rejected when
		// parse() checks the message.
		assertThrows(SAML2Exception.class, wrong::parse);
		// The cast selects the SAML2NameID overload for the null argument; a missing NameID must
		// fail at creation, not later at generate().
		assertThrows(SAML2Exception.class, () -> PF.createLogoutRequest("REQ-4", new Date(), (SAML2NameID) null));
	}
}
