/*
 * Extends the HTTP getter so that, for type 3 and certain parameter names, the raw parameter value
 * becomes a SAML object: a response is Base64-decoded and parsed, an artifact is built from the
 * raw string, and a redirect parameter yields its first string. Type 100 passes the stored value
 * through only when it is a SAML2Assertion. Any other type behaves as the parent, and failures
 * while decoding or parsing surface as SecurityException.
 */
package com.sap.security.saml2.lib.callbacks;

import com.sap.engine.lib.security.http.HttpGetterCallback;
import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SAMLGetterCallback parses SAML responses and artifacts passed as request parameters.
 * In addition to the getters from HttpGetterCallback it provides:
 *
 * TYPE_SAML2ASSERTION: gets a SAML2Assertion object.
 */
public class SAMLGetterCallback extends HttpGetterCallback {
	
	private static final Logger logger = LoggerFactory.getLogger(SAMLGetterCallback.class.getName());
	public static final byte TYPE_SAML2ASSERTION = 100;

	@Override
	public Object getValue() {
		Object value = null;
		
		switch (getType()) {
		case 3:
			value = super.getValue();
			// Only String[] values are converted; any other value for type 3 is returned
			// unchanged.
			if (value != null && value instanceof String[]) {
				String[] arr = (String[]) value;
				
				// An empty array is returned as it is, not as null, since value already holds it.
				if (arr.length == 0) {
					break;
				}
				
				// Response and artifact names are matched case-sensitively, while saml2redirect
				// below is matched ignoring case.
				if (super.getName().equals("SAMLResponse") || super.getName().equals("ProxySAMLResponse")) {
					String xmlString;
					try {
						if (logger.isDebugEnabled()) {
							logger.debug("SAMLResponse: " + arr[0]);
						}
						// Only the first element is used; further values of the same parameter are
						// ignored.
						xmlString = SAML2Utils.decodeBase64AsString(arr[0]);
						if (logger.isDebugEnabled()) {
							logger.debug("Decoded SAMLResponse: " + xmlString);
						}
						SAML2Response response = SAML2ProtocolFactory.getInstance().createResponse(xmlString);
						response.parse();
						
						value = response;
					} catch (Exception e) {
						// Any exception from decoding, creating or parsing is wrapped as an
						// unchecked SecurityException, so callers never get a partly parsed
						// response.
						throw new SecurityException(e);
					}
				} else if (super.getName().equals("SAMLart") || super.getName().equals("ProxySAMLart")) {
					SAML2Artifact artefact;
					try {
						String decoded = arr[0];
						if (logger.isDebugEnabled()) {
							logger.debug("SAMLart: " + decoded);
						}
						artefact = SAML2DataFactory.getInstance().createSAML2Artifact(decoded);
						value = artefact;
					} catch (Exception e) {
						throw new SecurityException(e);
					}
				} else if (super.getName().equalsIgnoreCase("saml2redirect")){
					// For any other name the whole String[] is returned unchanged.
					value = arr[0];
				}
			}
			break;
		case TYPE_SAML2ASSERTION:
			value = super.getValue();
			// A value of any other type, or null, yields null.
			if (!(value instanceof SAML2Assertion)) {
				value = null;
			}
			break;
		default:
			value = super.getValue();
		}
		return value;
	}
}
