/*
 * Tests the common domain cookie services. The reader takes the _saml_idp cookie, a URL-encoded,
 * space-separated list of Base64-encoded provider IDs, and returns the decoded IDs newest first.
 * The writer adds its own provider ID to that list and writes the cookie back. The helpers b64 and
 * cdcValue build cookie values in this format, and domainFor runs one writer call per case and
 * returns the chosen cookie domain, or null when no cookie is written.
 */
package com.sap.security.saml2.lib.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.core.jpaas.security.utils.servlet.http.Cookie;
import com.sap.core.jpaas.security.utils.servlet.http.DefaultCookie;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ServicesManager;
import com.sap.security.saml2.lib.interfaces.services.CDCReadingService;
import com.sap.security.saml2.lib.interfaces.services.CDCWritingService;
import com.sap.security.saml2.lib.test.TestHttpRequest;
import com.sap.security.saml2.lib.test.TestHttpResponse;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

class CDCServicesTest {

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String cdcValue(String... entries) {
		// URL encoding turns the joining spaces into plus signs, the same form the writer
		// produces.
		return URLEncoder.encode(String.join(" ", entries), StandardCharsets.UTF_8);
	}

	@Test
	void readsVisitedProvidersMostRecentFirstDroppingMalformed() {
		CDCReadingService reader = SAML2ServicesManager.getInstance().createCDCReader();
		// The middle entry is not valid Base64 and is expected to be dropped silently, without
		// failing the whole read.
		String value = cdcValue(b64("https://idp-a"), "#not-base64#", b64("https://idp-b"));
		TestHttpRequest request = new TestHttpRequest();
		// Only the first _saml_idp cookie counts: the entry in the second one is missing from the
		// result, and the unrelated JSESSIONID cookie is ignored.
		request.cookies = new Cookie[] { new DefaultCookie("JSESSIONID", "x"), new DefaultCookie("_saml_idp", value),
				new DefaultCookie("_saml_idp", cdcValue(b64("https://other"))) };
		// The list is stored oldest first, so the reader reverses it: b comes before a.
		List<String> expected = Arrays.asList("https://idp-b", "https://idp-a");
		assertEquals(expected, reader.extractVisitedProviders(request));
		assertEquals(expected, reader.extractVisitedProviders(request.cookies));
		assertEquals(expected, reader.extractVisitedProviders(value));

		// A request whose cookie array stays null, a cookie with another name, and a null value
		// each give an empty list rather than an exception.
		assertTrue(reader.extractVisitedProviders(new TestHttpRequest()).isEmpty());
		assertTrue(reader.extractVisitedProviders(new Cookie[] { new DefaultCookie("other", value) }).isEmpty());
		assertTrue(reader.extractVisitedProviders((String) null).isEmpty());
	}

	@Test
	void addProviderMovesOwnProviderToTheEnd() throws Exception {
		CDCWritingService writer = SAML2ServicesManager.getInstance().createCDCWriter("https://me");
		writer.setMaxAge(3600);
		TestHttpRequest request = new TestHttpRequest();
		request.serverName = "sp.example.org";
		// The writer's own ID appears twice among other entries, and every copy is expected to go.
		request.cookies = new Cookie[] { new DefaultCookie("_saml_idp", cdcValue(b64("https://a"), b64("https://me"), b64("https://b"), b64("https://me"))) };
		TestHttpResponse response = new TestHttpResponse();
		writer.addProvider(request, response);

		assertEquals(1, response.cookies.size());
		DefaultCookie cookie = (DefaultCookie) response.cookies.get(0);
		assertEquals("_saml_idp", cookie.getName());
		// Each earlier copy of the own ID is removed and one is appended, so a, me, b, me becomes
		// a, b, me; the value ends with "; HttpOnly".
		assertEquals(cdcValue(b64("https://a"), b64("https://b"), b64("https://me")) + "; HttpOnly", cookie.getValue());
		// The host sp.example.org loses its first label under the default relaxation level.
		assertEquals(".example.org", cookie.getDomain());
		assertEquals("/", cookie.getPath());
		assertTrue(cookie.getSecure());
		assertEquals(3600, cookie.getMaxAge());
		// Strips the "; HttpOnly" suffix before handing the raw value to the reader.
		String sent = cookie.getValue().substring(0, cookie.getValue().indexOf(';'));
		assertEquals(Arrays.asList("https://me", "https://b", "https://a"),
				SAML2ServicesManager.getInstance().createCDCReader().extractVisitedProviders(sent));
	}

	@Test
	void cookieDomainFromConfigurationOrRelaxationLevel() throws Exception {
		// A configured common domain wins over the host name.
		assertEquals(".example.com", domainFor("sp.example.org", "example.com", 1));
		assertEquals(".example.org", domainFor("a.b.example.org", null, 2));
		// The expected result shows that a leading dot does not count as a label, so two levels
		// off .sp.example.org leave .org.
		assertEquals(".org", domainFor(".sp.example.org", null, 2));
		assertEquals(".b.example.org", domainFor("a.b.example.org", null, 0)); // level 0 ignored, 1 stays
		// Three levels would remove every label of this three-label host, so no cookie is written.
		assertEquals(null, domainFor("sp.example.org", null, 3));
		// Neither an IP address nor a single-label host gets a cookie.
		assertEquals(null, domainFor("10.0.0.1", null, 1));
		assertEquals(null, domainFor("localhost", null, 1));
		// An empty provider ID is refused when the writer is created.
		assertThrows(SAML2Exception.class, () -> SAML2ServicesManager.getInstance().createCDCWriter(""));
	}

	private static String domainFor(String host, String commonDomain, int level) throws SAML2Exception {
		CDCWritingService writer = SAML2ServicesManager.getInstance().createCDCWriter("https://me");
		writer.setCommonDomainName(commonDomain);
		writer.setDomainRelaxationLevel(level);
		TestHttpRequest request = new TestHttpRequest();
		request.serverName = host;
		TestHttpResponse response = new TestHttpResponse();
		writer.addProvider(request, response);
		if (response.cookies.isEmpty()) {
			return null;
		}
		DefaultCookie cookie = (DefaultCookie) response.cookies.get(0);
		// The request carries no cookies, so the written list holds only the writer's own ID.
		assertEquals(cdcValue(b64("https://me")) + "; HttpOnly", cookie.getValue());
		return cookie.getDomain();
	}
}
