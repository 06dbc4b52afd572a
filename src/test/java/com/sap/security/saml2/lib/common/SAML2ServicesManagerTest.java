/*
 * Works against the single SAML2ServicesManager, which holds the certificate revocation checker
 * and the application properties service. With nothing registered it returns the LJS adapters.
 * Registering replaces them, and unregistering the instance that is held brings the adapters back.
 * Each test that registers something puts the original back in a finally block, because the
 * manager outlives the test. A checker that answers false, or throws a given exception, shows that
 * signature validation consults the registered checker.
 */
package com.sap.security.saml2.lib.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.security.saml2.lib.common.exceptions.CertificateRevocationCheckerException;
import com.sap.security.saml2.lib.common.exceptions.SAML2ServiceInstantiationException;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.interfaces.services.ApplicationPropertiesService;
import com.sap.security.saml2.lib.interfaces.services.CertificateRevocationChecker;
import com.sap.security.saml2.lib.ljsadapters.ApplicationPropertiesServiceLJSAdapter;
import com.sap.security.saml2.lib.ljsadapters.CertificateRevocationCheckerLJSAdapter;
import com.sap.security.saml2.lib.test.TestKeys;

import java.security.cert.X509Certificate;
import java.util.Date;

import org.junit.jupiter.api.Test;

class SAML2ServicesManagerTest {

	/**
	 * getInstance returns one object for every test, so anything registered through it stays in
	 * place unless it is undone.
	 */
	private static final SAML2ServicesManager MANAGER = SAML2ServicesManager.getInstance();

	/** Refuses every certificate, or throws when given an exception. */
	private static CertificateRevocationChecker refusing(CertificateRevocationCheckerException toThrow) {
		return new CertificateRevocationChecker() {
			public boolean isValid(String profile, X509Certificate certificate) throws CertificateRevocationCheckerException {
				if (toThrow != null) {
					throw toThrow;
				}
				return false;
			}

			public boolean isValid(String profile, X509Certificate certificate, Date date) {
				return false;
			}
		};
	}

	@Test
	void adaptersLoadByNameAndRegistrationReplacesAndRestores() throws Exception {
		CertificateRevocationChecker original = MANAGER.getCertificateRevocationCheckerInstance();
		ApplicationPropertiesService originalProps = MANAGER.getApplicationPropertiesServiceInstance();
		assertEquals(CertificateRevocationCheckerLJSAdapter.class, original.getClass());
		assertEquals(ApplicationPropertiesServiceLJSAdapter.class, originalProps.getClass());
		// A second call returns the same adapter instance, not a new one.
		assertSame(original, MANAGER.getCertificateRevocationCheckerInstance());

		CertificateRevocationChecker checker = refusing(null);
		ApplicationPropertiesService props = new ApplicationPropertiesServiceLJSAdapter();
		try {
			MANAGER.registerCertificateRevocationChecker(checker);
			MANAGER.registerApplicationPropertiesService(props);
			assertSame(checker, MANAGER.getCertificateRevocationCheckerInstance());
			assertSame(props, MANAGER.getApplicationPropertiesServiceInstance());
			// Unregistering an object other than the one held has no effect; only the registered
			// object itself is removed.
			MANAGER.unregisterCertificateRevocationChecker(refusing(null)); // not the registered one
			assertSame(checker, MANAGER.getCertificateRevocationCheckerInstance());
			MANAGER.unregisterCertificateRevocationChecker(checker);
			MANAGER.unregisterApplicationPropertiesService(props);
			assertEquals(CertificateRevocationCheckerLJSAdapter.class, MANAGER.getCertificateRevocationCheckerInstance().getClass());
			assertEquals(ApplicationPropertiesServiceLJSAdapter.class, MANAGER.getApplicationPropertiesServiceInstance().getClass());
			// A null checker is refused with SAML2Exception rather than stored.
			assertThrows(SAML2Exception.class, () -> MANAGER.registerCertificateRevocationChecker(null));
		} finally {
			// Puts back the instances found at the start, even when an assertion above failed.
			MANAGER.registerCertificateRevocationChecker(original);
			MANAGER.registerApplicationPropertiesService(originalProps);
		}
	}

	@Test
	void instantiationStopsAtUnusableClassAndFailsWhenNoneFound() {
		// instantiateService receives a list of class names, and this subclass loads each one
		// through the manager's own instantiateClass.
		SAML2ServicesManagerBase base = new SAML2ServicesManagerBase() {
			protected Object instantiateClass(String name) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
				return MANAGER.instantiateClass(name);
			}
		};
		// Neither name resolves to a class, so the search ends with
		// SAML2ServiceInstantiationException.
		assertThrows(SAML2ServiceInstantiationException.class,
				() -> base.instantiateService(Runnable.class, "no.such.Adapter", "java.lang.Thread.NoSuch"));
		// an abstract class is found but cannot be instantiated: the search stops there
		SAML2ServiceInstantiationException e = assertThrows(SAML2ServiceInstantiationException.class,
				() -> base.instantiateService(Object.class, SAML2ServicesManagerBase.class.getName(), "java.lang.Object"));
		// The InstantiationException from the abstract class is kept as the cause.
		assertTrue(e.getCause() instanceof InstantiationException);
	}

	@Test
	void refusingRevocationCheckerFailsSignatureVerification() throws Exception {
		SAML2AuthRequest request = SAML2ProtocolFactory.getInstance().createAuthnRequest("S1234", new Date());
		request.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
		String xml = request.generate();
		X509Certificate cert = TestKeys.certificate("idp");
		// With the default checker the freshly signed request validates, which is the baseline for
		// the failures below.
		parsed(xml).validateSignature(cert);

		CertificateRevocationChecker original = MANAGER.getCertificateRevocationCheckerInstance();
		try {
			MANAGER.registerCertificateRevocationChecker(refusing(null));
			// A false answer from the checker makes validation fail with a message that mentions
			// revocation.
			SAML2Exception e = assertThrows(SAML2Exception.class, () -> parsed(xml).validateSignature(cert));
			assertTrue(e.getMessage().contains("revoked"), e.getMessage());
			CertificateRevocationCheckerException failure = new CertificateRevocationCheckerException("no OCSP");
			MANAGER.registerCertificateRevocationChecker(refusing(failure));
			// The checker's exception reaches the caller as the very same object, so
			// CertificateRevocationCheckerException is a SAML2Exception.
			assertSame(failure, assertThrows(SAML2Exception.class, () -> parsed(xml).validateSignature(cert)));
		} finally {
			MANAGER.registerCertificateRevocationChecker(original);
		}
		// With the original checker restored, the same XML validates again.
		parsed(xml).validateSignature(cert);
	}

	/**
	 * Builds and parses a new request from the text, so each validation works on a fresh object.
	 */
	private static SAML2AuthRequest parsed(String xml) throws SAML2Exception {
		SAML2AuthRequest request = SAML2ProtocolFactory.getInstance().createAuthnRequest(xml);
		request.parse();
		return request;
	}
}
