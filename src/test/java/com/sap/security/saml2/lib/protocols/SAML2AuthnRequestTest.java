/*
 * Round-trips an AuthnRequest through the protocol factory. signedRequest sets nearly every
 * optional field, signs with the SP key and serializes, and assertFields checks every value after
 * parsing. The same XML is parsed both from text and from a namespace-aware DOM element, and both
 * must validate against the SP certificate. The other tests show validation failing for another
 * certificate, an edited attribute or an unsigned request, and parsing refusing documents that are
 * not AuthnRequests.
 */
package com.sap.security.saml2.lib.protocols;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Scoping;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.test.TestKeys;

class SAML2AuthnRequestTest {

	private static final SAML2ProtocolFactory PF = SAML2ProtocolFactory.getInstance();
	private static final SAML2DataFactory DF = SAML2DataFactory.getInstance();

	static String signedRequest() throws Exception {
		// The instant has no millisecond part, so the exact date comparison in assertFields holds
		// whether or not the XML carries milliseconds.
		Date now = new Date(1700000000000L);
		SAML2AuthRequest req = PF.createAuthnRequest("_req1", now);
		req.setIssuer(DF.createSAML2NameID("https://sp.example"));
		req.setDestination("https://idp.example/sso");
		req.setAssertionConsumerServiceURL("https://sp.example/acs");
		req.setAssertionConsumerServiceIndex(3);
		req.setProtocolBinding("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST");
		req.setNameIDPolicyFormat("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent");
		req.setNameIDPolicySPNameQualifier("https://sp.example");
		req.setNameIDPolicyAllowCreate(true);
		req.setRequestedAuthnContextClassRefs(Arrays.asList("urn:oasis:names:tc:SAML:2.0:ac:classes:Password"));
		req.setRequestedAuthnContextComparison("minimum");
		SAML2Scoping scoping = DF.createSAML2Scoping();
		scoping.setProxyCount(2);
		SAML2IDPList list = DF.createSAML2IDPList();
		// Only the first entry gets a name and location, so parsing must keep entries without them
		// and keep the order, with idp2 at index 1.
		list.setIdPEntries(Arrays.asList(DF.createSAML2IDPEntry("https://idp1.example"), DF.createSAML2IDPEntry("https://idp2.example")));
		list.getIdPEntries().get(0).setName("IdP One");
		list.getIdPEntries().get(0).setLocation("https://idp1.example/sso");
		list.setGetComplete("https://idp.example/complete");
		scoping.setIDPList(list);
		scoping.setRequesterIDs(Arrays.asList("https://requester.example"));
		req.setScoping(scoping);
		req.setForceAuthn(true);
		req.setPassive(true);
		req.setProviderName("Test SP");
		req.setConsent("urn:oasis:names:tc:SAML:2.0:consent:obtained");
		req.setSubjectNameID(DF.createSAML2NameID("alice"));
		req.sign(TestKeys.privateKey("sp"), TestKeys.certificate("sp"));
		return req.generate();
	}

	/**
	 * Used for both parse paths. It also checks that the version reads "2.0" although
	 * signedRequest never sets it.
	 */
	static void assertFields(SAML2AuthRequest r) {
		assertEquals("_req1", r.getID());
		assertEquals(new Date(1700000000000L), r.getIssueInstant());
		assertEquals("https://sp.example", r.getIssuer().getName());
		assertEquals("https://idp.example/sso", r.getDestination());
		assertEquals("https://sp.example/acs", r.getAssertionConsumerServiceURL());
		assertEquals(3, r.getAssertionConsumerServiceIndex());
		assertEquals("urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST", r.getProtocolBinding());
		assertEquals("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent", r.getNameIDPolicyFormat());
		assertEquals("https://sp.example", r.getNameIDPolicySPNameQualifier());
		assertTrue(r.isNameIDPolicyAllowCreate());
		assertEquals(Arrays.asList("urn:oasis:names:tc:SAML:2.0:ac:classes:Password"), r.getRequestedAuthnContextClassRefs());
		assertEquals("minimum", r.getRequestedAuthnContextComparison());
		assertEquals(2, r.getScoping().getProxyCount());
		assertEquals(2, r.getScoping().getIDPList().getIdPEntries().size());
		assertEquals("https://idp2.example", r.getScoping().getIDPList().getIdPEntries().get(1).getProviderID());
		assertEquals("IdP One", r.getScoping().getIDPList().getIdPEntries().get(0).getName());
		assertEquals("https://idp1.example/sso", r.getScoping().getIDPList().getIdPEntries().get(0).getLocation());
		assertEquals("https://idp.example/complete", r.getScoping().getIDPList().getGetComplete());
		assertEquals(Arrays.asList("https://requester.example"), r.getScoping().getRequesterIDs());
		assertTrue(r.isForceAuthn());
		assertTrue(r.isPassive());
		assertEquals("Test SP", r.getProviderName());
		assertEquals("urn:oasis:names:tc:SAML:2.0:consent:obtained", r.getConsent());
		assertEquals("alice", r.getSubjectNameID().getName());
		assertEquals("2.0", r.getVersion());
	}

	@Test
	void createSignGenerateParseAndValidate() throws Exception {
		String xml = signedRequest();
		// The factory accepts text here and a DOM element below, and parse is called before any
		// field or the signature is read.
		SAML2AuthRequest text = PF.createAuthnRequest(xml);
		text.parse();
		assertFields(text);
		text.validateSignature(TestKeys.certificate("sp"));

		// Without namespace awareness the built element would not carry the namespace URIs of the
		// generated XML.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Element el = dbf.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		SAML2AuthRequest dom = PF.createAuthnRequest(el);
		dom.parse();
		assertFields(dom);
		dom.validateSignature(TestKeys.certificate("sp"));
	}

	@Test
	void signatureFailsForOtherCertificateOrChangedByte() throws Exception {
		String xml = signedRequest();
		SAML2AuthRequest other = PF.createAuthnRequest(xml);
		other.parse();
		// A valid signature checked against the IdP certificate fails with the fixed message
		// "Signature not valid!".
		assertEquals("Signature not valid!", assertThrows(SAML2Exception.class, () -> other.validateSignature(TestKeys.certificate("idp"))).getMessage());

		// Changing one character of the signed ACS URL still parses and shows the new value, but
		// the signature no longer matches.
		SAML2AuthRequest changed = PF.createAuthnRequest(xml.replace("https://sp.example/acs", "https://sp.example/acx"));
		changed.parse();
		assertEquals("https://sp.example/acx", changed.getAssertionConsumerServiceURL());
		assertEquals("Signature not valid!", assertThrows(SAML2Exception.class, () -> changed.validateSignature(TestKeys.certificate("sp"))).getMessage());

		// A request generated without sign carries no signature, and validating it also throws
		// SAML2Exception.
		SAML2AuthRequest unsigned = PF.createAuthnRequest("_req2", new Date());
		SAML2AuthRequest parsed = PF.createAuthnRequest(unsigned.generate());
		parsed.parse();
		assertThrows(SAML2Exception.class, () -> parsed.validateSignature(TestKeys.certificate("sp")));
	}

	@Test
	void documentOfAnotherTypeIsRefused() throws Exception {
		// A well-formed logout request is refused as an AuthnRequest. Creation and parse both sit
		// inside the lambda, so the SAML2Exception may come from either one.
		String logout = PF.createLogoutRequest("_lr1", new Date(), DF.createSAML2NameID("alice")).generate();
		assertThrows(SAML2Exception.class, () -> {
			SAML2AuthRequest r = PF.createAuthnRequest(logout);
			r.parse();
		});
		// An element with an unrelated name and no namespace is refused as well.
		Element el = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Foo");
		assertThrows(SAML2Exception.class, () -> PF.createAuthnRequest(el).parse());
	}
}
