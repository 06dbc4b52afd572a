package com.sap.security.saml2.lib.bindings;

import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletResponse;
import com.sap.security.saml2.lib.callbacks.SAML2GetterCallbacksPAOSHeaders;
import com.sap.security.saml2.lib.callbacks.SAML2GetterCallbacksPAOSMessage;
import com.sap.security.saml2.lib.callbacks.SAML2SetterCallbacksPAOSMessage;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.bindings.ECPResponseMessage;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderECPRequest;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderECPResponse;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderPAOSRequest;
import com.sap.security.saml2.lib.interfaces.bindings.SOAPHeaderRelayState;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ProtocolToken;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PAOS HTTP binding utilities
 */
public class PAOSHTTPBinding {
	
	/**
	 * HTTP Header "Accept" name
	 */
	public static final String HTTP_ACCEPT_HEADER = "Accept";
	
	/**
	 * HTTP Header "PAOS" name
	 */
	public static final String HTTP_PAOS_HEADER = "PAOS";
	
	/**
	 * PAOS message mime type
	 */
	public static final String PAOS_MIME_TYPE = "application/vnd.paos+xml";

	/**
	 * ECP Response Message
	 */
	public static final String ECP_RESPONSE_MESSAGE = "ECP Response";
	
	/**
	 * PAOS version used
	 */
	private static final String PAOS_VERSION = "urn:liberty:paos:2003-08";

	/**
	 * PAOS service used
	 */
	private static final String PAOS_SERVICE_SSO_ECP = "urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp";
	
	/**
	 * Relay state SOAP header node name 
	 */
	private static final String PAOS_SOAP_HEADER_RELAY_STATE_NAME = "RelayState";
	
	/**
	 * Relay state SOAP header node namespace 
	 */
	private static final String PAOS_SOAP_HEADER_RELAY_STATE_NAMESPACE = "urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp";
	
	/**
	 * PAOS HTTP request header pattern 
	 */
	private static final Pattern PAOS_HEADER_PATTERN = Pattern.compile("ver=[\"']([^\"']+)[\"'].*?;\\s*[\"']([^\"']+)[\"'].*");

	/**
	 * slf4j logger
	 */
	private static final Logger logger = LoggerFactory.getLogger(PAOSHTTPBinding.class);

	/**
	 * Check whether the user agent supports ECP profile based on Accept and PAOS HTTP headers
	 * @param req the HTTP request
	 * @return true if the user agent supports ECP profile
	 */
	public static boolean isUserAgentSupportECP(HttpServletRequest req) {
		String acceptHeader = req.getHeader(HTTP_ACCEPT_HEADER);
		String paosHeader = req.getHeader(HTTP_PAOS_HEADER);
		return isUserAgentSupportECP(acceptHeader, paosHeader);
	}

	/**
	 * Check whether the user agent supports ECP profile based on Accept and PAOS HTTP headers
	 * @param cb the PAOS HTTP headers callbacks
	 * @return true if the user agent supports ECP profile
	 */
	public static boolean isUserAgentSupportECP(SAML2GetterCallbacksPAOSHeaders cb) {
		// If the callback is not handled, the result is "not supported" rather than an error.
		if(cb.isHandled()) {
			String acceptHeader = cb.getAcceptHeaderValue();
			String paosHeader = cb.getPAOSHeaderValue();
			return isUserAgentSupportECP(acceptHeader, paosHeader);
		} else {
			if(logger.isDebugEnabled()) {
				logger.debug("Received PAOS header callbacks are not handled");
			}
			return false;
		}
	}
	
	/**
	 * Check if the received HTTP request is PAOS message
	 * @param req the HTTP request
	 * @return true if it is a PAOS message
	 */
	public static boolean isPAOSMessage(HttpServletRequest req) {
		String contentType = req.getContentType();
		if(logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Content type of the received HTTP request is: ").append(contentType).toString());
		}
		// This is an exact comparison, so a Content-Type with parameters (for example
		// "application/vnd.paos+xml; charset=utf-8") is not treated as a PAOS message. A null
		// content type gives false.
		boolean isPAOSMessage = PAOS_MIME_TYPE.equals(contentType);
		return isPAOSMessage;
	}
	
	/**
	 * Check if the received HTTP request is PAOS message
	 * @param cb the callbacks of the HTTP request
	 * @return true if it is a PAOS message
	 */
	public static boolean isPAOSMessage(SAML2GetterCallbacksPAOSHeaders cb) {
		// If the callback is not handled, the request is treated as non-PAOS rather than raising
		// an error.
		if(cb.isHandled()) {
			String contentType = cb.getContentTypeHeaderValue();
			if(logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Content type of the received HTTP request is: ").append(contentType).toString());
			}
			boolean isPAOSMessage = PAOS_MIME_TYPE.equals(contentType);
			return isPAOSMessage;
		} else {
			if(logger.isDebugEnabled()) {
				logger.debug("Received PAOS header callbacks are not handled");
			}
			return false;
		}
	}
	
	/**
	 * Send PAOS message
	 * @param httpRsp the HTTP response
	 * @param paosRequest the PAOS header
	 * @param ecpRequest the ECP header
	 * @param relayState the relay state header optional
	 * @param saml2Request the SAML 2.0 authentication request
	 * @throws SAML2Exception
	 */
	public static void sendSAML2AuthnRequest(HttpServletResponse httpRsp, 
											 SOAPHeaderPAOSRequest paosRequest, 
											 SOAPHeaderECPRequest ecpRequest,
											 String relayState,
											 SAML2AuthRequest saml2Request) throws SAML2Exception {
		
		try {
			// The envelope is built before any status or header is set. A null argument therefore
			// fails before the response is touched, and is reported wrapped as "Failed to write
			// SOAP envelope" by the catch below.
			String soapEnvelope = createOutboundPAOSMessage(paosRequest, ecpRequest, relayState, saml2Request);
			// Status and headers have to be set before the writer is used, because once the body
			// is committed they can no longer change.
			httpRsp.setStatus(200);
			httpRsp.setContentType(PAOS_MIME_TYPE);
			// Both headers ask clients and proxies not to cache the SAML message.
			httpRsp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate, private");
			httpRsp.setHeader("Pragma", "no-cache");
			httpRsp.setCharacterEncoding("UTF-8");
			httpRsp.setContentLength(soapEnvelope.getBytes("UTF-8").length);
			PrintWriter out = httpRsp.getWriter();
			out.write(soapEnvelope);
			out.flush();
		} catch(Exception e) {
			throw new SAML2Exception("Failed to write SOAP envelope", e);
		}
	}
	
	/**
	 * Send PAOS message using callback
	 * @param paosRequest the PAOS header
	 * @param ecpRequest the ECP header
	 * @param relayState the relay state header optional
	 * @param saml2Request the SAML 2.0 authentication request
	 * @return the callback to be processed by the container
	 * @throws SAML2Exception
	 */
	public static SAML2SetterCallbacksPAOSMessage sendSAML2AuthnRequest(SOAPHeaderPAOSRequest paosRequest, 
											 							 SOAPHeaderECPRequest ecpRequest,
											 							 String relayState,
											 							 SAML2AuthRequest saml2Request) throws SAML2Exception {
		
		// Unlike the servlet variant, exceptions from building the envelope reach the caller
		// unwrapped. The container writes the returned callback.
		String soapEnvelope = createOutboundPAOSMessage(paosRequest, ecpRequest, relayState, saml2Request);
		SAML2SetterCallbacksPAOSMessage cb = new SAML2SetterCallbacksPAOSMessage(soapEnvelope);
		return cb;
	}
	
	/**
	 * Send ECP response
	 * @param httpRsp the HTTP response
	 * @param ecpResponse the ECP header
	 * @param relayState the relay state header optional
	 * @param saml2Response the SAML 2.0 response
	 * @throws SAML2Exception
	 */
	public static void sendSAML2Response(HttpServletResponse httpRsp, 
										 SOAPHeaderECPResponse ecpResponse,
										 String relayState,
										 SAML2Response saml2Response) throws SAML2Exception {
		
		// 500 is only the initial capacity; the builder grows as needed.
		StringBuilder builder = new StringBuilder(500);
		builder.append(ecpResponse.generate());
		// A null or empty relay state adds no RelayState header at all.
		if(relayState != null && relayState.length() > 0) {
			SOAPHeaderRelayState relayStateHeader = PAOSDataFactory.getInstance().createRelayState(relayState);
			builder.append("\n").append(relayStateHeader.generate());
		}
		
		String soapHeaderXML = builder.toString();
		String saml2ResponseXML = saml2Response.generate();
		
		try {
			String soapEnvelope = SOAPHTTPBinding.createSOAPEnvelope(saml2ResponseXML, soapHeaderXML);
			
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Created SOAP envelope: ").append(soapEnvelope).toString());
			}
			
			httpRsp.setStatus(200);
			// The ECP response is sent as plain SOAP (text/xml), not with the PAOS mime type used
			// for the outbound request.
			httpRsp.setContentType("text/xml");
			httpRsp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate, private");
			httpRsp.setHeader("Pragma", "no-cache");
			httpRsp.setCharacterEncoding("UTF-8");
			httpRsp.setContentLength(soapEnvelope.getBytes("UTF-8").length);
			PrintWriter out = httpRsp.getWriter();
			out.write(soapEnvelope);
		} catch(Exception e) {
			throw new SAML2Exception("Failed to write SOAP envelope", e);
		}
		
	}
	
	/**
	 * Extract SAML 2 authentication request
	 * @param req the HTTP request
	 * @return the SAML 2.0 auth request
	 * @throws SAML2Exception
	 */
	public static SAML2AuthRequest extractSAML2AuthnRequest(HttpServletRequest req) throws SAML2Exception {
		SAML2ProtocolToken token = null;
		try {
			MimeHeaders mimeHeaders = SOAPHTTPBinding.extractMimeHeaders(req);
			InputStream body = req.getInputStream();

			SOAPEnvelope soapEnvelope = SOAPHTTPBinding.extractSOAPEnvelope(body, mimeHeaders);
			token = SOAPHTTPBinding.extractSOAPBodyAsSAMLProtocolToken(soapEnvelope, false);
		} catch (Exception e) {
			throw new SAML2Exception("Could not extract SAML2 AuthnRequest", e);
		}
		
		// instanceof is false for null, so a missing token also ends in the exception below.
		boolean valid = (token instanceof SAML2AuthRequest);
		if(valid) {
			return (SAML2AuthRequest) token;
		} else {
			throw new SAML2Exception(
					new StringBuilder("Received invalid SAML2 AuthnRequest: ").append(token).toString());
		}
	}
	
	/**
	 * Extract SAML 2 response
	 * @param req the HTTP request
	 * @return the SAML 2.0 ECP response message
	 * @throws SAML2Exception
	 */
	public static ECPResponseMessage extractECPResponseMessage(HttpServletRequest req) throws SAML2Exception {
		
		MimeHeaders mimeHeaders = null;
		InputStream body = null;

		// Only getting the body stream is wrapped here. Parse errors come from the stream-based
		// overload. As in the callback variant, the SOAP envelope is parsed with empty MIME headers,
		// because SAAJ refuses the PAOS content type of the request.
		try {
			mimeHeaders = new MimeHeaders();
			body = req.getInputStream();
		} catch (Exception e) {
			throw new SAML2Exception("Could not extract PAOS message", e);
		}
		
		ECPResponseMessage ecpResponse = extractECPResponseMessage(body, mimeHeaders);
		return ecpResponse;
	}
	
	/**
	 * Extract SAML 2 response
	 * @param cb getter callbacks object
	 * @return the SAML 2.0 ECP response message
	 * @throws SAML2Exception
	 */
	public static ECPResponseMessage extractECPResponseMessage(SAML2GetterCallbacksPAOSMessage cb) throws SAML2Exception {
		// An unhandled callback is an error here, whereas the header checks above return false
		// instead.
		if(cb.isHandled()) {
			// The callback supplies only the body, so the SOAP envelope is parsed with empty MIME
			// headers.
			MimeHeaders mimeHeaders = new MimeHeaders();
			InputStream body = null;

			try {
				body = cb.getBodyInputStream();
			} catch (Exception e) {
				throw new SAML2Exception("Could not extract PAOS message", e);
			}
			ECPResponseMessage ecpResponse = extractECPResponseMessage(body, mimeHeaders);
			return ecpResponse;
		} else {
			throw new SAML2Exception("Received PAOS message callbacks are not handled");
		}
	}

	/**
	 * Check whether the user agent supports ECP profile
	 * @param acceptHeader the "Accept" header
	 * @param paosHeader the "PAOS" header
	 * @return true if the user agent supports ECP profile
	 */
	private static boolean isUserAgentSupportECP(String acceptHeader, String paosHeader) {
		// This is a substring test, so an Accept value such as "text/html,
		// application/vnd.paos+xml" passes. The PAOS header is needed as well; Accept alone never
		// proves ECP support.
		if(acceptHeader != null && acceptHeader.contains(PAOS_MIME_TYPE)) {
			if(paosHeader == null) {
				if(logger.isDebugEnabled()) {
					logger.debug("User agent does not support ECP because there isn't \"PAOS\" HTTP request header");
				}
				return false;
			}
			
			if(logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("PAOS HTTP header has value: ").append(paosHeader).toString());
			}
			// ver="urn:liberty:paos:2003-08"; "urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp"
			Matcher matcher = PAOS_HEADER_PATTERN.matcher(paosHeader);
			if(!matcher.matches()) {
				if(logger.isDebugEnabled()) {
					logger.debug(new StringBuilder("PAOS HTTP header does not match SAML2 ECP profile pattern: \"")
								 .append(PAOS_HEADER_PATTERN.pattern()).append("\"")
								 .toString());
				}
				return false;
			}
			
			String paosVersion = matcher.group(1);
			String paosService = matcher.group(2);
			
			// The version must equal PAOS_VERSION exactly; surrounding spaces inside the quotes
			// make it fail.
			if(!PAOS_VERSION.equals(paosVersion)) {
				if(logger.isDebugEnabled()) {
					logger.debug("PAOS version is: {} , the ECP profile require version to be: {}", paosVersion, PAOS_VERSION);
				}
				return false;
			}
			
			if(!PAOS_SERVICE_SSO_ECP.equals(paosService)) {
				if(logger.isDebugEnabled()) {
					logger.debug("PAOS service is: {} , the ECP profile require service to be: {}", paosService, PAOS_SERVICE_SSO_ECP);
				}
				return false;
			}
			
			if(logger.isDebugEnabled()) {
				logger.debug("User agent supports SAML2 ECP profile");
			}
			
			return true;
		} else {
			if(logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("User agent does not support ECP because there isn't \"")
							 .append(PAOS_MIME_TYPE)
							 .append("\" in the HTTP request header: Accept=")
							 .append(acceptHeader)
							 .toString());
			}
			return false;
		}
	}

	/**
	 * Create SOAPEnvelope for the PAOS message
	 * @param paosRequest the PAOS header
	 * @param ecpRequest the ECP header
	 * @param relayState the relay state header optional
	 * @param saml2Request the SAML 2.0 authentication request
	 * @return the XML in string format
	 * @throws SAML2Exception
	 */
	private static String createOutboundPAOSMessage(SOAPHeaderPAOSRequest paosRequest, 
													SOAPHeaderECPRequest ecpRequest,
													String relayState,
													SAML2AuthRequest saml2Request) throws SAML2Exception {
		
		// All three parts are required; only the relay state is optional.
		if(paosRequest == null) {
			throw new SAML2Exception("PAOSRequest cannot be null");
		}
		
		if(ecpRequest == null) {
			throw new SAML2Exception("ECPRequest cannot be null");
		}
		
		if(saml2Request == null) {
			throw new SAML2Exception("SAML2AuthnRequest cannot be null");
		}
		
		// The ECP header takes its issuer from the authn request. This must happen before
		// ecpRequest.generate() below, and it changes the caller's ecpRequest object.
		SAML2NameID issuer = saml2Request.getIssuer();
		ecpRequest.setIssuer(issuer);
		
		StringBuilder builder = new StringBuilder(500);
		builder.append(paosRequest.generate());
		builder.append("\n");
		builder.append(ecpRequest.generate());
		// A null or empty relay state adds no RelayState header at all.
		if(relayState != null && relayState.length() > 0) {
			SOAPHeaderRelayState relayStateHeader = PAOSDataFactory.getInstance().createRelayState(relayState);
			builder.append("\n").append(relayStateHeader.generate());
		}
		
		String soapHeaderXML = builder.toString();
		String saml2RequestXML = saml2Request.generate();
		
		String soapEnvelope = SOAPHTTPBinding.createSOAPEnvelope(saml2RequestXML, soapHeaderXML);
		
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Created outbound PAOS message: ").append(soapEnvelope).toString());
		}
		
		return soapEnvelope;
	}
	
	/**
	 * Extract ECP Response from the PAOS message body
	 * @param body PAOS message body
	 * @param mimeHeaders HTTP headers
	 * @return the ECP response
	 * @throws SAML2Exception
	 */
	public static ECPResponseMessage extractECPResponseMessage(InputStream body, MimeHeaders mimeHeaders) throws SAML2Exception {
		SOAPEnvelope soapEnvelope = null;
		try {
			// Only IOException is wrapped here; any other exception from parsing passes through
			// unchanged.
			soapEnvelope = SOAPHTTPBinding.extractSOAPEnvelope(body, mimeHeaders);
		} catch (IOException e) {
			throw new SAML2Exception("Could not read the ECP response message", e);
		}
		SAML2ProtocolToken token = SOAPHTTPBinding.extractSOAPBodyAsSAMLProtocolToken(soapEnvelope, false);
		
		// The body must hold a SAML2Response. An authn request or any other token, or null, is
		// rejected before the relay state is read.
		boolean valid = (token instanceof SAML2Response);
		if(valid) {
			String relayState = extractRelayState(soapEnvelope);
			ECPResponseMessage ecpResponse = new ECPResponseMessageImpl((SAML2Response) token, relayState);
			return ecpResponse;
		} else {
			throw new SAML2Exception(
					new StringBuilder("Received invalid SAML2 Response: ").append(token).toString());
		}
	}
	
	/**
	 * Extract the relay state header from the SOAP envelope
	 * @param soapEnvelope the SOAP envelope
	 * @return the relay state
	 */
	private static String extractRelayState(SOAPEnvelope soapEnvelope) {
		String relayState = null;
		
		try {
			SOAPHeader soapHeader = soapEnvelope.getHeader();
			// In SAAJ, extractAllHeaderElements detaches the elements it returns, so the envelope
			// has no header elements left after this call.
			Iterator it = soapHeader.extractAllHeaderElements();
			while(it.hasNext()) {
				SOAPHeaderElement header = (SOAPHeaderElement) it.next();
				if(PAOS_SOAP_HEADER_RELAY_STATE_NAME.equals(header.getLocalName())
						&& PAOS_SOAP_HEADER_RELAY_STATE_NAMESPACE.equals(header.getNamespaceURI())) {
					relayState = header.getValue();
					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder("Extracted relay state: ").append(relayState).toString());
					}
					break;
				}
			}
		} catch(Exception e) {
			if(logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Could not extract RelayState header. Reason: ").append(e).toString());
			}
		}
		
		return relayState;
	}
	
	/**
	 * Plain holder for a parsed ECP response. The relay state is null when the envelope carried no
	 * matching RelayState header or it could not be read.
	 */
	private static class ECPResponseMessageImpl implements ECPResponseMessage {

		private String relayState;
		private SAML2Response saml2Response;
		
		public ECPResponseMessageImpl(SAML2Response saml2Response, String relayState) {
			super();
			this.saml2Response = saml2Response;
			this.relayState = relayState;
		}

		@Override
		public String getRelayState() {
			return relayState;
		}

		@Override
		public SAML2Response getSAML2Response() {
			return saml2Response;
		}
		
	}

}
