/*
 * Builds test data for SAML assertions. attribute wraps a name and any number of values, and full
 * fills every part of one assertion with fixed values that other tests assert on, such as the
 * subject name, the Password context class and the _req1 InResponseTo. The ID passed to full is
 * its only varying input.
 */
package com.sap.security.saml2.lib.test;

import java.util.Arrays;
import java.util.Date;

import javax.xml.namespace.QName;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2ProxyRestriction;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation;

/**
 * A full assertion for tests: issuer, subject, bearer confirmation, conditions, authn and attribute statements.
 */
public final class TestAssertions {

	/**
	 * Fixed instants keep the generated XML the same on every run; T1 is 300000 ms after T0 and
	 * serves as every NotOnOrAfter.
	 */
	public static final Date T0 = new Date(1700000000000L);
	public static final Date T1 = new Date(1700000300000L);
	public static final String BEARER = "urn:oasis:names:tc:SAML:2.0:cm:bearer";
	public static final String PASSWORD = "urn:oasis:names:tc:SAML:2.0:ac:classes:Password";

	private TestAssertions() {
	}

	/**
	 * Values are passed on as given, so a DOM Element can serve as a value, as the
	 * nested-assertion test does.
	 */
	public static SAML2Attribute attribute(String name, Object... values) throws Exception {
		SAML2Attribute a = SAML2DataFactory.getInstance().createSAML2Attribute(name);
		a.setAttributeValues(Arrays.asList(values));
		return a;
	}

	public static SAML2Assertion full(String id) throws Exception {
		SAML2DataFactory df = SAML2DataFactory.getInstance();
		// Authentication happens at T0, and its session ends at T1.
		SAML2AuthnStatement authn = df.createSAML2AuthnStatement(T0);
		authn.setSessionIndex("s1");
		authn.setSubjectLocalityAddress("10.0.0.1");
		authn.setSubjectLocalityDNSName("client.example");
		authn.setAuthnContextClassRef(PASSWORD);
		authn.setAuthnContextDeclRef("https://idp.example/decl");
		authn.setAuthenticatingAuthorities(Arrays.asList("https://aa.example"));
		authn.setSessionNotOnOrAfter(T1);
		// The issuer and the single authn statement are passed at creation; all other parts are
		// set afterwards.
		SAML2Assertion a = df.createSAML2Assertion(id, T0, df.createSAML2NameID("https://idp.example"), Arrays.asList(authn));
		SAML2NameID subject = df.createSAML2NameID("alice");
		subject.setFormat("urn:oasis:names:tc:SAML:2.0:nameid-format:persistent");
		subject.setNameQualifier("https://idp.example");
		subject.setSPNameQualifier("https://sp.example");
		subject.setSPProvidedID("sp-alice");
		a.setSubjectNameID(subject);
		SAML2SubjectConfirmation sc = df.createSAML2SubjectConfirmation(BEARER);
		// The confirmation data object is attached before the recipient, time and address setters
		// below.
		sc.setSubjectConfirmationData(df.createSAML2SubjectConfirmationData());
		sc.setSubjectConfDataRecipient("https://sp.example/acs");
		sc.setSubjectConfDataNotOnOrAfter(T1);
		sc.setSubjectConfDataInResponseTo("_req1");
		sc.setSubjectConfDataAddress("10.0.0.1");
		sc.setSubjectConfDataNotBefore(T0);
		a.setSubjectConfirmations(Arrays.asList(sc));
		a.setConditionsNotBefore(T0);
		a.setConditionsNotOnOrAfter(T1);
		a.setConditionsAudienceRestriction(Arrays.asList("https://sp.example"));
		// OneTimeUse and a ProxyRestriction with a count of 1 are set, so conditions handling
		// covers those elements too.
		a.setConditionsOneTimeUse(true);
		SAML2ProxyRestriction pr = df.createSAML2ProxyRestriction();
		pr.setCount(1);
		pr.setAudience(Arrays.asList("https://proxy.example"));
		a.setConditionsProxyRestriction(pr);
		SAML2Attribute mail = attribute("mail", "alice@example.com");
		mail.setNameFormat("urn:oasis:names:tc:SAML:2.0:attrname-format:basic");
		mail.setFriendlyName("E-Mail");
		// An extra attribute in its own namespace, so tests can see non-SAML XML attributes
		// carried on the attribute.
		mail.addOtherXMLAttribute(new QName("urn:x", "origin", "x"), "ldap");
		a.setAttributeStatements(Arrays.asList(df.createSAML2AttributeStatement(Arrays.asList(
				mail, attribute("groups", "admins", "users")))));
		return a;
	}
}
