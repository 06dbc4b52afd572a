/*
 * Tests that CertificateVerifier turns down an expired certificate only while the time check is
 * on, and asks the registered CertificateRevocationChecker, with the configured profile, only
 * while the revocation check is on. Both tests share one static ChangingProperties, which is
 * registered before any configuration exists. Each test then changes properties between calls on
 * the same verifier instance. This relies on the verifier reading its settings on every call. The
 * second test swaps the process-wide revocation checker and puts the earlier one back in a finally
 * block.
 */
package com.sap.security.saml2.lib.xmlsecurity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.security.saml2.lib.common.SAML2ConfigurationTest.ChangingProperties;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ServicesManager;
import com.sap.security.saml2.lib.interfaces.services.CertificateRevocationChecker;
import com.sap.security.saml2.lib.test.TestKeys;

import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Runs in its own JVM (see the surefire executions in pom.xml), so that the time check can be
 * switched through an application properties service registered before the configuration exists.
 */
@Tag("fresh-jvm")
class CertificateVerifierTest {

	/**
	 * Shared by both tests and never reset, so each test sets every property it depends on instead
	 * of relying on what the other test left.
	 */
	private static final ChangingProperties properties = new ChangingProperties();

	@BeforeAll
	static void registerPropertiesBeforeConfigurationExists() throws Exception {
		SAML2ServicesManager.getInstance().registerApplicationPropertiesService(properties);
	}

	@Test
	void expiredCertificateRefusedOnlyWhenTimeChecksAreOn() throws Exception {
		X509Certificate expired = TestKeys.certificate("expired");
		CertificateVerifier verifier = CertificateVerifier.getInstance();

		// With revocation off, only the time check can refuse, so the cause must be
		// CertificateExpiredException while the "idp" certificate still passes.
		properties.change("checkCertTimeValidity", "true", "checkCertRevocStatus", "false");
		SAML2Exception e = assertThrows(SAML2Exception.class, () -> verifier.verifyCertificate(expired));
		assertTrue(e.getCause() instanceof CertificateExpiredException);
		verifier.verifyCertificate(TestKeys.certificate("idp"));

		// The same verifier instance now accepts the expired certificate, which shows the flag is
		// read on each call rather than when getInstance returned.
		properties.change("checkCertTimeValidity", "false");
		verifier.verifyCertificate(expired);
		properties.change("checkCertTimeValidity", "true");
		assertThrows(SAML2Exception.class, () -> verifier.verifyCertificate(expired));
	}

	@Test
	void revocationCheckFollowsConfiguration() throws Exception {
		X509Certificate cert = TestKeys.certificate("idp");
		List<String> profiles = new ArrayList<String>();
		// Refuses every certificate. Only the undated overload records the profile, so the list
		// counts just those calls.
		CertificateRevocationChecker refusing = new CertificateRevocationChecker() {
			public boolean isValid(String profile, X509Certificate certificate) {
				profiles.add(profile);
				return false;
			}

			public boolean isValid(String profile, X509Certificate certificate, Date date) {
				return false;
			}
		};
		// The services manager is process-wide, so the earlier checker is kept to restore it;
		// otherwise the refusing checker would remain for later code in this JVM.
		CertificateRevocationChecker original = SAML2ServicesManager.getInstance().getCertificateRevocationCheckerInstance();
		SAML2ServicesManager.getInstance().registerCertificateRevocationChecker(refusing);
		try {
			properties.change("certRevocationProfile", "strict", "checkCertRevocStatus", "true");
			assertThrows(SAML2Exception.class, () -> CertificateVerifier.getInstance().verifyCertificate(cert));
			// Exactly one undated call, carrying the configured "strict" profile.
			assertEquals(Arrays.asList("strict"), profiles);
			properties.change("checkCertRevocStatus", "false");
			CertificateVerifier.getInstance().verifyCertificate(cert);
			// Still one entry, so the checker was not consulted while revocation checks were off.
			assertEquals(1, profiles.size());
		} finally {
			SAML2ServicesManager.getInstance().registerCertificateRevocationChecker(original);
		}
	}
}
