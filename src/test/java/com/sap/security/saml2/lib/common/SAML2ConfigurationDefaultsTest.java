package com.sap.security.saml2.lib.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Runs in its own JVM (see the surefire executions in pom.xml): the configuration is created here
 * with the default application properties adapter.
 */
@Tag("fresh-jvm")
class SAML2ConfigurationDefaultsTest {

	@Test
	void defaultAdapterGivesDefaults() {
		SAML2LibraryListener listener = new SAML2LibraryListener();
		listener.contextInitialized(SAML2ConfigurationTest.servletContextEvent());
		SAML2Configuration config = SAML2Configuration.getInstance();
		assertEquals(32 * 1024, config.getMaxHTTPContentLength());
		assertEquals(30 * 1000, config.getConnectTimeoutForBackChannelsInMillis());
		assertEquals(5 * 60 * 1000, config.getReadTimeoutForBackChannelsInMillis());
		assertTrue(config.isCheckCertTimeValidity());
		assertTrue(config.isCheckCertRevocStatus());
		assertEquals("SAML 2.0", config.getCertRevocationProfile());
		listener.contextDestroyed(SAML2ConfigurationTest.servletContextEvent());
	}
}
