/*
 * Exercises SAML2Response end to end. Responses are created with a status and a mixed list of
 * plain, signed and encrypted assertions, optionally signed, generated, then rebuilt from the
 * string or a DOM element and parsed. After parsing, plain and signed assertions sit in
 * getAssertions() in their original order, and encrypted ones sit in getEncryptedAssertions(). The
 * tests check that signatures on the response and on embedded assertions validate after the round
 * trip, and that wrong certificates and altered content fail. They also check that assertions
 * nested in attribute values are not taken as top-level ones, and that an EncryptedKey placed
 * beside EncryptedData still decrypts.
 */
package com.sap.security.saml2.lib.protocols;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;
import com.sap.security.saml2.lib.test.TestAssertions;
import com.sap.security.saml2.lib.test.TestKeys;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryption;

class SAML2ResponseTest {

	private static final SAML2ProtocolFactory PF = SAML2ProtocolFactory.getInstance();
	private static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";
	private static final String RESPONDER = "urn:oasis:names:tc:SAML:2.0:status:Responder";
	private static final String AUTHN_FAILED = "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed";

	@Test
	void createSignGenerateParseWithPlainSignedAndEncryptedAssertions() throws Exception {
		SAML2Assertion plain = TestAssertions.full("_plain");
		SAML2Assertion signed = TestAssertions.full("_signed");
		signed.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
		// Typed as Object because the encrypted form is not a SAML2Assertion; the response's
		// assertion list accepts both kinds.
		Object encrypted = TestAssertions.full("_enc").encrypt(TestKeys.certificate("sp").getPublicKey(), XMLEncryption.ENC_ALGORITHM_URI_AES128);
		SAML2Response res = PF.createResponse("_req1", RESPONDER, new Date(), Arrays.asList(plain, signed, encrypted));
		// The second-level code nests under the top-level Responder code; both codes and the
		// message must survive parsing.
		res.setSecondLevelStatusCode(AUTHN_FAILED);
		res.setStatusMessage("wrong password");
		res.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
		String xml = res.generate();

		// Runs the same checks on a response built from the XML string and on one built from a
		// parsed DOM element, so both factory entry points must agree.
		for (SAML2Response p : Arrays.asList(PF.createResponse(xml), PF.createResponse(SAML2Utils.transformXMLtoDOM(xml).getDocumentElement()))) {
			p.parse();
			assertEquals(RESPONDER, p.getTopLevelStatusCode());
			assertEquals(AUTHN_FAILED, p.getSecondLevelStatusCode());
			assertEquals("wrong password", p.getStatusMessage());
			p.validateSignature(TestKeys.certificate("idp"));
			// Of the three assertions, the two unencrypted ones land here; the encrypted one is
			// counted separately below.
			assertEquals(2, p.getAssertions().size());
			assertEquals("_plain", p.getAssertions().get(0).getID());
			assertFalse(p.getAssertions().get(0).isSigned());
			SAML2Assertion inner = p.getAssertions().get(1);
			assertEquals("_signed", inner.getID());
			assertEquals("alice", inner.getSubjectNameID().getName());
			// The assertion's own signature still validates after it was embedded in a signed
			// response and parsed back out.
			inner.validateSignature(TestKeys.certificate("idp"));
			assertEquals(1, p.getEncryptedAssertions().size());
			// The assertion was encrypted to the sp public key, so the sp private key decrypts it.
			SAML2Assertion dec = p.getEncryptedAssertions().get(0).decrypt(TestKeys.privateKey("sp"));
			assertEquals("_enc", dec.getID());
			assertEquals(TestAssertions.PASSWORD, dec.getAuthnStatement().get(0).getAuthnContextClassRef());
		}
	}

	@Test
	void signatureStatusDetailAndTypeErrors() throws Exception {
		SAML2Assertion signed = TestAssertions.full("_signed");
		signed.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
		SAML2Response res = PF.createResponse("_req1", SUCCESS, new Date(), Arrays.asList(signed));
		res.setStatusDetail(Arrays.asList(SAML2DataFactory.getInstance().createAnyType("<d:Hint xmlns:d=\"urn:x\">retry</d:Hint>")));
		// Signed with the private key alone, without a certificate; validation below still
		// succeeds when the right certificate is supplied.
		res.sign(TestKeys.privateKey("idp"));
		String xml = res.generate();

		SAML2Response p = PF.createResponse(xml);
		p.parse();
		assertEquals(SUCCESS, p.getTopLevelStatusCode());
		// Only a top-level code was set, so the second level is null after parsing.
		assertNull(p.getSecondLevelStatusCode());
		// StatusDetail content comes back as a DOM Element that keeps its original local name.
		assertEquals("Hint", ((org.w3c.dom.Element) p.getStatusDetail().get(0).getContent()).getLocalName());
		assertEquals("Signature not valid!", assertThrows(SAML2Exception.class, () -> p.validateSignature(TestKeys.certificate("sp"))).getMessage());

		// The subject name sits inside the signed assertion, which sits inside the signed
		// response, so this one text change breaks both signatures checked below.
		SAML2Response changed = PF.createResponse(xml.replace(">alice<", ">mallory<"));
		changed.parse();
		assertThrows(SAML2Exception.class, () -> changed.validateSignature(TestKeys.certificate("idp")));
		assertThrows(SAML2Exception.class, () -> changed.getAssertions().get(0).validateSignature(TestKeys.certificate("idp")));

		// Rebuilding the assertion from its generated XML models one received from elsewhere;
		// embedding that copy in a new response must keep its signature valid.
		SAML2Assertion received = SAML2DataFactory.getInstance().createSAML2Assertion(signed.generate());
		// A null issue instant at creation still yields an IssueInstant on the parsed response, as
		// checked below.
		SAML2Response unsigned = PF.createResponse(PF.createResponse("_req2", SUCCESS, null, Arrays.asList(received)).generate());
		unsigned.parse();
		assertFalse(unsigned.isSigned());
		assertNotNull(unsigned.getIssueInstant());
		// The response has no signature of its own, so validateSignature throws rather than
		// passing.
		assertThrows(SAML2Exception.class, () -> unsigned.validateSignature(TestKeys.certificate("idp")));
		unsigned.getAssertions().get(0).validateSignature(TestKeys.certificate("idp"));

		String logout = PF.createLogoutResponse("_lr", SUCCESS, new Date()).generate();
		// A LogoutResponse is rejected by parse(), not by createResponse.
		assertThrows(SAML2Exception.class, () -> PF.createResponse(logout).parse());
		// A list entry that is neither an assertion nor an encrypted one is refused when the
		// response is created.
		assertThrows(SAML2Exception.class, () -> PF.createResponse("_r3", SUCCESS, new Date(), Arrays.asList("not an assertion")));
	}

	@Test
	void signedAssertionTakesItsOwnPlaceAfterAssertionWithNestedAssertion() throws Exception {
		SAML2Assertion outer = TestAssertions.full("_outer");
		// The wrapper declares the saml prefix so the inner Assertion parses as a namespaced
		// element; the wrapper's root then becomes an attribute value of the outer assertion.
		org.w3c.dom.Element nested = SAML2Utils.transformXMLtoDOM("<v xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\">"
				+ "<saml:Assertion ID=\"_nested\" Version=\"2.0\" IssueInstant=\"2023-11-14T22:13:20Z\"><saml:Issuer>https://idp.example</saml:Issuer>"
				+ "</saml:Assertion></v>").getDocumentElement();
		outer.setAttributeStatements(Arrays.asList(SAML2DataFactory.getInstance().createSAML2AttributeStatement(
				Arrays.asList(TestAssertions.attribute("delegation", nested)))));
		SAML2Assertion signed = TestAssertions.full("_signed");
		signed.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
		String xml = PF.createResponse("_req1", SUCCESS, new Date(), Arrays.asList(outer, signed)).generate();
		// Confirms the nested assertion really is in the generated XML, so the parsing checks
		// below mean something.
		assertTrue(xml.contains("_nested"), xml);

		SAML2Response p = PF.createResponse(xml);
		p.parse();
		assertEquals("_outer", p.getAssertions().get(0).getID());
		// The assertion nested in the attribute value is not counted, so the signed assertion
		// keeps index 1 and its signature still validates.
		assertEquals("_signed", p.getAssertions().get(1).getID());
		p.getAssertions().get(1).validateSignature(TestKeys.certificate("idp"));
	}

	@Test
	void encryptedKeyBesideEncryptedDataDecrypts() throws Exception {
		Object encrypted = TestAssertions.full("_enc").encrypt(TestKeys.certificate("sp").getPublicKey(), XMLEncryption.ENC_ALGORITHM_URI_AES128);
		String xml = PF.createResponse("_req1", SUCCESS, new Date(), Arrays.asList(encrypted)).generate();
		// Groups: 1 is the KeyInfo start tag, 2 the EncryptedKey, 3 the KeyInfo end tag, 4
		// everything up to the EncryptedData end tag, and 5 that end tag; (?s) lets the dots span
		// line breaks, and each prefix may be any lowercase alias or none.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?s)(<[a-z0-9]*:?KeyInfo[^>]*>)(<xenc:EncryptedKey.*</xenc:EncryptedKey>)(</[a-z0-9]*:?KeyInfo>)(.*)(</[a-z0-9]*:?EncryptedData>)").matcher(xml);
		assertTrue(m.find());
		// Rebuilds the XML without the KeyInfo wrapper (groups 1 and 3 are dropped), with the
		// EncryptedKey placed right after the closing EncryptedData tag.
		String moved = xml.substring(0, m.start()) + m.group(4) + m.group(5) + m.group(2) + xml.substring(m.end());
		// SAML also allows the EncryptedKey as a sibling of EncryptedData in the EncryptedAssertion
		SAML2Response p = PF.createResponse(moved);
		p.parse();
		assertEquals("_enc", p.getEncryptedAssertions().get(0).decrypt(TestKeys.privateKey("sp")).getID());
	}
}
