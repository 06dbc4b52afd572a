/*
 * Checks that SAML2ExtensionService keeps one supplier per name and message type, and that
 * elements from a registered supplier can go into an AuthnRequest's Extensions and be read back
 * after generate and parse. It also checks that unregistering clears both the lookup and the
 * getAllSuppliers listing. supplier builds a supplier whose single element names the descriptor's
 * trusted provider. listed searches the listing for a name registered for AUTH_REQUEST.
 */
package com.sap.security.saml2.lib.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.interfaces.assertions.AnyType;
import com.sap.security.saml2.lib.interfaces.extensions.SAML2ExtensionSupplier;
import com.sap.security.saml2.lib.interfaces.extensions.SAML2MessageDescriptor;
import com.sap.security.saml2.lib.interfaces.extensions.read.SAML2ExtensionSupplierDescriptor;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class SAML2ExtensionServiceTest {

	/**
	 * Each call builds a new DOM document for its element, and any parser setup failure is
	 * rethrown as IllegalStateException.
	 */
	private static SAML2ExtensionSupplier supplier(String name, String text) {
		return new SAML2ExtensionSupplier() {
			public List<Element> getCustomExtensions(SAML2MessageDescriptor descriptor) {
				try {
					Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
					Element element = doc.createElementNS("urn:test:ext", "t:Hint");
					element.setTextContent(text + " for " + descriptor.getTrustedProviderName());
					return Collections.singletonList(element);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			public String getName() {
				return name;
			}

			public String getDescription() {
				return "";
			}
		};
	}

	private static boolean listed(String name) {
		for (SAML2ExtensionSupplierDescriptor d : SAML2ExtensionService.getInstance().getAllSuppliers()) {
			if (name.equals(d.getName()) && d.getType() == SAML2MessageType.AUTH_REQUEST) {
				return true;
			}
		}
		return false;
	}

	@Test
	void registeredSupplierElementsAppearInAuthnRequestExtensions() throws Exception {
		SAML2ExtensionService service = SAML2ExtensionService.getInstance();
		SAML2ExtensionSupplier first = supplier("test.hint", "first");
		SAML2ExtensionSupplier second = supplier("test.hint", "second");
		try {
			service.registerExtensionSupplier(first, SAML2MessageType.AUTH_REQUEST);
			// Both suppliers share one name, so the second registration replaces the first in
			// lookups.
			service.registerExtensionSupplier(second, SAML2MessageType.AUTH_REQUEST);
			assertSame(second, service.getRegisteredSupplier("test.hint", SAML2MessageType.AUTH_REQUEST));
			assertNull(service.getRegisteredSupplier("other", SAML2MessageType.AUTH_REQUEST));
			assertTrue(listed("test.hint"));

			SAML2AuthRequest request = SAML2ProtocolFactory.getInstance().createAuthnRequest("S42", new Date());
			// Only the trusted provider name, the second argument, appears in the supplier's
			// output.
			SAML2MessageDescriptor descriptor = new SAML2MessageDescriptorImpl("https://sp", "https://idp",
					SAML2ProviderType.SP, SAML2MessageType.AUTH_REQUEST, null);
			List<AnyType> extensions = new ArrayList<AnyType>();
			for (Element element : service.getRegisteredSupplier("test.hint", SAML2MessageType.AUTH_REQUEST)
					.getCustomExtensions(descriptor)) {
				// Each DOM element is wrapped as an AnyType so that the request can write it
				// inside Extensions.
				extensions.add(SAML2DataFactory.getInstance().createAnyType(element));
			}
			request.setExtensions(extensions);
			String xml = request.generate();
			// The pattern accepts any prefix, or none, on Extensions and allows whitespace around
			// Hint. The Hint prefix, its namespace declaration and its text must match exactly.
			assertTrue(xml.matches("(?s).*<([\\w]+:)?Extensions>\\s*<t:Hint xmlns:t=\"urn:test:ext\">second for https://idp</t:Hint>\\s*</([\\w]+:)?Extensions>.*"), xml);

			SAML2AuthRequest parsed = SAML2ProtocolFactory.getInstance().createAuthnRequest(xml);
			parsed.parse();
			assertEquals(1, parsed.getExtensions().size());
			// After parsing, the extension's content is a DOM Element, and its text is read from
			// that element.
			assertEquals("second for https://idp", ((Element) parsed.getExtensions().get(0).getContent()).getTextContent());
		} finally {
			// Unregistering the first supplier object still removes the entry, which now holds the
			// second. Doing it in finally leaves the shared service without the test's supplier
			// even when an assertion fails.
			service.unregisterExtensionSupplier(first, SAML2MessageType.AUTH_REQUEST);
		}
		// unregistering by name removes whichever supplier holds it
		assertNull(service.getRegisteredSupplier("test.hint", SAML2MessageType.AUTH_REQUEST));
		assertFalse(listed("test.hint"));
	}
}
