package com.sap.security.saml2.lib.xmlsecurity;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.security.saml2.lib.common.SAML2ConfigurationTest.ChangingProperties;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ServicesManager;
import com.sap.security.saml2.lib.test.TestKeys;

import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Runs in its own JVM (see the surefire executions in pom.xml), so that the time check can be
 * switched through an application properties service registered before the configuration exists.
 */
@Tag("fresh-jvm")
class CertificateVerifierTest {

	@Test
	void expiredCertificateRefusedOnlyWhenTimeChecksAreOn() throws Exception {
		ChangingProperties properties = new ChangingProperties();
		SAML2ServicesManager.getInstance().registerApplicationPropertiesService(properties);
		X509Certificate expired = TestKeys.certificate("expired");
		CertificateVerifier verifier = CertificateVerifier.getInstance();

		SAML2Exception e = assertThrows(SAML2Exception.class, () -> verifier.verifyCertificate(expired));
		assertTrue(e.getCause() instanceof CertificateExpiredException);
		verifier.verifyCertificate(TestKeys.certificate("idp"));

		properties.change("checkCertTimeValidity", "false");
		verifier.verifyCertificate(expired);
		properties.change("checkCertTimeValidity", "true");
		assertThrows(SAML2Exception.class, () -> verifier.verifyCertificate(expired));
	}
}
