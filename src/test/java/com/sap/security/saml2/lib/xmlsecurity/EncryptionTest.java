/*
 * Checks XML encryption of SAML objects with the "sp" key pair: encrypt with its public key,
 * decrypt with its private key. An assertion, NameID, attribute and NewID are round-tripped under
 * each of three data algorithms. Encrypted subject and attributes must survive generate and parse
 * and come out of SAML2Utils.extractAttributeValues with the right encrypted flag. Further tests
 * check that the key transport is RSA-OAEP and that an indented EncryptedAssertion still decrypts.
 * Error cases and untyped attribute values read as text are covered too.
 */
package com.sap.security.saml2.lib.xmlsecurity;

import static org.junit.jupiter.api.Assertions.*;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.sap.security.saml2.lib.attributes.AttributeValues;
import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.test.TestAssertions;
import com.sap.security.saml2.lib.test.TestKeys;

class EncryptionTest {

	private static final SAML2DataFactory DF = SAML2DataFactory.getInstance();

	@Test
	void encryptAndDecryptAssertionNameIDAttributeAndNewID() throws Exception {
		PublicKey pub = TestKeys.certificate("sp").getPublicKey();
		PrivateKey priv = TestKeys.privateKey("sp");
		// Every object is rebuilt inside the loop, so no algorithm reuses output from another.
		for (String alg : Arrays.asList(XMLEncryption.ENC_ALGORITHM_URI_AES128, XMLEncryption.ENC_ALGORITHM_URI_AES256,
				XMLEncryption.ENC_ALGORITHM_URI_TRIPLEDES)) {
			SAML2Assertion signed = TestAssertions.full("_a1");
			// Signed by the IdP before encryption; validateSignature after decryption proves the
			// decrypted assertion still matches its signature.
			signed.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
			SAML2Assertion dec = signed.encrypt(pub, alg).decrypt(priv);
			assertEquals("alice", dec.getSubjectNameID().getName());
			dec.validateSignature(TestKeys.certificate("idp"));

			SAML2NameID nameID = DF.createSAML2NameID("bob");
			nameID.setFormat("urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress");
			SAML2NameID decName = nameID.encrypt(pub, alg).decrypt(priv);
			assertEquals("bob", decName.getName());
			assertEquals("urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress", decName.getFormat());

			SAML2Attribute decAttr = TestAssertions.attribute("role", "r1", "r2").encrypt(pub, alg).decrypt(priv);
			assertEquals("role", decAttr.getName());
			assertEquals(Arrays.asList("r1", "r2"), decAttr.getAttributeValues());

			assertEquals("new-42", DF.createSAML2NewID("new-42").encrypt(pub, alg).decrypt(priv).getNewID());
		}
	}

	@Test
	void encryptedSubjectAndAttributesSurviveGenerateAndParse() throws Exception {
		PublicKey pub = TestKeys.certificate("sp").getPublicKey();
		PrivateKey priv = TestKeys.privateKey("sp");
		SAML2Assertion a = TestAssertions.full("_a1");
		a.setEncryptedSubjectNameID(DF.createSAML2NameID("carol").encrypt(pub, XMLEncryption.ENC_ALGORITHM_URI_AES128));
		// "mail" appears twice, once plain and once encrypted, alongside an encrypted "groups".
		a.setAttributeStatements(Arrays.asList(DF.createSAML2AttributeStatement(Arrays.asList(
				TestAssertions.attribute("mail", "carol@example.com"),
				TestAssertions.attribute("groups", "admins").encrypt(pub, XMLEncryption.ENC_ALGORITHM_URI_AES256),
				TestAssertions.attribute("mail", "c@example.com").encrypt(pub, XMLEncryption.ENC_ALGORITHM_URI_TRIPLEDES)))));
		// Parsing the generated XML requires the encrypted elements to survive serialization, not
		// just exist in memory.
		SAML2Assertion p = DF.createSAML2Assertion(a.generate());
		assertEquals("carol", p.getEncryptedSubjectNameID().decrypt(priv).getName());

		AttributeValues values = SAML2Utils.extractAttributeValues(p, priv);
		// Both "mail" values are merged in document order. The name counts as not encrypted even
		// though one value came from an encrypted attribute, while "groups", all of it encrypted,
		// does.
		assertEquals(Arrays.asList("carol@example.com", "c@example.com"), values.get("mail").getValuesAsStrings());
		assertFalse(values.get("mail").isEncrypted());
		assertEquals(Arrays.asList("admins"), values.get("groups").getValuesAsStrings());
		assertTrue(values.get("groups").isEncrypted());
	}

	@Test
	void rsaKeyTransportUsesOAEPAndIndentedEncryptedAssertionDecrypts() throws Exception {
		Object encrypted = TestAssertions.full("_enc").encrypt(TestKeys.certificate("sp").getPublicKey(), XMLEncryption.ENC_ALGORITHM_URI_AES128);
		String xml = SAML2ProtocolFactory.getInstance().createResponse("_req1", "urn:oasis:names:tc:SAML:2.0:status:Success",
				new Date(), Arrays.asList(encrypted)).generate();
		// The XML is passed as the failure message so the whole response is shown. The URI names
		// RSA-OAEP with MGF1, which is the expected transport for the AES key.
		assertTrue(xml.contains("Algorithm=\"http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p\""), xml);
		// a received, indented EncryptedAssertion whose first child is white space
		org.w3c.dom.Element element = (org.w3c.dom.Element) SAML2Utils.transformXMLtoDOM(xml)
				.getElementsByTagNameNS("urn:oasis:names:tc:SAML:2.0:assertion", "EncryptedAssertion").item(0);
		// Simulates a pretty-printed input where the first child is white space rather than
		// EncryptedData, so decrypt has to look past non-element nodes.
		element.insertBefore(element.getOwnerDocument().createTextNode("\n  "), element.getFirstChild());
		// The result is the restored Assertion element, recognised by its ID "_enc".
		org.w3c.dom.Node decrypted = XMLEncryptionManager.getXMLEncryptionInstance().decrypt(element, TestKeys.privateKey("sp"));
		assertEquals("_enc", ((org.w3c.dom.Element) decrypted).getAttribute("ID"));
	}

	@Test
	void encryptionAndDecryptionErrors() throws Exception {
		PublicKey pub = TestKeys.certificate("sp").getPublicKey();
		SAML2NameID nameID = DF.createSAML2NameID("bob");
		// An unknown algorithm URI, an EC key (unusable for RSA key transport) and decryption with
		// the IdP key instead of the SP key must each surface as SAML2Exception.
		assertThrows(SAML2Exception.class, () -> nameID.encrypt(pub, "urn:unknown-algorithm"));
		PublicKey ec = java.security.KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic();
		assertThrows(SAML2Exception.class, () -> nameID.encrypt(ec, XMLEncryption.ENC_ALGORITHM_URI_AES128));
		assertThrows(SAML2Exception.class, () -> nameID.encrypt(pub, XMLEncryption.ENC_ALGORITHM_URI_AES128).decrypt(TestKeys.privateKey("idp")));

		SAML2Assertion a = TestAssertions.full("_a1");
		a.setAttributeStatements(Arrays.asList(DF.createSAML2AttributeStatement(Arrays.asList(
				TestAssertions.attribute("groups", "admins").encrypt(pub, XMLEncryption.ENC_ALGORITHM_URI_AES128)))));
		// An encrypted attribute without a private key throws, while a null assertion returns null
		// instead of throwing.
		assertThrows(SAML2Exception.class, () -> SAML2Utils.extractAttributeValues(a, null));
		assertNull(SAML2Utils.extractAttributeValues(null, null));
	}

	@Test
	void untypedAttributeValuesFromText() throws Exception {
		// One AttributeValue has no xsi:type and the other is typed xs:int. Both are expected back
		// as plain strings, "sales" and "7".
		String xml = "<saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"_x\" Version=\"2.0\" IssueInstant=\"2023-11-14T22:13:20Z\">"
				+ "<saml:Issuer>https://idp.example</saml:Issuer><saml:AttributeStatement><saml:Attribute Name=\"dept\">"
				+ "<saml:AttributeValue>sales</saml:AttributeValue><saml:AttributeValue xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"xs:int\">7</saml:AttributeValue>"
				+ "</saml:Attribute></saml:AttributeStatement></saml:Assertion>";
		SAML2Assertion a = DF.createSAML2Assertion(xml);
		AttributeValues values = SAML2Utils.extractAttributeValues(a, null);
		assertEquals(Arrays.asList("sales", "7"), values.get("dept").getValuesAsStrings());
	}
}
