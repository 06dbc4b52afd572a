/*
 * Builds and reads the query string of the SAML 2.0 HTTP Redirect binding with DEFLATE encoding.
 * The two building constructors turn a protocol token or an artifact into query parameters, and
 * `sign` can then add `SigAlg` and `Signature`. The string constructor splits an incoming query
 * string and inflates or decodes the SAML value. It also rebuilds, in a fixed order, the exact
 * text whose signature `validateSignature` checks later. The `mode` field records which path built
 * the object, and `sign` and `validateSignature` act only in their own mode.
 */
package com.sap.security.saml2.lib.bindings;

import com.sap.engine.lib.xml.signature.crypto.CustomSignature;
import com.sap.engine.lib.xml.signature.crypto.Reusable;
import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SignatureKeyInfo;
import com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ProtocolToken;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2RequestBase;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ResponseBase;
import com.sap.security.saml2.lib.protocols.SAML2ProtocolTokenBase;
import com.sap.security.saml2.lib.xmlsecurity.CertificateVerifier;
import com.sap.security.saml2.lib.xmlsecurity.XMLSignatureDOM;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Describes the query string constructed and recognized by any party
 * implementing the HTTP redirect binding with DEFLATE encoding. More
 * information can be found in the SAML 2.0 bindings specification.
 */
public class RedirectPayloadDeflateImpl implements RedirectPayloadDeflate {
	private static final Logger logger = LoggerFactory.getLogger(RedirectPayloadDeflateImpl.class);
	private static final String ENCODING = "UTF-8";
	static String SAML_REQUEST_PARAMETER = "SAMLRequest";
	static String SAML_ARTIFACT_PARAMETER = "SAMLart";
	static String SAML_RESPONSE_PARAMETER = "SAMLResponse";
	private static String SAML_RELAY_STATE_PARAMETER = "RelayState";
	private static String SIG_ALG_PARAMETER = "SigAlg";
	private static String SIGNATURE_PARAMETER = "Signature";

	/**
	 * Mode values set only after `create` or `parse` succeeds. `sign` acts only on `MODE_CREATED`
	 * objects and `validateSignature` only on `MODE_PARSED` ones.
	 */
	private static final int MODE_CREATED = 8;
	private static final int MODE_PARSED = 16;
	private int mode;
	/**
	 * Holds either a `SAML2ProtocolToken` or a `SAML2Artifact`, so callers of `getSAMLPayload`
	 * must check the type before casting.
	 */
	private Object samlPayload;
	private String relayState;
	private boolean isSigned = false;
	/**
	 * When created, this is filled by `create` and extended by `sign`. When parsed, it is a
	 * verbatim copy of the received query string.
	 */
	private StringBuffer queryString = new StringBuffer(600);
	/**
	 * Filled only by `parse`. It holds the `SAMLRequest`/`SAMLResponse`/`SAMLart`, `RelayState`
	 * and `SigAlg` pairs with their values still URL-encoded as received, always in that order,
	 * whatever order the sender used.
	 */
	private StringBuffer queryStringForSigVerifying = new StringBuffer(600);
	private String digestAlgorithm;
	private String signatureAlgorithm;
	/**
	 * Raw signature bytes after URL decoding and Base64 decoding. Set in parse mode whenever a
	 * non-empty `Signature` parameter is present, even if `SigAlg` is missing.
	 */
	private byte[] signature;

	/**
	 * This constructor is intended to be used by components which are about to
	 * construct the payload - for example the identity provider in order to
	 * send artifact resolution response. The character encoding used for
	 * transformation process is UTF-8. The query string is constructed using
	 * UTF-8 encoding. The signature is calculated using SHA-1 digest algorithm,
	 * if not changed using {@link #setDigestAlgorithm}.
	 * 
	 * @param samlPayload
	 *            SAML protocol token used for redirect payload construction. If
	 *            it is signed, a SAML2Exception is thrown. The binding signing
	 *            is not allowed!
	 * @param relayState
	 *            A string object represents the relay state part of the SAML
	 *            message in its plain form. If <code>null<code> or empty string is provided the
	 *                  relay state is excluded from the query string.
	 * @throws SAML2Exception
	 *             If the SAML message is signed or other errors occur during
	 *             construction of the payload
	 */
	public RedirectPayloadDeflateImpl(SAML2ProtocolToken samlPayload, String relayState) throws SAML2Exception {
		if (samlPayload == null) {
			throw new SAML2Exception("SAML2ProtocolToken argument cannot be null");
		}
		this.samlPayload = samlPayload;
		this.relayState = relayState;
		// `create` throws on any failure, so a constructed object always has `mode` set to
		// `MODE_CREATED`.
		create(samlPayload, relayState);
	}

	/**
	 * This constructor is intended to be used by components which are about to
	 * construct the payload using SAML artifact - for example the service
	 * provider sending AuthnRequest message with SAML artifact payload. The
	 * character encoding used for transformation process is UTF-8. The query
	 * string is constructed using UTF-8 encoding. The signature is calculated
	 * using SHA-1 digest algorithm, if not changed using
	 * {@link #setDigestAlgorithm}.
	 * 
	 * @param samlPayload
	 *            SAML artifact used for payload construction.
	 * @param relayState
	 *            A string object represents the relay state part of the SAML
	 *            message in its plain form. If <code>null<code> or empty string is provided the
	 *                  relay state is excluded from the query string.
	 * @throws SAML2Exception
	 *             If the artifact is <code>null</code> or errors occur during
	 *             construction of the payload
	 */
	public RedirectPayloadDeflateImpl(SAML2Artifact samlPayload, String relayState) throws SAML2Exception {
		if (samlPayload == null) {
			throw new SAML2Exception("SAML2Artifact argument cannot be null");
		}
		this.samlPayload = samlPayload;
		this.relayState = relayState;
		create(samlPayload, relayState);
	}

	/**
	 * This constructor is intended to be used by components which are about to
	 * parse ready query string - for example the identity provider processing
	 * received from a service provider binding-signed AuthnRequest.
	 * 
	 * @param queryString
	 *            Query string representation of payload to parse.
	 * 
	 * @throws SAML2Exception
	 *             - if the query string is <code>null</code>, an empty string
	 *             or other problems occur during parsing
	 */
	public RedirectPayloadDeflateImpl(String queryString) throws SAML2Exception {
		if (queryString == null || queryString.length() < 1) {
			throw new SAML2Exception("Query string is empty - queryString: " + queryString);
		} else {
			// An empty or absent SAML payload makes `parse` throw, so a constructed parsing object
			// always carries a payload.
			parse(queryString);
		}
	}

	private void create(SAML2ProtocolToken samlPayload, String relayState) throws SAML2Exception {
		try {
			String samlPayloadAsString = samlPayload.generate();
			if (samlPayload.isSigned()) {
				throw new SAML2Exception(
						"The SAML protocol message for HTTP redirect binding with DEFLATE encoding must not be signed.");
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Redirect payload will be constructed from:\n SAML2 message: {}\n Relay State: {}",
						samlPayloadAsString, relayState);
			}

			byte[] payloadBytes = samlPayloadAsString.getBytes(ENCODING);
			Deflater deflater;
			// The `true` argument selects raw DEFLATE with no zlib header or checksum. This
			// matches the `Inflater(true)` used in `parse`.
			deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
			deflater.setInput(payloadBytes);
			deflater.finish();
			byte[] buffer = new byte[payloadBytes.length];
			// `deflate` returns the number of bytes it wrote. Only that many bytes are copied into
			// `compresedPayload`, so the rest of the buffer never reaches the Base64 text.
			int count = deflater.deflate(buffer);
			deflater.end();
			byte[] compresedPayload = new byte[count];
			System.arraycopy(buffer, 0, compresedPayload, 0, count);
			String base64compresedPayload = SAML2Utils.encodeBase64(compresedPayload);
			// Removes any line breaks or spaces the Base64 encoder may have inserted, so the value
			// stays on one line inside the URL.
			base64compresedPayload = base64compresedPayload.replaceAll("\\s", "");
			// URL encoding turns the Base64 characters `+`, `/` and `=` into percent escapes, so
			// they survive in the query string.
			String preparedPayload = URLEncoder.encode(base64compresedPayload, ENCODING);

			// The parameter name depends on the token's class. Requests go under `SAMLRequest` and
			// responses under `SAMLResponse`.
			if (samlPayload instanceof SAML2RequestBase) {
				queryString.append(SAML_REQUEST_PARAMETER).append("=").append(preparedPayload);
			} else if (samlPayload instanceof SAML2ResponseBase) {
				queryString.append(SAML_RESPONSE_PARAMETER).append("=").append(preparedPayload);
			}
			// Relay state is URL-encoded from its plain form. For example, "a b" becomes "a+b".
			// Null or empty relay state adds nothing.
			if (relayState != null && relayState.length() > 0) {
				String preparedRelayState = URLEncoder.encode(relayState, ENCODING);
				queryString.append("&").append(SAML_RELAY_STATE_PARAMETER).append("=").append(preparedRelayState);
			}
		} catch (Exception e) {
			throw new SAML2Exception("Failed to prepare the query string for the Location URL", e);
		}
		mode = MODE_CREATED;
	}

	private void create(SAML2Artifact samlPayload, String relayState) throws SAML2Exception {
		try {
			String samlPayloadAsString = samlPayload.getValue();
			if (logger.isDebugEnabled()) {
				logger.debug("Redirect payload will be constructed from:\n SAML2 artifact: {}\n Relay State: {}",
						samlPayloadAsString, relayState);
			}
			// The artifact value is neither compressed nor Base64-encoded here. Only whitespace is
			// stripped before URL encoding.
			samlPayloadAsString = samlPayloadAsString.replaceAll("\\s", "");

			String preparedPayload = URLEncoder.encode(samlPayloadAsString, ENCODING);
			queryString.append(SAML_ARTIFACT_PARAMETER).append("=").append(preparedPayload);

			if (relayState != null && relayState.length() > 0) {
				String preparedRelayState = URLEncoder.encode(relayState, ENCODING);
				queryString.append("&").append(SAML_RELAY_STATE_PARAMETER).append("=").append(preparedRelayState);
			}
		} catch (Exception e) {
			throw new SAML2Exception("Failed to prepare the query string for the Location URL", e);
		}
		mode = MODE_CREATED;
	}

	private void parse(String queryString) throws SAML2Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("Redirect payload will be parsed from query string: {}", queryString);
		}
		// The received text is kept unchanged, so `getQueryString` returns exactly what was
		// parsed.
		this.queryString.append(queryString);

		// `SAMLRequest` is checked first. `SAMLResponse` is looked up only when no non-empty
		// request value exists.
		String samlValue = extractQueryParameterValue(queryString, SAML_REQUEST_PARAMETER);
		if (samlValue != null && samlValue.length() > 0) {
			// The value is appended still URL-encoded, because signature checking must use the
			// bytes as they were transmitted.
			queryStringForSigVerifying.append(SAML_REQUEST_PARAMETER).append("=").append(samlValue);
		} else {
			samlValue = extractQueryParameterValue(queryString, SAML_RESPONSE_PARAMETER);
			if (samlValue != null && samlValue.length() > 0) {
				queryStringForSigVerifying.append(SAML_RESPONSE_PARAMETER).append("=").append(samlValue);
			}
		}

		if (samlValue != null && samlValue.length() > 0) {
			String samlProtocolToken;
			try {
				String samlValueBase64encoded = URLDecoder.decode(samlValue, ENCODING);
				byte[] samlValueCompresed = SAML2Utils.decodeBase64(samlValueBase64encoded);

				// Raw-DEFLATE inflater, the counterpart of the `Deflater` in `create`. The output
				// may be longer than 4092 bytes, so the loop drains it into a growing stream.
				Inflater inflater = new Inflater(true);
				ByteArrayOutputStream inflated = new ByteArrayOutputStream();
				try {
					inflater.setInput(samlValueCompresed);
					byte[] buffer1 = new byte[4092]; 
					while (!inflater.finished()) {
						int resultLength = inflater.inflate(buffer1);
						// Zero output while the inflater wants more input or a dictionary means
						// the stream was cut short. Throwing here also keeps the loop from
						// spinning forever.
						if (resultLength == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
							throw new SAML2Exception("The deflated SAML payload ends before it is complete");
						}
						inflated.write(buffer1, 0, resultLength);
					}
				} finally {
					inflater.end();
				}
				samlProtocolToken = inflated.toString(ENCODING);
			} catch (Exception e) {
				// This also wraps the truncation exception thrown above, so callers see "Failed to
				// decode SAML payload" with the cause attached.
				throw new SAML2Exception("Failed to decode SAML payload", e);
			}
			// Parses the inflated XML into a typed token. Unknown types throw inside
			// `createSAML2ProtocolToken`.
			samlPayload = createSAML2ProtocolToken(samlProtocolToken);
		} else {
			String samlArt = extractQueryParameterValue(queryString, SAML_ARTIFACT_PARAMETER);
			if (samlArt == null || samlArt.length() <= 0) {
				throw new SAML2Exception("There isn't any SAML payload (" + SAML_REQUEST_PARAMETER + " , "
						+ SAML_RESPONSE_PARAMETER + " or " + SAML_ARTIFACT_PARAMETER + " parameter) "
						+ "in the query string: " + queryString);
			}
			// The artifact is used only when neither `SAMLRequest` nor `SAMLResponse` had a value.
			// Its encoded form also becomes part of the text to verify.
			queryStringForSigVerifying.append(SAML_ARTIFACT_PARAMETER).append("=").append(samlArt);

			String base64EncodedArtifact;
			try {
				base64EncodedArtifact = URLDecoder.decode(samlArt, ENCODING);
			} catch (UnsupportedEncodingException e) {
				throw new SAML2Exception("Failed to decode SAML artifact: " + samlArt, e);
			}
			samlPayload = SAML2DataFactory.getInstance().createSAML2Artifact(base64EncodedArtifact);
		}

		// `RelayState` goes into the verification text encoded, and into the `relayState` field
		// decoded.
		String relayStateEncoded = extractQueryParameterValue(queryString, SAML_RELAY_STATE_PARAMETER);
		if (relayStateEncoded != null && relayStateEncoded.length() > 0) {
			queryStringForSigVerifying.append("&").append(SAML_RELAY_STATE_PARAMETER).append("=")
					.append(relayStateEncoded);
			try {
				relayState = URLDecoder.decode(relayStateEncoded, ENCODING);
			} catch (Exception e) {
				throw new SAML2Exception("Failed to decode the relay state value", e);
			}
		}

		String sigAlgEncoded = extractQueryParameterValue(queryString, SIG_ALG_PARAMETER);
		String sigValue = extractQueryParameterValue(queryString, SIGNATURE_PARAMETER);
		// `isSigned` becomes true only when both `Signature` and `SigAlg` are non-empty. A
		// `Signature` without `SigAlg` leaves the payload unsigned, and `validateSignature` then
		// rejects it.
		if (sigValue != null && sigValue.length() > 0) {
			try {
				sigValue = URLDecoder.decode(sigValue, ENCODING);
				byte[] sigValueDecoded = SAML2Utils.decodeBase64(sigValue);
				signature = sigValueDecoded;
			} catch (Exception e) {
				throw new SAML2Exception("Failed to decode signature value", e);
			}
			if (sigAlgEncoded != null && sigAlgEncoded.length() > 0) {
				isSigned = true;
				queryStringForSigVerifying.append("&").append(SIG_ALG_PARAMETER).append("=").append(sigAlgEncoded);
				try {
					signatureAlgorithm = URLDecoder.decode(sigAlgEncoded, ENCODING);
					// The digest algorithm is derived from the received signature algorithm URI.
					// This overwrites any value set earlier through `setDigestAlgorithm`.
					digestAlgorithm = XMLSignatureDOM.extractDigestAlgorithm(signatureAlgorithm);
				} catch (Exception e) {
					throw new SAML2Exception("Failed to decode the signature algorithm", e);
				}
			}
		}

		// Records the binding-level signature state on the parsed token. Artifacts and tokens of
		// other classes are skipped.
		if (samlPayload instanceof SAML2ProtocolTokenBase) {
			((SAML2ProtocolTokenBase) samlPayload).setSignedOnBindingLevel(isSigned);
		}

		if (logger.isDebugEnabled()) {
			if (isSigned) {
				logger.debug("Received redirect payload is signed.");
			} else {
				logger.debug("Received redirect payload is not signed!");
			}
		}

		mode = MODE_PARSED;
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#getQueryString()
	 */

	@Override
	public String getQueryString() {
		return queryString.toString();
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#getRelayState()
	 */

	@Override
	public String getRelayState() {
		return relayState;
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#getSAMLPayload()
	 */

	@Override
	public Object getSAMLPayload() {
		return samlPayload;
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#isSigned()
	 */

	@Override
	public boolean isSigned() {
		return isSigned;
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#sign(java.security.PrivateKey)
	 */

	@Override
	public void sign(PrivateKey key) throws SAML2Exception {
		// Parsed payloads, and payloads already signed, are left untouched, so a second call adds
		// nothing.
		if (mode == MODE_CREATED && !isSigned) {
			if (key == null) {
				throw new SAML2Exception("Private key for signing cannot be null");
			}
			// When no digest was set through `setDigestAlgorithm`, the SHA-1 XML-DSig digest URI
			// is the default.
			if (digestAlgorithm == null) {
				digestAlgorithm = "http://www.w3.org/2000/09/xmldsig#sha1";
			}
			String sigAlg = XMLSignatureDOM.extractSignatureAlgorithm(key, digestAlgorithm);
			try {
				String preparedSigAlg = URLEncoder.encode(sigAlg, ENCODING);
				// `SigAlg` must be appended before the signature is calculated, because the signed
				// text is the query string including it.
				queryString.append("&").append(SIG_ALG_PARAMETER).append("=").append(preparedSigAlg);
			} catch (UnsupportedEncodingException e) {
				throw new SAML2Exception("Failed to encode the signature algorithm", e);
			}

			// The signed data is the query string at this point: payload, optional `RelayState`
			// and `SigAlg`, but not `Signature`.
			byte[] signatureValue = calculateSignature(queryString.toString(), key, sigAlg);
			String base64EncodedSignatureValue = SAML2Utils.encodeBase64(signatureValue);
			base64EncodedSignatureValue = base64EncodedSignatureValue.replaceAll("\\s", "");
			try {
				String preparedSignatureValue = URLEncoder.encode(base64EncodedSignatureValue, ENCODING);
				queryString.append("&").append(SIGNATURE_PARAMETER).append("=").append(preparedSignatureValue);
			} catch (UnsupportedEncodingException e) {
				throw new SAML2Exception("Failed to encode the signature value", e);
			}
			isSigned = true;
			if (logger.isDebugEnabled()) {
				logger.debug("Redirect payload was signed.");
			}
		}
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#sign(java.security.PrivateKey,
	 *      java.security.cert.Certificate)
	 */
	@Override
	public void sign(PrivateKey key, Certificate cert) throws SAML2Exception {
		// The certificate is not used. Signing depends only on the private key.
		sign(key);
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#getSignatureKeyInfo
	 */
	@Override
	public SAML2SignatureKeyInfo getSignatureKeyInfo()
	{
		// Redirect-binding signatures carry no key info, so this always returns null.
		return null;
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#validateSignature(java.security.cert.Certificate)
	 */

	@Override
	public void validateSignature(Certificate senderCert) throws SAML2Exception {
		// A payload built by a constructor that creates a query string returns here without any
		// check.
		if (mode != MODE_PARSED) {
			return;
		}
		if (!isSigned) {
			throw new SAML2Exception("This payload is not signed.");
		}
		if (senderCert == null) {
			throw new SAML2Exception("Certificate used to validate the signature cannot be null");
		}
		// Verification uses the rebuilt parameter text, not the raw query string. This means extra
		// or reordered parameters in the received URL do not change the signed input.
		if (!verifySignature(queryStringForSigVerifying.toString(), senderCert, signatureAlgorithm, signature)) {
			if (logger.isWarnEnabled()) {
				logger.warn("Redirect payload signature verification failed.");
			}
			throw new SAML2Exception("Signature not valid!");
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Redirect payload signature verified successfuly.");
			}
		}
	}

	private byte[] calculateSignature(String dataForSign, PrivateKey key, String signatureAlgorithmURI)
			throws SAML2Exception {
		Reusable reusable = null;
		try {
			// The `Reusable` is released in `finally`, so it is released whether signing succeeds
			// or throws. The cast assumes the algorithm URI yields a `CustomSignature`.
			reusable = Reusable.getInstance(signatureAlgorithmURI);
			CustomSignature sig = (CustomSignature) reusable;
			sig.initSign(key);
			sig.update(dataForSign.getBytes(ENCODING));
			byte[] signedValue = sig.sign();
			return signedValue;
		} catch (Exception e) {
			throw new SAML2Exception("Failed to calculate " + signatureAlgorithmURI + " signature for: " + dataForSign,
					e);
		} finally {
			if (reusable != null) {
				reusable.release();
			}
		}
	}

	private boolean verifySignature(String dataForVerify, Certificate cert, String sigAlg, byte[] sigValue)
			throws SAML2Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("Certificate used to validate the signature: " + cert);
		}
		// The certificate goes through `CertificateVerifier` before its public key is used for the
		// signature check.
		CertificateVerifier.getInstance().verifyCertificate(cert);
		Reusable reusable = null;
		try {
			reusable = Reusable.getInstance(sigAlg);
			CustomSignature sig = (CustomSignature) reusable;
			sig.initVerify(cert.getPublicKey());
			sig.update(dataForVerify.getBytes(ENCODING));
			return sig.verify(sigValue);
		} catch (Exception e) {
			throw new SAML2Exception("Unable to validate signature", e);
		} finally {
			if (reusable != null) {
				reusable.release();
			}
		}
	}

	/**
	 * Returns the raw, still URL-encoded value, or null when the label is absent. For example, in
	 * "SAMLRequest=abc&RelayState=x", the name `RelayState` is found at index 16, the value begins
	 * at 27, and there is no later '&', so the result is "x". For `SAMLRequest`, the value runs
	 * from 12 to the '&' at 15, giving "abc".
	 */
	private String extractQueryParameterValue(String queryString, String parameterName) {
		String label = parameterName + "=";
		int index = queryString.indexOf(label);
		if (index < 0) {
			return null;
		}
		int beginIndex = index + label.length();
		// The search starts at the label itself, which contains no '&', so it finds the first '&'
		// after this parameter's value.
		int endIndex = queryString.indexOf("&", index);
		String result;
		if (endIndex < 0) {
			result = queryString.substring(beginIndex);
		} else {
			result = queryString.substring(beginIndex, endIndex);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Extracted parameter with name: {} is: {}", parameterName, result);
		}
		return result;
	}

	private SAML2ProtocolToken createSAML2ProtocolToken(String saml) throws SAML2Exception {
		// Recognition of the protocol type from the XML text is delegated to `SAML2Utils`. Each
		// known type maps to its own factory method.
		int protocolType = SAML2Utils.resolveSAMLProtocolTokenType(saml);
		SAML2ProtocolToken token = null;
		switch (protocolType) {
		case SAML2Utils.SAML_TYPE_UNKNOWN:
			throw new SAML2Exception("Received unknown SAML protocol type: " + saml);
		case SAML2Utils.SAML_TYPE_AUTHN_REQUEST:
			token = SAML2ProtocolFactory.getInstance().createAuthnRequest(saml);
			break;
		case SAML2Utils.SAML_TYPE_RESPONSE:
			token = SAML2ProtocolFactory.getInstance().createResponse(saml);
			break;
		case SAML2Utils.SAML_TYPE_ARTIFACT_RESOLVE:
			token = SAML2ProtocolFactory.getInstance().createArtifactResolve(saml);
			break;
		case SAML2Utils.SAML_TYPE_ARTIFACT_RESPONSE:
			token = SAML2ProtocolFactory.getInstance().createArtifactResponse(saml);
			break;
		case SAML2Utils.SAML_TYPE_LOGOUT_REQUEST:
			token = SAML2ProtocolFactory.getInstance().createLogoutRequest(saml);
			break;
		case SAML2Utils.SAML_TYPE_LOGOUT_RESPONSE:
			token = SAML2ProtocolFactory.getInstance().createLogoutResponse(saml);
			break;
		case SAML2Utils.SAML_TYPE_MANAGE_NAME_ID_REQUEST:
			token = SAML2ProtocolFactory.getInstance().createManageNameIDRequest(saml);
			break;
		case SAML2Utils.SAML_TYPE_MANAGE_NAME_ID_RESPONSE:
			token = SAML2ProtocolFactory.getInstance().createManageNameIDResponse(saml);
			break;
		// A type code not listed above leaves `token` null, so `parse` stores a null payload.
		default:
			break;
		}
		// Each token is parsed right after the factory creates it, so a malformed message fails
		// here during construction.
		if (token != null)
			token.parse();
		return token;
	}

	/**
	 * @see com.sap.security.saml2.lib.interfaces.bindings.RedirectPayloadDeflate#setDigestAlgorithm(java.lang.String)
	 */
	@Override
	public void setDigestAlgorithm(String digestAlgorithm) {
		// Only `sign` reads this value, and only when it is non-null. On a parsed payload, `parse`
		// has already set it from `SigAlg`.
		this.digestAlgorithm = digestAlgorithm;
	}

}
