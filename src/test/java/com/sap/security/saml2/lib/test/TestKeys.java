/*
 * Loads the PKCS12 keystore from the test classpath once and hands out private keys and
 * certificates by alias.
 */
package com.sap.security.saml2.lib.test;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Keys and certificates of src/test/resources/keys.p12 (aliases idp, sp and expired).
 */
public final class TestKeys {

	private static final char[] PASSWORD = "changeit".toCharArray();
	private static KeyStore keyStore;

	private TestKeys() {
	}

	/**
	 * Synchronized so concurrent first calls load the store only once; the field is assigned only
	 * after load succeeds, so a failed load leaves it null for the next call.
	 */
	private static synchronized KeyStore keyStore() throws Exception {
		if (keyStore == null) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = TestKeys.class.getResourceAsStream("/keys.p12")) {
				ks.load(in, PASSWORD);
			}
			keyStore = ks;
		}
		return keyStore;
	}

	public static PrivateKey privateKey(String alias) throws Exception {
		// The store password also unlocks the key entries.
		return (PrivateKey) keyStore().getKey(alias, PASSWORD);
	}

	public static X509Certificate certificate(String alias) throws Exception {
		return (X509Certificate) keyStore().getCertificate(alias);
	}
}
