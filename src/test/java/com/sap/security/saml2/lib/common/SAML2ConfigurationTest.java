/*
 * Checks that SAML2Configuration takes its values from the ApplicationPropertiesService registered
 * before SAML2LibraryListener starts, picks up later changes through the change listener it
 * registers, falls back to library defaults for missing or invalid values, and stops following
 * changes once the listener is destroyed. ChangingProperties holds editable Properties and
 * notifies every registered listener on each change. servletContextEvent supplies the event that
 * the listener calls need.
 */
package com.sap.security.saml2.lib.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.security.saml2.lib.bindings.HTTPPostBinding;
import com.sap.security.saml2.lib.interfaces.services.AppPropertiesChangeListener;
import com.sap.security.saml2.lib.interfaces.services.ApplicationPropertiesService;
import com.sap.security.saml2.lib.test.TestHttpRequest;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Runs in its own JVM (see the surefire executions in pom.xml): the configuration is created once
 * per JVM, here after a properties service is registered.
 */
@Tag("fresh-jvm")
public class SAML2ConfigurationTest {

	/** An application properties service whose properties can change. */
	public static class ChangingProperties implements ApplicationPropertiesService {
		/**
		 * Public so the test can put or remove values directly, without notifying anyone.
		 */
		public final Properties properties = new Properties();
		/**
		 * Iteration in change works on a snapshot of this copy-on-write list, so a listener added
		 * or removed during a notification does not disturb the loop.
		 */
		public final List<AppPropertiesChangeListener> listeners = new CopyOnWriteArrayList<AppPropertiesChangeListener>();

		public Properties getApplicationProperties() {
			return properties;
		}

		public void addApplicationPropertiesChangeListener(AppPropertiesChangeListener listener) {
			listeners.add(listener);
		}

		public void removeApplicationPropertiesChangeListener(AppPropertiesChangeListener listener) {
			listeners.remove(listener);
		}

		/**
		 * Takes alternating keys and values, and an odd count throws
		 * ArrayIndexOutOfBoundsException at keyValues[i + 1]. With no arguments it only notifies,
		 * which is how a direct removal is made to take effect.
		 */
		public void change(String... keyValues) {
			for (int i = 0; i < keyValues.length; i += 2) {
				properties.put(keyValues[i], keyValues[i + 1]);
			}
			for (AppPropertiesChangeListener listener : listeners) {
				listener.applicationPropertiesChanged();
			}
		}
	}

	public static ServletContextEvent servletContextEvent() {
		// The dynamic proxy answers every ServletContext method with null, which gives an event
		// without a servlet container.
		ServletContext context = (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
				new Class<?>[] { ServletContext.class }, (proxy, method, args) -> null);
		return new ServletContextEvent(context);
	}

	@Test
	void configurationFollowsRegisteredPropertiesService() throws Exception {
		ChangingProperties service = new ChangingProperties();
		service.properties.put("maxHTTPContentLength", "100");
		service.properties.put("connectTimeoutForBackChannelsInMillis", "5");
		service.properties.put("readTimeoutForBackChannelsInMillis", "6");
		service.properties.put("checkCertTimeValidity", "false");
		// Padded upper-case text still reads as false, so boolean values are trimmed and compared
		// without regard to case.
		service.properties.put("checkCertRevocStatus", " FALSE ");
		service.properties.put("certRevocationProfile", "strict");
		SAML2ServicesManager.getInstance().registerApplicationPropertiesService(service);

		SAML2LibraryListener listener = new SAML2LibraryListener();
		listener.contextInitialized(servletContextEvent());
		SAML2Configuration config = SAML2Configuration.getInstance();
		// Starting the listener adds exactly one change listener to the service.
		assertEquals(1, service.listeners.size());
		assertEquals(100, config.getMaxHTTPContentLength());
		assertEquals(5, config.getConnectTimeoutForBackChannelsInMillis());
		assertEquals(6, config.getReadTimeoutForBackChannelsInMillis());
		assertFalse(config.isCheckCertTimeValidity());
		assertFalse(config.isCheckCertRevocStatus());
		assertEquals("strict", config.getCertRevocationProfile());
		// The declared length of 101 is above the limit of 100, so extraction throws. Once the
		// change below raises the limit to 200, the same request is accepted.
		TestHttpRequest request = new TestHttpRequest().parameter("SAMLRequest", "PHg+PC94Pg==");
		request.contentLength = 101;
		assertThrows(SAML2Exception.class, () -> HTTPPostBinding.extractSAMLRequest(request));

		// The same config object reports the new values, so a change updates the existing instance
		// in place.
		service.change("maxHTTPContentLength", "200", "checkCertTimeValidity", "TRUE");
		assertEquals(200, config.getMaxHTTPContentLength());
		assertTrue(config.isCheckCertTimeValidity());
		assertEquals("<x></x>", HTTPPostBinding.extractSAMLRequest(request));

		// a removed property goes back to the library default
		service.properties.remove("readTimeoutForBackChannelsInMillis");
		// After the reload the read timeout is back to 300000 ms, while the connect timeout of 5
		// is untouched.
		service.change();
		assertEquals(5 * 60 * 1000, config.getReadTimeoutForBackChannelsInMillis());
		assertEquals(5, config.getConnectTimeoutForBackChannelsInMillis());

		// so do invalid values
		service.change("maxHTTPContentLength", "-1", "connectTimeoutForBackChannelsInMillis", "soon",
				"readTimeoutForBackChannelsInMillis", "2147483648", "checkCertRevocStatus", "yes", "certRevocationProfile", " ");
		// A negative length, non-numeric text, one more than Integer.MAX_VALUE, "yes" and a blank
		// profile each give the default: 32768 bytes, 30000 ms, 300000 ms, true and "SAML 2.0".
		assertEquals(32 * 1024, config.getMaxHTTPContentLength());
		assertEquals(30 * 1000, config.getConnectTimeoutForBackChannelsInMillis());
		assertEquals(5 * 60 * 1000, config.getReadTimeoutForBackChannelsInMillis());
		assertTrue(config.isCheckCertRevocStatus());
		assertEquals("SAML 2.0", config.getCertRevocationProfile());

		// contextDestroyed removes the configuration's listener from the service, so the later
		// change to 300 is never seen.
		listener.contextDestroyed(servletContextEvent());
		assertTrue(service.listeners.isEmpty());
		service.change("maxHTTPContentLength", "300");
		assertEquals(32 * 1024, config.getMaxHTTPContentLength());
	}
}
