package com.sap.security.saml2.lib.bindings;

import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletResponse;
import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class defines methods to generate Redirect binding location URL and extract payload fot this binding Follows
 * rules described in SAML2Core document
 * 
 */
public class HTTPRedirectBindingDeflate {
	private static final Logger logger = LoggerFactory.getLogger(HTTPRedirectBindingDeflate.class);

	/**
	 * Generates redirect location URL for Redirect binding in accordance with SAML2Core document
	 * 
	 * @param destination destination
	 * @param payload redirect binding payload
	 * @return URL for redirection
	 * @throws SAML2Exception if any error occures
	 */
	public static String generateRedirectLocationURL(String destination, final RedirectPayloadDeflate payload) throws SAML2Exception {
		// The destination is checked before the payload, so a call with both arguments bad reports
		// the destination.
		if ((destination == null) || (destination.length() < 1)) {
			throw new SAML2Exception("Invalid destination argument: " + destination);
		}
		if (payload == null) {
			throw new SAML2Exception("Payload argument cannot be null");
		}
		final String queryString = payload.getQueryString();
		// The capacity covers the destination, the payload and the one separator character, so the
		// builder never has to grow.
		final StringBuilder stringBuilder = new StringBuilder(destination.length() + queryString.length() + 1);
		stringBuilder.append(destination);
		// A '?' anywhere in destination counts as an existing query. For example, "/sso" becomes
		// "/sso?" plus the payload, while "/sso?a=1" becomes "/sso?a=1&" plus the payload.
		if (destination.indexOf('?') < 0) {
			stringBuilder.append('?');
		} else {
			// destination already carries a query string, so append as further parameters
			stringBuilder.append('&');
		}
		stringBuilder.append(queryString);
		final String locationURL = stringBuilder.toString();
		if (logger.isDebugEnabled()) {
			logger.debug("Generated redirect location URL is: " + locationURL);
		}
		// The 2048-character limit only triggers a warning. The URL is still returned and used, so
		// callers must keep payloads small themselves.
		if ((locationURL.length() > 2048) && logger.isWarnEnabled()) {
			logger.warn("Generated redirect location URL has length: "
					+ locationURL.length()
					+ " that may exceed the maximum length supported by some browsers. "
					+ "This may cause browser unability to redirect or corrupted binding parameters.");
		}
		return locationURL;
	}

	/**
	 * Redirects user agent with generated URL
	 * 
	 * @param response response object (usually obtained from servlet's doPost method)
	 * @param destination destination
	 * @param payload redirect binding payload (SAMLRequest or SAMLResponse)
	 * @throws SAML2Exception if any error occurres
	 * @see HTTPRedirectBindingDeflate#generateRedirectLocationURL(String, RedirectPayloadDeflate)
	 */
	public static void redirect(final HttpServletResponse response, final String destination, final RedirectPayloadDeflate payload) throws SAML2Exception {
		if (response == null) {
			throw new SAML2Exception("Response parameter cannot be null");
		}
		// All argument checks run before sendRedirect, so nothing is written to the response when
		// validation fails.
		final String locationURL = generateRedirectLocationURL(destination, payload);
		try {
			response.sendRedirect(locationURL);
		} catch (final Exception e) {
			// Any exception from sendRedirect, checked or unchecked, is rethrown as SAML2Exception
			// carrying the URL.
			throw new SAML2Exception("Failed to redirect with location URL: " + locationURL, e);
		}
	}

	/**
	 * Extracts redirect binding payload from query parameters
	 * 
	 * @param queryString
	 * @return payload object or null if no payload found
	 * @throws SAML2Exception
	 */
	public static RedirectPayloadDeflate extractRedirectPayload(final String queryString) throws SAML2Exception {
		RedirectPayloadDeflate payload;
		if (logger.isDebugEnabled()) {
			logger.debug("Query string: {}", queryString);
		}
		// A null query string, or one without a payload, yields null rather than an exception, so
		// callers must check for null.
		if (isQueryStringContainsSAML2Payload(queryString)) {
			payload = SAML2DataFactory.getInstance().createRedirectPayloadDeflate(queryString);
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("This query string does not contain any SAML2 payload");
			}
			payload = null;
		}
		return payload;
	}

	/**
	 * Extracts redirect binding payload from query parameters
	 * 
	 * @param req request object (usually obtained from servlet's doPost method)
	 * @return payload object or null if no payload found
	 * @throws SAML2Exception
	 */
	public static RedirectPayloadDeflate extractRedirectPayload(final HttpServletRequest req) throws SAML2Exception {
		if (req == null) {
			throw new SAML2Exception("Request argument cannot be null");
		}
		final String queryString = req.getQueryString();
		final RedirectPayloadDeflate payload = extractRedirectPayload(queryString);
		return payload;
	}

	private static boolean isQueryStringContainsSAML2Payload(final String queryString) {
		boolean result = false;
		// Detection is a plain substring search over the whole raw query string, not a parse of
		// parameter names. A name that also appears inside another name or value still counts. A
		// null query string yields false.
		if ((queryString != null)
				&& (queryString.contains(RedirectPayloadDeflateImpl.SAML_REQUEST_PARAMETER)
						|| queryString.contains(RedirectPayloadDeflateImpl.SAML_RESPONSE_PARAMETER) || queryString
						.contains(RedirectPayloadDeflateImpl.SAML_ARTIFACT_PARAMETER))) {
			result = true;
		}
		return result;
	}
}
