/*
 * Tests the SAML assertion round trip through the data factory: an assertion built by
 * TestAssertions.full is signed, generated to XML, parsed back from the string or from a DOM
 * element, and verified, while assertFull checks that every subject, condition, authentication and
 * attribute field survives. Other tests cover signature failures (wrong certificate, altered
 * content, expired certificate, no signature) and the rejection of a non-assertion root. They also
 * check that unknown Conditions children and holder-of-key KeyInfos are kept across a parse and
 * regenerate, and how AttributeValuePair decides equality.
 */
package com.sap.security.saml2.lib.assertions;

import static com.sap.security.saml2.lib.test.TestAssertions.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import com.sap.security.saml2.lib.attributes.AttributeValuePair;
import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfoConfirmationData;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation;
import com.sap.security.saml2.lib.test.TestAssertions;
import com.sap.security.saml2.lib.test.TestKeys;

class SAML2AssertionTest {

	private static final SAML2DataFactory DF = SAML2DataFactory.getInstance();

	/**
	 * Shared check of a parsed assertion against the values TestAssertions.full sets for ID _a1;
	 * T0, T1, BEARER and PASSWORD come from the static import of TestAssertions.
	 */
	static void assertFull(SAML2Assertion p) {
		assertEquals("_a1", p.getID());
		assertEquals("2.0", p.getVersion());
		assertEquals(T0, p.getIssueInstant());
		assertEquals("https://idp.example", p.getIssuer().getName());
		assertEquals("alice", p.getSubjectNameID().getName());
		assertEquals("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent", p.getSubjectNameID().getFormat());
		assertEquals("https://idp.example", p.getSubjectNameID().getNameQualifier());
		assertEquals("https://sp.example", p.getSubjectNameID().getSPNameQualifier());
		assertEquals("sp-alice", p.getSubjectNameID().getSPProvidedID());
		SAML2SubjectConfirmation sc = p.getSubjectConfirmations().get(0);
		assertEquals(BEARER, sc.getMethod());
		assertEquals("https://sp.example/acs", sc.getSubjectConfDataRecipient());
		assertEquals(T1, sc.getSubjectConfDataNotOnOrAfter());
		assertEquals("_req1", sc.getSubjectConfDataInResponseTo());
		assertEquals("10.0.0.1", sc.getSubjectConfDataAddress());
		assertEquals(T0, sc.getSubjectConfDataNotBefore());
		assertEquals(T0, p.getConditionsNotBefore());
		assertEquals(T1, p.getConditionsNotOnOrAfter());
		assertEquals(Arrays.asList("https://sp.example"), p.getConditionsAudienceRestriction());
		assertTrue(p.isConditionsOneTimeUse());
		assertEquals(1, p.getConditionsProxyRestriction().getCount());
		assertEquals(Arrays.asList("https://proxy.example"), p.getConditionsProxyRestriction().getAudience());
		SAML2AuthnStatement authn = p.getAuthnStatement().get(0);
		assertEquals(T0, authn.getAuthnInstant());
		assertEquals("s1", authn.getSessionIndex());
		assertEquals("10.0.0.1", authn.getSubjectLocalityAddress());
		assertEquals("client.example", authn.getSubjectLocalityDNSName());
		assertEquals(PASSWORD, authn.getAuthnContextClassRef());
		assertEquals("https://idp.example/decl", authn.getAuthnContextDeclRef());
		assertEquals(Arrays.asList("https://aa.example"), authn.getAuthenticatingAuthorities());
		assertEquals(T1, authn.getSessionNotOnOrAfter());
		// Attribute order and value order are kept: mail comes first, then groups with admins
		// before users.
		java.util.List<SAML2Attribute> attrs = p.getAttributeStatements().get(0).getAttributes();
		assertEquals(2, attrs.size());
		assertEquals("mail", attrs.get(0).getName());
		assertEquals(Arrays.asList("alice@example.com"), attrs.get(0).getAttributeValues());
		assertEquals("urn:oasis:names:tc:SAML:2.0:attrname-format:basic", attrs.get(0).getNameFormat());
		assertEquals("E-Mail", attrs.get(0).getFriendlyName());
		// Extra XML attributes on an Attribute are read back into a map keyed by
		// namespace-qualified name.
		assertEquals("ldap", attrs.get(0).getOtherXMLAttributes().get(new javax.xml.namespace.QName("urn:x", "origin")));
		assertEquals("groups", attrs.get(1).getName());
		assertEquals(Arrays.asList("admins", "users"), attrs.get(1).getAttributeValues());
	}

	@Test
	void createSignGenerateParseVerify() throws Exception {
		SAML2Assertion a = TestAssertions.full("_a1");
		a.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
		String xml = a.generate();
		SAML2Assertion p = DF.createSAML2Assertion(xml);
		assertTrue(p.isSigned());
		assertFull(p);
		p.validateSignature(TestKeys.certificate("idp"));
		// The same XML is also parsed from a DOM element, so the signature must verify on both
		// input paths.
		DF.createSAML2Assertion(com.sap.security.saml2.lib.common.SAML2Utils.transformXMLtoDOM(xml).getDocumentElement())
				.validateSignature(TestKeys.certificate("idp"));
	}

	@Test
	void signatureAndTypeErrors() throws Exception {
		SAML2Assertion a = TestAssertions.full("_a1");
		a.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
		String xml = a.generate();
		// A valid signature checked against a different certificate and a signed document whose
		// subject name was altered both fail with the same message.
		SAML2Exception e = assertThrows(SAML2Exception.class, () -> DF.createSAML2Assertion(xml).validateSignature(TestKeys.certificate("sp")));
		assertEquals("Signature not valid!", e.getMessage());
		e = assertThrows(SAML2Exception.class, () -> DF.createSAML2Assertion(xml.replace(">alice<", ">mallory<")).validateSignature(TestKeys.certificate("idp")));
		assertEquals("Signature not valid!", e.getMessage());
		SAML2Assertion old = TestAssertions.full("_a3");
		old.sign(TestKeys.privateKey("expired"), TestKeys.certificate("expired"));
		// A certificate outside its validity fails with a message starting with Certificate is
		// expired, distinct from the invalid-signature message.
		e = assertThrows(SAML2Exception.class, () -> DF.createSAML2Assertion(old.generate()).validateSignature(TestKeys.certificate("expired")));
		assertTrue(e.getMessage().startsWith("Certificate is expired"), e.getMessage());
		// An assertion generated without signing parses as unsigned, and validating it throws.
		SAML2Assertion unsigned = DF.createSAML2Assertion(TestAssertions.full("_a2").generate());
		assertFalse(unsigned.isSigned());
		assertThrows(SAML2Exception.class, () -> unsigned.validateSignature(TestKeys.certificate("idp")));
		// XML whose root is a NameID rather than an Assertion is refused at creation.
		assertThrows(SAML2Exception.class, () -> DF.createSAML2Assertion("<NameID xmlns=\"urn:oasis:names:tc:SAML:2.0:assertion\">x</NameID>"));
	}

	@Test
	void parsedAssertionKeepsNonStandardConditionsAndKeyInfoWhenGeneratedAgain() throws Exception {
		SAML2Assertion a = TestAssertions.full("_a1");
		SAML2KeyInfo named = DF.createSAML2KeyInfo();
		named.setKeyName("key-1");
		SAML2KeyInfo withCert = DF.createSAML2KeyInfo();
		withCert.setX509Certificate(TestKeys.certificate("sp"));
		// A holder-of-key confirmation carries two KeyInfos, one with only a key name and one with
		// only a certificate, and replaces the confirmations set by the full assertion.
		SAML2SubjectConfirmation hok = DF.createSAML2SubjectConfirmation("urn:oasis:names:tc:SAML:2.0:cm:holder-of-key");
		hok.setSubjectConfirmationData(DF.createSAML2KeyInfoConfirmationData(Arrays.asList(named, withCert)));
		a.setSubjectConfirmations(Arrays.asList(hok));
		// The regex inserts an unknown namespaced element right after the Conditions start tag,
		// whatever prefix that tag uses, so the test can check that unknown content is kept.
		String xml = a.generate().replaceFirst("(<[\\w:]*Conditions[^>]*>)", "$1<ex:Custom xmlns:ex=\"urn:ex\" level=\"2\"/>");
		// a KeyInfo with a key name alone has no (empty) X509Data
		assertEquals(2, xml.split("<[\\w:]*X509Data[\\s/>]", -1).length, xml);

		// Parsing and generating again must keep the custom element inside Conditions along with
		// its attribute.
		String again = DF.createSAML2Assertion(xml).generate();
		assertTrue(again.matches("(?s).*<[\\w:]*Conditions[^>]*>.*<ex:Custom [^>]*level=\"2\".*</[\\w:]*Conditions>.*"), again);
		SAML2KeyInfoConfirmationData data = (SAML2KeyInfoConfirmationData) DF.createSAML2Assertion(again)
				.getSubjectConfirmations().get(0).getSubjectConfirmationData();
		// KeyInfo order is kept; the name-only entry has no certificate, and the other decodes to
		// the same certificate.
		assertEquals("key-1", data.getKeyInfos().get(0).getKeyName());
		assertNull(data.getKeyInfos().get(0).getX509Certificate());
		assertEquals(TestKeys.certificate("sp"), data.getKeyInfos().get(1).getX509Certificate());
	}

	@Test
	void attributeValuePairsEqualInAnyValueOrderHashAlike() throws Exception {
		// The second pair lists the values in another order and repeats users, yet it must equal
		// the first; the HashSet collapsing both into one entry also needs their hash codes to
		// match.
		AttributeValuePair first = new AttributeValuePair("groups", Arrays.<Object>asList("admins", "users"));
		AttributeValuePair second = new AttributeValuePair("groups", Arrays.<Object>asList("users", "admins", "users"));
		assertEquals(first, second);
		assertEquals(1, new HashSet<AttributeValuePair>(Arrays.asList(first, second)).size());
	}
}
