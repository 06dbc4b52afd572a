/*
 * Checks that every SAML2IDGenerator method gives IDs that start with its own prefix, have more
 * than 20 characters after it, and do not repeat over 200 calls. A single shared set also catches
 * clashes between different generators. Two formats are pinned exactly: persistent name IDs end in
 * 27 base64 characters and one "=", and SLO response IDs end in 36 lower-case hex digits and
 * hyphens.
 */
package com.sap.security.saml2.lib.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class SAML2IDGeneratorTest {

	@Test
	void generatorsGiveTheirPrefixesAndDoNotRepeat() {
		// LinkedHashMap keeps the generators in a fixed order, and the IdP session prefix comes
		// from the class constant.
		Map<String, Supplier<String>> generators = new LinkedHashMap<>();
		generators.put("NID-P-", SAML2IDGenerator::generatePersistentNameID);
		generators.put("NID-T-", SAML2IDGenerator::generateTransientNameID);
		generators.put("NID-SP-P-", SAML2IDGenerator::generateSPProvidedID);
		generators.put("REQ-SLO-", SAML2IDGenerator::generateSLORequestID);
		generators.put("RES-SLO-", SAML2IDGenerator::generateSLOResponseID);
		generators.put("REQ-MNI-", SAML2IDGenerator::generateMNIRequestID);
		generators.put("RES-MNI-", SAML2IDGenerator::generateMNIResponseID);
		generators.put("RES-SSO-", SAML2IDGenerator::generateSSOResponseID);
		generators.put("A-", SAML2IDGenerator::generateAssertionID);
		generators.put(SAML2IDGenerator.ID_PREFIX_IDP_SESSION, SAML2IDGenerator::generateIDPSessionID);
		generators.put("S-SP-", SAML2IDGenerator::generateSPSessionIndex);
		generators.put("P-SLO-", SAML2IDGenerator::generateSLOProcessID);

		Set<String> seen = new HashSet<>();
		for (Map.Entry<String, Supplier<String>> generator : generators.entrySet()) {
			for (int i = 0; i < 200; i++) {
				String id = generator.getValue().get();
				assertTrue(id.startsWith(generator.getKey()), id);
				// At least 21 characters must follow the prefix.
				assertTrue(id.length() > generator.getKey().length() + 20, id);
				assertTrue(seen.add(id), "repeated " + id);
			}
		}
		assertTrue(SAML2IDGenerator.generatePersistentNameID().matches("NID-P-[A-Za-z0-9+/]{27}="));
		assertTrue(SAML2IDGenerator.generateSLOResponseID().matches("RES-SLO-[0-9a-f-]{36}"));
	}
}
