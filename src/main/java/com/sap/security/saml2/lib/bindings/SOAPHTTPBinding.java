/*
 * Carries SAML 2.0 protocol messages inside SOAP 1.1 envelopes over HTTP: as a server it reads a
 * request from a servlet request and writes success or fault replies, and as a client it posts a
 * request over an HttpURLConnection and parses the reply. Outgoing envelopes are built as strings
 * by createSOAPEnvelope, which wraps already serialized SAML XML in fixed soap-env tags. Incoming
 * bytes go through the stream-based extractSAML2ProtocolToken, which buffers them up to a
 * configured limit, parses them to DOM, checks the Envelope/Body structure and, when asked, SOAP
 * faults, and hands each Body child element to the Element overload. That overload maps the SAML
 * protocol element name to a SAML2ProtocolFactory creator and parses the result. Package-private
 * helpers offer a SAAJ-based route to the same extraction, and the class holds only constants and
 * a logger, so every method is static.
 */
package com.sap.security.saml2.lib.bindings;

import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletResponse;
import com.sap.security.saml2.lib.common.SAML2Configuration;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.common.exceptions.SAML2SOAPFaultException;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ProtocolToken;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2RequestBase;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ResponseBase;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SOAP/HTTP binding implementation (based on SAML 2.0 Bindings
 * Specification)
 */
public class SOAPHTTPBinding {
	public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
	public static final String HTTP_HEADER_CACHE_CONTROL = "Cache-Control";
	public static final String HTTP_HEADER_PRAGMA = "Pragma";
	public static final String HTTP_HEADER_VALUE_NO_CACHE = "no-cache";
	public static final String HTTP_HEADER_VALUE_NO_CACHE_NO_STORE = "no-cache, no-store";
	public static final String HTTP_HEADER_VALUE_NO_CACHE_NO_STORE_MUST_REVALIDATE_PRIVATE = "no-cache, no-store, must-revalidate, private";
	public static final String HTTP_HEADER_CONNECTION = "Connection";
	public static final String HTTP_HEADER_VALUE_KEEP_ALIVE = "Keep-Alive";

	public static final String SOAP_MIME_TYPE = "text/xml";
	/**
	 * Sent as Content-Type on outgoing requests; the envelope bytes are UTF-8 encoded to match the
	 * declared charset.
	 */
	public static final String SOAP_MIME_TYPE_WITH_CHARSET_PARAMETER = "text/xml; charset=utf-8";

	/**
	 * Charset name given to setCharacterEncoding on server responses, used together with the bare
	 * text/xml content type.
	 */
	public static final String SOAP_CHARSET_PARAMETER = "utf-8";

	/**
	 * Unprefixed SOAP 1.1 fault codes; writeFaultSOAPResponse prepends "soap-env:", so "Server" is
	 * written as soap-env:Server.
	 */
	public static final String SOAP_FAULT_CODE_CLIENT = "Client";
	public static final String SOAP_FAULT_CODE_SERVER = "Server";

	private static final String SOAP_ACTION_HEADER = "SOAPAction";
	/**
	 * Sent as the SOAPAction header on every request built by sendSOAPRequest.
	 */
	private static final String SOAP_ACTION_VALUE = "http://www.oasis-open.org/committees/security";

	private static final String LOCAL_NAME_ENVELOPE = "Envelope";
	private static final String LOCAL_NAME_BODY = "Body";
	private static final String LOCAL_NAME_FAULT = "Fault";
	private static final String LOCAL_NAME_FAULT_CODE = "faultcode";
	private static final String LOCAL_NAME_FAULT_STRING = "faultstring";

	/**
	 * SOAP 1.1 envelope namespace, bound to the soap-env prefix in the envelope start tag and
	 * required on the root and Body of received messages.
	 */
	private static final String NAMESPACE_SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

	private static final String SOAP_ENVELOPE_BEGINING = "<soap-env:Envelope xmlns:soap-env=\"" + NAMESPACE_SOAP_ENVELOPE + "\">\n";
	private static final String SOAP_ENVELOPE_ENDING = "</soap-env:Envelope>";

	private static final String SOAP_HEADER_BEGINING = "<soap-env:Header>\n";
	private static final String SOAP_HEADER_ENDING = "\n</soap-env:Header>\n";

	private static final String SOAP_BODY_BEGINING = "<soap-env:Body>\n";
	private static final String SOAP_BODY_ENDING = "\n</soap-env:Body>\n";

	/**
	 * These three fragments are concatenated around the fault code and the escaped fault string to
	 * form the Fault element placed inside Body.
	 */
	private static final String SOAP_FAULT_AND_FAULTCODE_BEGINING = "<soap-env:Fault><soap-env:faultcode>soap-env:";
	private static final String SOAP_FAULTCODE_ENDING_AND_FAULTSTRING_BEGINNING = "</soap-env:faultcode><soap-env:faultstring>";
	private static final String SOAP_FAULTSTRING_AND_FAULT_ENDING = "</soap-env:faultstring></soap-env:Fault>";

	/**
	 * Java charset name used for every byte/string conversion, so lengths and bodies agree with
	 * the utf-8 declared in headers.
	 */
	private static final String ENCODING = "UTF-8";

	private static final Logger logger = LoggerFactory.getLogger(SOAPHTTPBinding.class);

	/**
	 * Extracts a SAML protocol request from a SOAP message coming via the given
	 * HTTP request
	 * 
	 * @param httpRequest
	 * @return a SAML protocol request from a SOAP message
	 * @throws SAML2Exception if no valid SAML protocol request could be extracted
	 */
	public static SAML2RequestBase extractSAMLRequest(
			HttpServletRequest httpRequest) throws SAML2Exception {
		// Fault checking is off here because an incoming request is not expected to carry a SOAP
		// fault; any read or parse failure, including size-limit and structure errors, is wrapped
		// in one SAML2Exception.
		SAML2ProtocolToken samlToken = null;
		try {
			InputStream inputStream = httpRequest.getInputStream();
			samlToken = extractSAML2ProtocolToken(inputStream, false);
		} catch (Exception ex) {
			throw new SAML2Exception("Failed to extract SAML request", ex);
		}
		// A valid SAML message of the wrong kind, such as a Response posted to this endpoint, is
		// rejected here rather than returned.
		if (samlToken instanceof SAML2RequestBase) {
			return (SAML2RequestBase) samlToken;
		} else {
			throw new SAML2Exception("Received invalid request: " + samlToken);
		}
	}

	/**
	 * Sends the given unsigned or signed SAML request as SOAP message to the
	 * URL associated with the given HTTP connection. The response is parsed and
	 * converted into a SAML response object.
	 * 
	 * @param httpConnection
	 * @param samlRequest
	 * @return the received SAML response
	 * @throws SAML2SOAPFaultException 
	 */
	public static SAML2ResponseBase sendSOAPRequest(
			HttpURLConnection httpConnection, String samlRequest) throws SAML2SOAPFaultException, SAML2Exception {
		InputStream responseStream = null;
		try {
			// All connection settings and request headers are applied before getOutputStream,
			// because HttpURLConnection refuses property changes once connected.
			httpConnection.setAllowUserInteraction(false);
			httpConnection.setDoOutput(true);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setDefaultUseCaches(false);

			httpConnection.setRequestMethod("POST");
			httpConnection
					.setRequestProperty(HTTP_HEADER_CONTENT_TYPE, SOAP_MIME_TYPE_WITH_CHARSET_PARAMETER);
			httpConnection.setRequestProperty(SOAP_ACTION_HEADER,
					SOAP_ACTION_VALUE);
			httpConnection.setRequestProperty(HTTP_HEADER_CONNECTION,
					HTTP_HEADER_VALUE_KEEP_ALIVE);

            // Set timeouts
            httpConnection
                    .setConnectTimeout(SAML2Configuration.getInstance().getConnectTimeoutForBackChannelsInMillis());
            // Both timeouts come from SAML2Configuration on each call, so configuration changes
            // apply to the next request.
            httpConnection
                    .setReadTimeout(SAML2Configuration.getInstance().getReadTimeoutForBackChannelsInMillis());
			
			String soapEnvelope = createSOAPEnvelope(samlRequest);
			if (logger.isDebugEnabled()) {
				logger.debug("Created SOAP envelope: " + soapEnvelope);
			}
			BufferedOutputStream outputStream = new BufferedOutputStream(
					httpConnection.getOutputStream());
			// Writing and closing the output stream sends the whole request body; any failure up
			// to here is reported as a send failure.
			outputStream.write(soapEnvelope.getBytes(ENCODING)); 
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			throw new SAML2Exception("Failed to send SOAP envelope", e);
		}

		SAML2ProtocolToken samlToken = null;
		try {
			// Error statuses (400 and above) make getInputStream throw IOException, which is
			// turned into a SAML2Exception carrying the status code and error body read by
			// readErrorDetails.
			responseStream = httpConnection.getInputStream();
			if (logger.isDebugEnabled()) {
				logger.debug("Headers of the received HTTP response: {}", httpConnection.getHeaderFields());
			}
			samlToken = extractSAML2ProtocolToken(responseStream, true);
		} catch (IOException e) {
			String errorDetails = readErrorDetails(httpConnection);
			throw new SAML2Exception("Could not read the SOAP message. Error details: " + errorDetails, e);
		} catch (SAML2SOAPFaultException ex) {
			throw ex;
		} catch (Exception e) {
			throw new SAML2Exception("Could not handle the response as SOAP message", e);
		} finally {
			// Runs on success and on every failure path; closeInputStream tolerates a null stream
			// when getInputStream threw.
			closeInputStream(responseStream);
		}
		if (samlToken instanceof SAML2ResponseBase) {
			return (SAML2ResponseBase) samlToken;
		} else {
			throw new SAML2Exception("Received invalid response: " + samlToken);
		}
	}

	/**
	 * Builds diagnostic text after a failed read, for example "response code: 500; response:
	 * <error body>"; responseCode stays -1 if the status itself cannot be read, and the body part
	 * is empty when there is no error stream.
	 */
	private static String readErrorDetails(HttpURLConnection httpConnection) {
		int responseCode = -1;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream errStream = null;
		try {
			responseCode = httpConnection.getResponseCode();
			errStream = httpConnection.getErrorStream();
			if (errStream != null) {
				int ret = 0;
				byte[] buf = new byte[1024];
				// Copies the error stream in 1024-byte chunks until end of stream; a read failure
				// keeps whatever bytes were already copied.
				while ((ret = errStream.read(buf)) != -1) {
					bos.write(buf, 0, ret);
				}
			}
		} catch (IOException ex) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not read the http connection error stream", ex);
			}
		} finally {
			closeInputStream(errStream);
		}

		StringBuilder result = new StringBuilder();
		result.append("response code: ").append(responseCode);
		result.append("; response: ");
		try {
			// UTF-8 is a charset every JVM must support, so this exception is not expected in
			// practice.
			result.append(bos.toString(ENCODING));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return result.toString();
	}

	/**
	 * Accepts null and only logs close failures, so it can run in finally blocks without replacing
	 * the exception already in flight.
	 */
	private static void closeInputStream(InputStream responseStream) {
		try {
			if(responseStream != null){
				responseStream.close();
			}
		} catch (Exception e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Could not close the response stream", e);
			}
		}
	}

	/**
	 * Writes the given SAML response as response SOAP envelope to the given
	 * HttpServletResponse
	 * 
	 * @param httpResponse
	 * @param samlResponse
	 * @throws SAML2Exception
	 */
	public static void writeSuccessfulSOAPResponse(
			HttpServletResponse httpResponse, String samlResponse)
			throws SAML2Exception {
		try {
			String soapEnvelope = createSOAPEnvelope(samlResponse);
			if (logger.isDebugEnabled()) {
				logger.debug("Created successful SOAP envelope: " + soapEnvelope);
			}
			// The charset is set before getWriter is called so that the writer encodes in utf-8,
			// the same encoding used to compute the length below.
			httpResponse.setStatus(200);
			httpResponse.setContentType(SOAP_MIME_TYPE);
			httpResponse.setCharacterEncoding(SOAP_CHARSET_PARAMETER);
			httpResponse.setHeader(HTTP_HEADER_CACHE_CONTROL,
					HTTP_HEADER_VALUE_NO_CACHE_NO_STORE_MUST_REVALIDATE_PRIVATE);
			httpResponse.setHeader(HTTP_HEADER_PRAGMA,
					HTTP_HEADER_VALUE_NO_CACHE);
	        // The length counts UTF-8 bytes, not characters, so non-ASCII text is measured
	        // correctly; for example "é" is one character but two bytes.
	        httpResponse.setContentLength(soapEnvelope.getBytes(ENCODING).length);
			PrintWriter writer = httpResponse.getWriter();
			writer.write(soapEnvelope);
		} catch (Exception e) {
			throw new SAML2Exception("Failed to write SOAP envelope", e);
		}
	}

	/**
	 * Creates and writes a SOAP message with fault to the given HttpServletResponse
	 * 
	 * @param httpResponse
	 * @param faultCode
	 * @param faultDescription
	 * @throws SAML2Exception
	 */
	public static void writeFaultSOAPResponse(HttpServletResponse httpResponse,
			String faultCode, String faultDescription)
			throws SAML2Exception {
		try {
			StringBuilder bodyXMLElement = new StringBuilder(100);
			bodyXMLElement.append(SOAP_FAULT_AND_FAULTCODE_BEGINING);
			// Null or empty fault code falls back to Server, giving soap-env:Server; the fault
			// code is inserted without escaping.
			if (faultCode == null || faultCode.length() < 1) {
				faultCode = SOAP_FAULT_CODE_SERVER;
			}
			if (faultDescription == null || faultDescription.length() < 1) {
				faultDescription = "Unexcpected error";
			}
			bodyXMLElement.append(faultCode);
			bodyXMLElement
					.append(SOAP_FAULTCODE_ENDING_AND_FAULTSTRING_BEGINNING);
			// The ampersand is escaped first so the entities produced for < and > are not escaped
			// again; "a<b & c" becomes "a&lt;b &amp; c".
			bodyXMLElement.append(faultDescription.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			bodyXMLElement.append(SOAP_FAULTSTRING_AND_FAULT_ENDING);
			String soapFaultElement = bodyXMLElement.toString();
			String soapEnvelope = createSOAPEnvelope(soapFaultElement);
			if (logger.isDebugEnabled()) {
				logger.debug("Created fault SOAP envelope: " + soapEnvelope);
			}
			
			// Fault replies use status 500 with the same headers and length handling as successful
			// replies.
			httpResponse.setStatus(500);
			httpResponse.setContentType(SOAP_MIME_TYPE);
			httpResponse.setCharacterEncoding(SOAP_CHARSET_PARAMETER);
			httpResponse.setHeader(HTTP_HEADER_CACHE_CONTROL,
					HTTP_HEADER_VALUE_NO_CACHE_NO_STORE_MUST_REVALIDATE_PRIVATE);
			httpResponse.setHeader(HTTP_HEADER_PRAGMA,
					HTTP_HEADER_VALUE_NO_CACHE);
	        httpResponse.setContentLength(soapEnvelope.getBytes(ENCODING).length);
			PrintWriter writer = httpResponse.getWriter();
			writer.write(soapEnvelope);
		} catch (Exception e) {
			throw new SAML2Exception("Failed to write SOAP fault envelope", e);
		}
	}

	/**
	 * Reads the whole stream before parsing; parsing happens only once read returns -1, so
	 * everything from there to the return or throw is the end-of-stream branch.
	 */
	private static SAML2ProtocolToken extractSAML2ProtocolToken(
			InputStream soapEnvelope, boolean checkForFault) throws SAML2Exception, IOException {
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n = 0;
		int overallLength = 0;
		// Example: with a limit of 2048, reads totalling exactly 2048 bytes keep looping, while a
		// read that brings the total to 2049 or more leaves the loop and throws.
		int maxContentLength = SAML2Configuration.getInstance().getMaxHTTPContentLength();
		byte[] buffer = new byte[1024];
		do {
			n = soapEnvelope.read(buffer);
			if (n==-1) { 
				// An empty stream is rejected before parsing, since an empty string cannot form a
				// document.
				if (out.size() < 1) {
					logger.warn("Received empty message");
					throw new SAML2Exception("Received empty message instead of SOAP envelope");
				}
				String message = out.toString(ENCODING);
				if (logger.isDebugEnabled()) {
					logger.debug("Received message: " + message);
				}
				Document doc = SAML2Utils.transformXMLtoDOM(message);
				Element envelopeElm = doc.getDocumentElement();
				// Both local name and namespace must match, so an Envelope from another SOAP
				// version or an unqualified Envelope is refused.
				if (!LOCAL_NAME_ENVELOPE.equals(envelopeElm.getLocalName()) || !NAMESPACE_SOAP_ENVELOPE.equals(envelopeElm.getNamespaceURI())) {
					throw new SAML2Exception("Received message is not SOAP envelope. "
							+ "Expected root element name: " + LOCAL_NAME_ENVELOPE
							+ "and namespace: " + NAMESPACE_SOAP_ENVELOPE
							+ " but found element with name: " + envelopeElm.getLocalName()
							+ " and namespace: " + envelopeElm.getNamespaceURI());
				}
				// Only a direct child Body of the envelope is accepted; a missing Body is an error
				// rather than an empty result.
				Element soapBodyElm = SAML2Utils.getFirstChildElementByTagNameNS(envelopeElm,
						NAMESPACE_SOAP_ENVELOPE, LOCAL_NAME_BODY);
				if (soapBodyElm == null) {
					throw new SAML2Exception("Received SOAP envelope does not have a \"" + LOCAL_NAME_BODY + "\" element");
				}
				
				if (checkForFault) {
					Element faultElm = SAML2Utils.getFirstChildElementByTagNameNS(soapBodyElm, NAMESPACE_SOAP_ENVELOPE, LOCAL_NAME_FAULT);
					if (faultElm != null) {
						String faultCode = null;
						// The namespaced faultcode is tried first and an unqualified one is used
						// as a fallback, so faults from either style of peer are read; if neither
						// exists the code is reported as null.
						Element faultCodeElm = SAML2Utils.getFirstChildElementByTagNameNS(faultElm,
								NAMESPACE_SOAP_ENVELOPE, LOCAL_NAME_FAULT_CODE);
						if (faultCodeElm == null) {
							faultCodeElm = SAML2Utils.getFirstChildElementByTagName(faultElm, LOCAL_NAME_FAULT_CODE);
						}
						if (faultCodeElm != null) {
							faultCode = SAML2Utils.getElementValueAsChildText(faultCodeElm);
						}
						
						String faultString = null;
						Element faultStringElm = SAML2Utils.getFirstChildElementByTagNameNS(faultElm,
								NAMESPACE_SOAP_ENVELOPE, LOCAL_NAME_FAULT_STRING);
						if (faultStringElm == null) {
							faultStringElm = SAML2Utils.getFirstChildElementByTagName(faultElm, LOCAL_NAME_FAULT_STRING);
						}
						if (faultStringElm != null) {
							faultString = SAML2Utils.getElementValueAsChildText(faultStringElm);
						}
						
						if (logger.isWarnEnabled()) {
							logger.warn("Received SOAP fault with faultcode: " + faultCode +
									"; faultstring: " + faultString + ";");
						}
						// Every fault found here ends extraction with SAML2SOAPFaultException,
						// even if the Body also holds a SAML element.
						throw new SAML2SOAPFaultException("Received SOAP fault with faultcode: " + faultCode +
								"; faultstring: " + faultString);
					} 	
				}
					
				NodeList soapBodyChildNodes = soapBodyElm.getChildNodes();
				// Text nodes count as children, so a Body containing only whitespace passes this
				// check and then fails below with "not found".
				if (soapBodyChildNodes.getLength() < 1) {
					throw new SAML2Exception("Received SOAP envelope with empty \"" + LOCAL_NAME_BODY + "\" element");
				}
				for (int i=0; i<soapBodyChildNodes.getLength();i++) {
					Node childNode = soapBodyChildNodes.item(i);
					if (childNode instanceof Element) {
						// Non-element nodes and elements that are not SAML protocol messages are
						// skipped; the first element that yields a token is returned and later
						// ones are ignored.
						SAML2ProtocolToken token = extractSAML2ProtocolToken((Element)childNode);
						if (token != null) {
							return token;
						}
					}
				}
				throw new SAML2Exception("SAML2 protocol message was not found in the SOAP body");
			}
			out.write(buffer, 0, n);
			overallLength+=n;
		} while (overallLength <= maxContentLength);
		throw new SAML2Exception("The SOAP message lenght exceed the maximum allowed content length (" + maxContentLength + ")");
	}

	/**
	 * SAAJ variant of the stream extraction, taking an envelope produced by extractSOAPEnvelope;
	 * it applies the same fault rule and the same first-match search over Body children.
	 */
	static SAML2ProtocolToken extractSOAPBodyAsSAMLProtocolToken(
			SOAPEnvelope soapEnvelope,
			boolean checkForFault) throws SAML2Exception {
		SOAPBody soapBody = null;
		try {
			soapBody = soapEnvelope.getBody();
		} catch (SOAPException e) {
			throw new SAML2Exception(
					"Could not extract SOAP Body from the received SOAP envelope",
					e);
		}

		if (checkForFault) {
			SOAPFault soapFault = soapBody.getFault();
			if (soapFault != null) {
				String faultCode = soapFault.getFaultCode();
				String faultString = soapFault.getFaultString();
				// The fault actor is only logged; the exception text carries just the code and
				// string, as in the DOM path.
				String faultActor = soapFault.getFaultActor();
				if (logger.isWarnEnabled()) {
					logger.warn("Received SOAP fault with faultcode: " + faultCode +
							"; faultstring: " + faultString + "; " + (faultActor != null ? faultActor : ""));
				}
				throw new SAML2SOAPFaultException("Received SOAP fault with faultcode: " + faultCode +
						"; faultstring: " + faultString);
			} 
		}
		Iterator nodesIter = soapBody.getChildElements();
		while (nodesIter.hasNext()) {
			Object node = nodesIter.next();
			// SAAJ child iterators can yield text nodes as well as elements, so only Element
			// instances are handed to the mapper.
			if (node instanceof Element) {
				Element domElement = (Element) node;
				SAML2ProtocolToken token = extractSAML2ProtocolToken(domElement);
				if (token != null) {
					return token;
				}
			}
		}
		throw new SAML2Exception("SAML2 protocol message was not found in the SOAP body");	
	}

	/**
	 * Returns null for any element outside the SAML 2.0 protocol namespace or with an unlisted
	 * local name, which lets callers keep scanning; factory failures are wrapped in
	 * SAML2Exception.
	 */
	private static SAML2ProtocolToken extractSAML2ProtocolToken(
			Element domElement) throws SAML2Exception {
		SAML2ProtocolToken samlToken = null;
		try {
			String namespace = domElement.getNamespaceURI();
			// Eight message types are recognised by exact local name within this namespace; each
			// gets its own factory method, so supporting a new type needs another branch here.
			if ("urn:oasis:names:tc:SAML:2.0:protocol".equals(namespace)) {
				String elementLocalName = domElement.getLocalName();
				if ("LogoutRequest"
						.equals(elementLocalName)) {
					logger.debug("Found SAML LogoutRequest element in the SOAP Envelope");
					samlToken = SAML2ProtocolFactory.getInstance()
							.createLogoutRequest(domElement);
				} else if ("LogoutResponse"
						.equals(elementLocalName)) {
					logger.debug("Found SAML LogoutResponse element in the SOAP Envelope");
					samlToken = SAML2ProtocolFactory.getInstance()
							.createLogoutResponse(domElement);
				} else if ("AuthnRequest"
						.equals(elementLocalName)) {
					logger.debug("Found SAML AuthnRequest element in the SOAP Envelope");
					samlToken = SAML2ProtocolFactory.getInstance()
							.createAuthnRequest(domElement);
				} else if ("Response"
						.equals(elementLocalName)) {
					logger.debug("Found SAML Response element in the SOAP Envelope");
					samlToken = SAML2ProtocolFactory.getInstance()
							.createResponse(domElement);
				} else if ("ArtifactResolve"
						.equals(elementLocalName)) {
					logger.debug("Found SAML ArtifactResolve element in the SOAP Envelope");
					samlToken = SAML2ProtocolFactory.getInstance()
							.createArtifactResolve(domElement);
				} else if ("ArtifactResponse"
						.equals(elementLocalName)) {
					logger.debug("Found SAML ArtifactResponse element in the SOAP Envelope");
					samlToken = SAML2ProtocolFactory.getInstance()
							.createArtifactResponse(domElement);
				} else if ("ManageNameIDRequest"
						.equals(elementLocalName)) {
					logger.debug("Found SAML ManageNameIDRequest element in the SOAP Envelope");
					samlToken = SAML2ProtocolFactory.getInstance()
							.createManageNameIDRequest(domElement);
				} else if ("ManageNameIDResponse"
						.equals(elementLocalName)) {
					logger.debug("Found SAML ManageNameIDResponse element in the SOAP Envelope");
					samlToken = SAML2ProtocolFactory.getInstance()
							.createManageNameIDResponse(domElement);
				}
			}
		} catch (Exception ex) {
			throw new SAML2Exception("Failed to extract the SAML2 protocol message", ex);
		}
		if (samlToken != null) {
			// parse runs outside the try block, so exceptions it throws are not wrapped with the
			// message above.
			samlToken.parse();
		}
		return samlToken;
	}

	/**
	 * Builds a SAAJ message from the stream, with the given MIME headers passed to the factory
	 * together with the stream; the message is serialised for logging only when debug logging is
	 * on.
	 */
	static SOAPEnvelope extractSOAPEnvelope(InputStream inputStream, MimeHeaders mimeHeaders) throws IOException, SAML2Exception {
		SOAPMessage soapMessage = null;
		String messageAsString = null;
		try {
			MessageFactory messageFactory = MessageFactory.newInstance();
			soapMessage = messageFactory.createMessage(mimeHeaders,
					inputStream);

			if (logger.isDebugEnabled()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				soapMessage.writeTo(out);
				messageAsString = out.toString(ENCODING);
				if (messageAsString != null && messageAsString.length() >= 1) {
					logger.debug("Received message: " + messageAsString);
				} else {
					logger.warn("Received empty message");
				}
			}

			SOAPPart soapPart = soapMessage.getSOAPPart();
			SOAPEnvelope soapEnvelope = soapPart.getEnvelope();

			// IOException is caught before the general catch and rethrown unchanged, so only
			// non-I/O failures get the wrapping below.
			return soapEnvelope;
		} catch (IOException e) {
			// just rethrow
			throw e;
		} catch (Exception e) {
			try {
				// Serialises the message for the error text only if debug logging did not already
				// do so; the text stays null when the message itself could not be created.
				if (messageAsString == null && soapMessage != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					soapMessage.writeTo(out);
					messageAsString = out.toString(ENCODING);
				}
			} catch (Exception ex) {
				// ignore
			}
			throw new SAML2Exception("Failed to extract SOAP envelope from the message: \"" + messageAsString + "\"", e);
		}
	}

	private static String createSOAPEnvelope(String soapBodyXML) {
		return createSOAPEnvelope(soapBodyXML, null);
	}
	
	static String createSOAPEnvelope(String soapBodyXML, String soapHeaderXML) {
		// Removes an XML declaration such as <?xml version="1.0"?> (the "xml" name matched in any
		// case), which may only start a document and would make the embedded body ill-formed; the
		// pattern matches within one line, from "<?xml" to the last "?>" on that line.
		soapBodyXML = soapBodyXML.replaceAll("<\\?[xX][mM][lL].*\\?>", "");
		StringBuilder builder = new StringBuilder(1024);
		builder.append(SOAP_ENVELOPE_BEGINING);
		// The Header element is written only for non-null, non-empty header XML; otherwise the
		// envelope holds Body alone.
		if (soapHeaderXML != null && soapHeaderXML.length() > 0) {
			builder.append(SOAP_HEADER_BEGINING);
			builder.append(soapHeaderXML);
			builder.append(SOAP_HEADER_ENDING);
		}
		builder.append(SOAP_BODY_BEGINING);
		builder.append(soapBodyXML);
		builder.append(SOAP_BODY_ENDING);
		builder.append(SOAP_ENVELOPE_ENDING);
		String soapEnvelope = builder.toString();
		return soapEnvelope;
	}

	/**
	 * Splits each header value on commas into separate trimmed entries and drops empty pieces; for
	 * example "text/xml, a,," yields "text/xml" and "a".
	 */
	static MimeHeaders extractMimeHeaders(HttpServletRequest request) {
		MimeHeaders mimeHeaders = new MimeHeaders();
		Enumeration names = request.getHeaderNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String values = request.getHeader(name);
			String[] valuesArray = values.split(",");  
			for (int i=0; i < valuesArray.length; i++) {
				String value = valuesArray[i].trim();
				if (value.length() > 0) {
					mimeHeaders.addHeader(name, value);
					if (logger.isDebugEnabled()) {
						logger.debug("Added mime header with name: " + name + " and value: " + value);
					}
				}
			}
		}
		return mimeHeaders;
	}

	private static MimeHeaders extractMimeHeaders(HttpURLConnection conn) {
		MimeHeaders mimeHeaders = new MimeHeaders();
		Map<String, List<String>> headers = conn.getHeaderFields();
		Set<String> headerKeys = headers.keySet();
		Iterator iter = headerKeys.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// HttpURLConnection lists the HTTP status line under a null key, so skipping null keys
			// keeps it out of the MIME headers.
			if (key != null) {
				List<String> values = headers.get(key);
				if (values != null) {
					Iterator iterator = values.iterator();
					while (iterator.hasNext()) { 
						String value = (String) iterator.next();
						if (value != null) {
							// Each value in a header's list becomes its own entry, and null values
							// are skipped.
							mimeHeaders.addHeader(key, value);
							if (logger.isDebugEnabled()) {
								logger.debug("Added mime header with name: " + key + " and value: " + value);
							}
						}
					}
				}
			}
		}
		return mimeHeaders;
	}
}
