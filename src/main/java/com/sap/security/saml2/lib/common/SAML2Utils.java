package com.sap.security.saml2.lib.common;

import com.sap.engine.lib.xml.parser.tokenizer.XMLTokenReader;
import com.sap.engine.lib.xml.parser.tokenizer.XMLTokenReaderFactory;
import com.sap.engine.lib.xml.util.BASE64Decoder;
import com.sap.engine.lib.xml.util.BASE64Encoder;
import com.sap.security.saml2.lib.attributes.AttributeValuePair;
import com.sap.security.saml2.lib.attributes.AttributeValues;
import com.sap.security.saml2.lib.common.reusables.SAML2DocumentBuilderPool;
import com.sap.security.saml2.lib.common.reusables.SAML2TransformerPool;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAttribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class SAML2Utils {
	
	/**
	 * Unknown SAML protocol token
	 */
	public static final int SAML_TYPE_UNKNOWN                  =   0x00000000; // 0
	
	/**
	 * SAML AuthnRequest protocol token
	 */
	public static final int SAML_TYPE_AUTHN_REQUEST            =   0x00000002; // 2
	
	/**
	 * SAML LogoutRequest token
	 */
	public static final int SAML_TYPE_LOGOUT_REQUEST           =   0x00000004; // 4
	
	/**
	 * SAML Response protocol token
	 */
	public static final int SAML_TYPE_RESPONSE                 =   0x00000008; // 8
	
	/**
	 * SAML LogoutResponse protocol token
	 */
	public static final int SAML_TYPE_LOGOUT_RESPONSE          =   0x00000010; // 16
	
	/**
	 * SAML ArtifactResolve protocol token
	 */
	public static final int SAML_TYPE_ARTIFACT_RESOLVE         =   0x00000020; // 32
	
	/**
	 * SAML ArtifactResponse protocol token
	 */
	public static final int SAML_TYPE_ARTIFACT_RESPONSE        =   0x00000040; // 64
	
	/**
	 * SAML ManageNameIDRequest token
	 */
	public static final int SAML_TYPE_MANAGE_NAME_ID_REQUEST   =   0x00000080; // 128
	
	/**
	 * SAML ManageNameIDResponse token
	 */
	public static final int SAML_TYPE_MANAGE_NAME_ID_RESPONSE  =   0x00000100; // 256

	private final static TimeZone GMT_TIMEZONE                 = TimeZone.getTimeZone("GMT+00:00");
	
	private final static SecureRandom numberGenerator          = new SecureRandom();
	
	private final static Logger logger                = LoggerFactory.getLogger(SAML2Utils.class);
	
	private static DatatypeFactory datatypeFactory             = null;
	
	/**
	 * Returns the SAML protocol token type (ex: SAML_TYPE_RESPONSE, SAML_TYPE_AUTHN_REQUEST, etc.)
	 * Returns SAML_TYPE_UNKNOWN if the SAML protocol token type is unknown!
	 * 
	 * @param samlProtocolTokenAsXMLString the SAML protocol token as XML string
	 * @return int SAML protocol token type
	 */
	public static int resolveSAMLProtocolTokenType(String samlProtocolTokenAsXMLString) {
		
		// Trimming first makes a whitespace-only string count as empty, and the reader starts at
		// the first non-blank character.
		if (samlProtocolTokenAsXMLString != null) {
			samlProtocolTokenAsXMLString = samlProtocolTokenAsXMLString.trim();
		}
		
		if (samlProtocolTokenAsXMLString == null || samlProtocolTokenAsXMLString.length() < 1) {
			
			return SAML_TYPE_UNKNOWN;
		}
		
		StringReader reader = new StringReader(samlProtocolTokenAsXMLString);
		XMLTokenReader xmlTokenReader = XMLTokenReaderFactory.getInstance().createReader(reader);
		
		try {
			xmlTokenReader.begin();
			
			if (xmlTokenReader.getState() == 6) {
				
				// this is the end of the text, hence, this is UNKNOWN
				return SAML_TYPE_UNKNOWN;
			}
			
			// we are on the first element
			if (xmlTokenReader.getState() != 1) {
				
				// we are on PI token or on comment token, so we have to move to the next state (hopefully it will be the element token we are looking for..)
				xmlTokenReader.moveToNextElementStart();
			}
			
			// Checked again because skipping a leading PI or comment can reach the end of the
			// input.
			if (xmlTokenReader.getState() == 6) {
				
				// this is the end of the text, hence, this is UNKNOWN
				return SAML_TYPE_UNKNOWN;
			}
			
			String namespaceURI = xmlTokenReader.getURI();
			String localName    = xmlTokenReader.getLocalName();
			
			// The guard avoids building the log strings when debug logging is off.
			if (logger.isDebugEnabled()) {
				
				logger.debug(new StringBuilder().append("Namespace URI of the root element is: ").append(namespaceURI).toString());
				logger.debug(new StringBuilder().append("Local name of the root element is: ").append(localName).toString());
			}
			
			// Only roots in the SAML 2.0 protocol namespace qualify; an unqualified "Response" or
			// an element from another namespace gives UNKNOWN.
			if ("urn:oasis:names:tc:SAML:2.0:protocol".equals(namespaceURI) == false) {
				
				return SAML_TYPE_UNKNOWN;
			}
			
			// All three overloads share this mapping, so string, DOM and JAXB inputs are
			// classified identically.
			return resolveTypeFromElementName(localName);
		}
		catch (Exception unexpected) {
			
			logger.debug(new StringBuilder().append("Failed to resolve the SAML protocol token type. Reason: ").append(unexpected.toString()).toString());
			
			return SAML_TYPE_UNKNOWN;
		}
	}
	
	/**
	 * Returns the SAML protocol token type (ex: SAML_TYPE_RESPONSE, SAML_TYPE_AUTHN_REQUEST, etc.)
	 * Returns SAML_TYPE_UNKNOWN if the SAML protocol token type is unknown!
	 * 
	 * @param element
	 * @return int SAML protocol token type
	 */
	public static int resolveSAMLProtocolTokenType(Element element) {
		
		if (element == null) {
			
			return SAML_TYPE_UNKNOWN;
		}
		
		String namespaceURI = element.getNamespaceURI();
		// For DOM nodes built without namespace awareness both values are null, which leads to
		// UNKNOWN.
		String localName    = element.getLocalName();
		
		if (logger.isDebugEnabled()) {
			
			logger.debug(new StringBuilder().append("Namespace URI of the given DOM element is: ").append(namespaceURI).toString());
			logger.debug(new StringBuilder().append("Local name of the given DOM element is: ").append(localName).toString());
		}
		
		if ("urn:oasis:names:tc:SAML:2.0:protocol".equals(namespaceURI) == false) {
			
			return SAML_TYPE_UNKNOWN;
		}
		
		return resolveTypeFromElementName(localName);
	}
	
	/**
	 * Returns the SAML protocol token type (ex: SAML_TYPE_RESPONSE, SAML_TYPE_AUTHN_REQUEST, etc.)
	 * Returns SAML_TYPE_UNKNOWN if the SAML protocol token type is unknown!
	 * 
	 * @param element
	 * @return int SAML protocol token type
	 */
	@SuppressWarnings("rawtypes")
	public static int resolveSAMLProtocolTokenType(JAXBElement element) {
		
		if (element == null) {
			
			return SAML_TYPE_UNKNOWN;
		}
		
		QName name = element.getName();
		
		String namespaceURI = name.getNamespaceURI();
		String localName    = name.getLocalPart();
		
		if (logger.isDebugEnabled()) {
			
			logger.debug(new StringBuilder().append("Namespace URI of the given JAXBElement element is: ").append(namespaceURI).toString());
			logger.debug(new StringBuilder().append("Local name of the given JAXBElement element is: ").append(localName).toString());
		}
		
		if ("urn:oasis:names:tc:SAML:2.0:protocol".equals(namespaceURI) == false) {
			
			return SAML_TYPE_UNKNOWN;
		}
		
		return resolveTypeFromElementName(localName);
	}
	
	/**
	 * Resolve the SAML protocol token type from its element (local) name
	 * 
	 * @param elementName the SAML protocol token element (local) name 
	 * @return the corresponding SAML protocol token type (one of the SAML_TYPE_* constants). 
	 * Returns SAML_TYPE_UNKNOWN if the element name does not match any of the allowed values! 
	 */
	private static int resolveTypeFromElementName(String elementName) {
		
		// Matching is exact and case-sensitive; a null name falls through to UNKNOWN.
		if ("AuthnRequest".equals(elementName)) {
			
			return SAML_TYPE_AUTHN_REQUEST;
		}
		else if ("LogoutRequest".equals(elementName)) {
			
			return SAML_TYPE_LOGOUT_REQUEST;
		}
		else if ("Response".equals(elementName)) {
			
			return SAML_TYPE_RESPONSE;
		}
		else if ("LogoutResponse".equals(elementName)) {
			
			return SAML_TYPE_LOGOUT_RESPONSE;
		}
		else if ("ArtifactResolve".equals(elementName)) {
			
			return SAML_TYPE_ARTIFACT_RESOLVE;
		}
		else if ("ArtifactResponse".equals(elementName)) {
			
			return SAML_TYPE_ARTIFACT_RESPONSE;
		}
		else if ("ManageNameIDRequest".equals(elementName)) {
			
			return SAML_TYPE_MANAGE_NAME_ID_REQUEST;
		}
		else if ("ManageNameIDResponse".equals(elementName)) {
			
			return SAML_TYPE_MANAGE_NAME_ID_RESPONSE;
		}
		
		return SAML_TYPE_UNKNOWN;
	}
	
	/**
	 * Encodes the given value with Base64 encoding
	 * 
	 * @param value the string to be encoded
	 * @return String Base64 encoded string
	 * @throws SAML2Exception
	 */
	public static String encodeBase64AsString(String value) throws SAML2Exception {
		
		if (value == null) {
			
			return null;
		}
		
		try {
			// UTF-8 is used here and in decodeBase64AsString so the two round-trip non-ASCII text.
			String encValue = encodeBase64(value.getBytes("UTF-8"));
			
			return encValue;
		}
		catch (UnsupportedEncodingException unexpected) {
			
			throw new SAML2Exception("Unsupported encoding", unexpected);
		}
	}
	
	/**
	 * Decodes the given Base64 encoded string 
	 * 
	 * @param value the string to be decoded
	 * @return String Base64 decoded string
	 * @throws SAML2Exception
	 */
	public static String decodeBase64AsString(String value) throws SAML2Exception {
		
		if (value == null) {
			
			return null;
		}
		
		try {
			String decValue = new String(decodeBase64(value), "UTF-8");
			
			return decValue;
		}
		catch (UnsupportedEncodingException unexpected) {
			
			throw new SAML2Exception("Unsupported encoding", unexpected);
		}
	}
	
	/**
	 * Encodes the given value with Base64 encoding
	 * 
	 * @param bytes the byte array to be encoded
	 * @return String Base64 encoded string
	 * @throws SAML2Exception
	 */
	public static String encodeBase64(byte[] bytes) throws SAML2Exception {
		
		if (bytes == null) {
			
			return null;
		}
		
		try {
			String encValue = new String(BASE64Encoder.encodeN(bytes), "UTF-8");
		
			return encValue;
		} 
		catch (Exception unexpected) {
			
			throw new SAML2Exception(
					new StringBuilder().append("Failed to Base64 encode given value: ").append(new String(bytes, Charset.forName("UTF-8"))).toString(), 
					unexpected);
		}
	}
	
	/**
	 * Decodes the given Base64 encoded string
	 * 
	 * @param value the Base64 encoded string
	 * @return the byte array of decoded string
	 * @throws SAML2Exception
	 */
	public static byte[] decodeBase64(String value) throws SAML2Exception {
		
		if (value == null) {
			
			return null;
		}
		
		try {
			byte[] result = BASE64Decoder.decode(value.getBytes("UTF-8"));
			
			return result;
		} 
		catch (Exception unexpected) {
			
			throw new SAML2Exception(
					new StringBuilder().append("Failed to Base64 decode the given value: ").append(value).toString(),  unexpected);
		}
	}

	/**
	 * Generates a SAML ID string consisting of the prefix "S" followed by a random UUID
	 * 
	 * @return the String representation of the UUID with the "S" prefix
	 */
	public static String generateUUID() {
		
		// The leading letter keeps the ID from starting with a digit, which an XML ID value may
		// not do; the result is 37 characters long.
		return new StringBuilder().append("S").append(UUID.randomUUID().toString()).toString();
	}
	
	/**
	 * Generates an array of @param length with random bytes
	 * 
	 * @param length the length of the array
	 * @return byte[]
	 */
	public static byte[] generateUUID(int length) {
		
		// Returns raw random bytes, not a formatted UUID; a length of 0 gives an empty array and a
		// negative length throws NegativeArraySizeException.
		byte[] result = new byte[length];
		
		numberGenerator.nextBytes(result);
		
		return result;
	}
	
	/**
	 * Transforms the given DOM document into XML and stores it in the givenStreamResult
	 * 
	 * @param root the root of the DOM tree
	 * @param result the transformation result
	 * @param omitXMLDeclaration whether the <em>&lt;?xml version="1.0"&gt;</em>
	 * declaration should not be included into the output
	 * @param addIndent whether to add an indent to the newly generated output
	 * @throws SAML2Exception
	 */
	public static void transformDOMtoXML(Node root, StreamResult result, boolean omitXMLDeclaration, boolean addIndent) throws SAML2Exception {
		
		Transformer transformer        = null;
		
		try {
			transformer = SAML2TransformerPool.getInstance().acquireTransformer();
			
			// Both branches set an explicit value because the transformer comes from a pool and
			// would otherwise keep the output settings of its previous user.
			if (omitXMLDeclaration == true) {
				
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,   "yes");
			}
			else {
				
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,   "no");
			}
			
			if (addIndent == true) {
				
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			}
			else {
				
				transformer.setOutputProperty(OutputKeys.INDENT, "no");
			}
			
			Source source = new DOMSource(root);
			
			transformer.transform(source, result);
		} 
		catch (Exception unexpected) {
			
			throw new SAML2Exception("Failed to transform DOM tree to XML", unexpected);
		} 
		finally {
			
			// Runs on success and on failure so the pooled transformer is always returned; if
			// acquiring it threw, null is passed here.
			SAML2TransformerPool.getInstance().releaseTransformer(transformer);
		}
	}
	
	/**
	 * Transforms the given DOM document into XML string
	 * 
	 * @param root the root of the DOM tree
	 * @return String XML string representation of the given DOM tree
	 * @throws SAML2Exception
	 */
	public static String transformDOMtoXML(Node root) throws SAML2Exception  {
		
		// 2000 is only the initial buffer size, not a limit.
		StringWriter writer = new StringWriter(2000);
		
		// The string form omits the XML declaration and adds no indentation.
		transformDOMtoXML(root, new StreamResult(writer), true, false);
		
		return writer.toString();
	}
	
	/**
	 * Transforms the given DOM document into XML in a human readable format. 
	 * This method will NOT throw any exceptions, even if there are errors.
	 * 
	 * @param node the DOM document
	 * @return the generated output (or the document toString())
	 */
	public static String transformDOMForTrace(Node node) {
		
		// Fallback if transformation fails; a null node yields the text "null".
		String resultAsString = new StringBuilder().append(node).toString();
		
		try {
			StringWriter writer = new StringWriter(2000);
			
			transformDOMtoXML(node, new StreamResult(writer), true, true);
			
			resultAsString = writer.toString();
		} 
		catch (Throwable nonCritical) {
			
			// no-op
		}
		
		return resultAsString;
	}
	
	/**
	 * Transforms the XML string into DOM document
	 * 
	 * @param xml the string to be transformed
	 * @return Document the DOM document containing the structure of the given XML
	 * @throws SAML2Exception
	 */
	public static Document transformXMLtoDOM(String xml) throws SAML2Exception {
		
		DocumentBuilder builder = null;
		
		try {
			builder = SAML2DocumentBuilderPool.getInstance().acquireDocumentBuilder();
			
			// A null xml fails when the StringReader is created and is reported as a
			// SAML2Exception.
			InputSource source = new InputSource(new StringReader(xml));
			
			Document document = builder.parse(source);
			
			return document;
		}
		catch (Exception unexpected) {
			
			throw new SAML2Exception("Failed to transform XML to DOM tree", unexpected);
		} 
		finally {
			
			// Returns the builder to the pool even when parsing fails; null is passed if acquiring
			// it threw.
			SAML2DocumentBuilderPool.getInstance().releaseDocumentBuilder(builder);
		}
	}
	
	/**
	 * Converts the given byte array to the corresponding hex format
	 * 
	 * @param array the byte array to convert
	 * @return String
	 */
	public static String byteArrayToHEXString(byte[] array) {
		
		if (array == null) {
			
			return null;
		}

		// Initial capacity for a 32-byte input; longer inputs simply grow the builder, and a
		// 20-byte SHA-1 hash gives 40 characters.
		StringBuilder sb = new StringBuilder(2 * 32);

		for (byte b : array) {
			
			// Masking with 0xFF maps the signed byte to 0..255, so byte -1 becomes "ff" rather
			// than "ffffffff".
			String value = Integer.toHexString(0xFF&b);

			// Pads single-digit values so every byte yields two characters, e.g. 0x0A gives "0a".
			if (value.length() == 1) {
				
				sb.append('0');
			}

			sb.append(value);
		}

		return sb.toString();
	}
	
	/**
	 * Calculates the SHA-1 hash for the given string
	 * 
	 * @param value the string value
	 * @return byte[] the SHA-1 hash of the given string
	 * @throws SAML2Exception
	 */
	public static byte[] calculateSha1Hash(String value) throws SAML2Exception {
		
		byte[] bytes = null;
		byte[] hash  = null;
		
		try {
			// A null value throws NullPointerException here, which is not wrapped in
			// SAML2Exception.
			bytes = value.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException err) {
			
			throw new SAML2Exception(new StringBuilder().append("Could not calculate SHA-1 hash from value: ").append(value).toString(), err);
		}
		
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			
			hash = md.digest(bytes);
		} 
		catch (NoSuchAlgorithmException e) {
			
			if (logger.isErrorEnabled()) {
				
				logger.error("Could not calculate SHA-1 hash from value: {}, because \"SHA-1\" algorithm is not available", value, e);
			}
			
			throw new SAML2Exception(new StringBuilder().append("Could not calculate SHA-1 hash from value: ").append(value).append(", because \"SHA-1\" algorithm is not available").toString(), e);
		}
		
		// The hex conversion only runs when debug logging is on.
		if (logger.isDebugEnabled()) {
			
			logger.debug("SHA-1 hash of value: {} is: {}", value, byteArrayToHEXString(hash));
		}
		
		return hash;
	}
	
	/**
	 * Checks whether the request content length header exceed a max allowed length,.
	 * If it does - it will throw an exception
	 * 
	 * @param requestContentLength the content length from the servlet request
	 * @throws SAML2Exception if the request content lenght exceed the max allowed limits
	 */
	public static void checkRequestContentLengthHeader(int requestContentLength) throws SAML2Exception {
		
		int maxContentLength = SAML2Configuration.getInstance().getMaxHTTPContentLength();
		
		// A length equal to the maximum is accepted; a servlet reports -1 when the length is
		// unknown, which also passes.
		if (requestContentLength > maxContentLength) {
			
			throw new SAML2Exception(
					new StringBuilder().append("The request content lenght (").append(requestContentLength).append(") exceed the max allowed content length (").append(maxContentLength).append(")").toString());
		}
	}
	
	/**
	 * Checks whether the request parameter length is equal or less than a max allowed length,.
	 * If it is bigger - it will throw an exception
	 * 
	 * @param parameter the request (HTTP GET) parameter value
	 * @throws SAML2Exception if the request parameter lenght exceed the max allowed limits
	 */
	public static void checkRequestParameterLength(String parameter) throws SAML2Exception {
		
		if (parameter != null) {
			
			// Counts UTF-16 characters, compared against the same maximum used for the content
			// length header.
			int actualContentLength = parameter.length();
			int maxContentLength    = SAML2Configuration.getInstance().getMaxHTTPContentLength();
			
			if (actualContentLength > maxContentLength) {
				
				throw new SAML2Exception(
						new StringBuilder().append("The request parameter lenght (").append(actualContentLength).append(") exceed the max allowed content length (").append(maxContentLength).append(")").toString());
			}
		}
	}
	
	/**
	 * Returns the current time in GMT+00:00 time zone as XMLGregorianCalendar
	 * 
	 * @return XMLGregorianCalendar
	 * @throws SAML2Exception
	 */
	public static XMLGregorianCalendar currentXMLGregorianCalendar() throws SAML2Exception {
		
		// A calendar in a zero offset zone, so the XML form of the current time ends in "Z".
		GregorianCalendar cal = new GregorianCalendar(GMT_TIMEZONE);
		
		try {
			XMLGregorianCalendar xmlCal = getDatatypeFactory().newXMLGregorianCalendar(cal);
			
			return xmlCal;
		} 
		catch (DatatypeConfigurationException e) {
			
			throw new SAML2Exception("Failed to obtain the current time as an XMLGregorianCalendar", e);
		}
	}
	
	/**
	 * Converts the given date to XMLGregorianCalendar
	 * 
	 * @param date the date to be converted
	 * @return XMLGregorianCalendar
	 * @throws SAML2Exception
	 */
	public static XMLGregorianCalendar convertDateToXMLGregorianCalendar(Date date) throws SAML2Exception {
		
		if (date == null) {
			
			return null;
		}
		
		GregorianCalendar cal = new GregorianCalendar(GMT_TIMEZONE);
		
		cal.setTime(date);
		
		try {
			XMLGregorianCalendar xmlCal = getDatatypeFactory().newXMLGregorianCalendar(cal);
			
			return xmlCal;
		} 
		catch (DatatypeConfigurationException e) {
			
			throw new SAML2Exception("Failed to convert the XMLGregorianCalendar", e);
		}
	}
	
	/**
	 * Synchronized so the null check and the assignment happen as one step and every caller gets
	 * the same factory instance; the field is only read through this method.
	 */
	private synchronized static DatatypeFactory getDatatypeFactory() throws DatatypeConfigurationException {
		
		if (datatypeFactory == null) {
			
			datatypeFactory = DatatypeFactory.newInstance();
		}
		
		return datatypeFactory;
	}
	
	/**
	 * Converts the given XMLGregorianCalendar to date transformed in GMT+00:00 time zone
	 * 
	 * @param calendar the calendar to be converted
	 * @return Date
	 */
	public static Date convertXMLGregorianCalendarToDate(XMLGregorianCalendar calendar) {
		
		if (calendar == null) {
			
			return null;
		}
		
		// The GMT zone given here is only used when the calendar carries no zone of its own; the
		// resulting Date is an instant either way. Null locale and defaults take the JVM defaults.
		Date result = calendar.toGregorianCalendar(GMT_TIMEZONE, null, null).getTime();
		
		return result;
	}
	
	/**
	 * Checks whether the given string is an IP address (v4 or v6)
	 * 
	 * @param dnNameOrIPAddress the string to be checked
	 * @return whether the given string is an IP address (IPv4 or IPv6)
	 */
	public static boolean isIPAddress(String dnNameOrIPAddress) {
		
		if (isIPv4Address(dnNameOrIPAddress) || isIPv6Address(dnNameOrIPAddress)) {
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks whether the given string is an IP v4 address
	 * 
	 * @param dnNameOrIPAddress the string to be checked
	 * @return whether the given string is an IP v4 address
	 */
	public static boolean isIPv4Address(String dnNameOrIPAddress) {
		
		boolean isIP = false;
		
		if (dnNameOrIPAddress != null) {
			
			isIP = true;
			
			// Only the characters after the last dot are checked, so "host.example.10" counts as
			// IPv4, "10.0.0.a" does not, a string without a dot is checked whole ("8080" counts),
			// and an empty string or one ending in a dot returns true because the loop never runs.
			for (int i = dnNameOrIPAddress.lastIndexOf('.') + 1; i < dnNameOrIPAddress.length(); i++) {
				
				if ("1234567890".indexOf(dnNameOrIPAddress.charAt(i)) == -1) {
					
					isIP = false; // if not IP 4 // assume it is DNS name and not IP
					break;
				}
			}
		}
		
		return isIP;
	}
	
	/**
	 * Checks whether the given string is an IP v6 address
	 * 
	 * @param dnNameOrIPAddress the string to be checked
	 * @return whether the given string is an IP v6 address
	 */
	public static boolean isIPv6Address(String dnNameOrIPAddress) {
		
		boolean isIP = false;
		
		if (dnNameOrIPAddress != null) {
			
			// Any colon at all is taken as IPv6, so "host:8080" returns true as well.
			isIP = dnNameOrIPAddress.indexOf(':') != -1;
		}
		
		return isIP;
	}
	
	/**
	 * Gets the first child element with the given tag (local) name.
	 * Assumes that the given tag name(s) does not contain a namespace prefix and will use the Element.getElementsByTagName method
	 * DO NOT use this if you need to search for namespace prefixed tag name!
	 * 
	 * @param parent the parent element
	 * @param tagName the tag (local) name to look for
	 * @return the first child element with the given tag name. Returns null if a child element with such tag name is not found.
	 */
	public static Element getFirstChildElementByTagName(Element parent, String tagName) {
		
		Element result = null;
		
		if (parent != null) {
			
			NodeList nodeList = parent.getElementsByTagName(tagName);
			
			if (nodeList.getLength() > 0) {
				
				// getElementsByTagName searches all descendants in document order, so the match
				// may be a grandchild rather than a direct child; the list holds only Element
				// nodes.
				result = (Element) nodeList.item(0);
			}
		}
		
		return result;
	}
	
	/**
	 * Use this if you need to search for namespace prefixed tag name!
	 * 
	 * @param parent the parent element
	 * @param namespace the tag's namespace
	 * @param localName the tag name to look for
	 * @return the first child element with the given name space and tag name. Returns null if a child element with such tag name is not found.
	 */
	public static Element getFirstChildElementByTagNameNS(Element parent, String namespace, String localName) {
		
		Element result = null;
		
		if (parent != null) {
			
			NodeList nodeList = parent.getElementsByTagNameNS(namespace, localName);
			
			if (nodeList.getLength() > 0) {
				
				result = (Element) nodeList.item(0);
			}
		}
		
		return result;
	}
	
	/**
	 * Gets the string value of the <b>child</b> text node
	 * 
	 * @param parent the parent element
	 * @return the value of the child text node. Returns <b>null</b> if there is no child text node! 
	 */
	public static String getElementValueAsChildText(Element parent) {
		
		if (parent != null) {
			
			// Only the first child is inspected: if it is a comment or an element, null is
			// returned even when text follows.
			Node child = parent.getFirstChild();
			
			if (child instanceof Text) {
				
				// getWholeText joins logically adjacent text nodes, so text split across nodes
				// comes back as one string.
				return ((Text) child).getWholeText();
			}
		}
		
		return null;
	}
	
	/**
	 * Converts the list of IDp names to IdP entries list
	 * 
	 * @param idpNames the idp names to be converted
	 * @return List<SAML2IDPEntry> the converted IdP entries
	 */
	public static List<SAML2IDPEntry> convertIdPNamesToIdPEntries(List<String> idpNames) {
		
		if (idpNames == null) {
			
			return null;
		}
		
		// Names the factory rejects are skipped with a warning, so the result can be shorter than
		// the input.
		List<SAML2IDPEntry> result = new ArrayList<SAML2IDPEntry>(idpNames.size());
		
		for (String idpName : idpNames) {
			
			try {
				SAML2IDPEntry idpEntry = SAML2DataFactory.getInstance().createSAML2IDPEntry(idpName);
				
				result.add(idpEntry);
			} 
			catch (SAML2Exception e) {
				
				if (logger.isWarnEnabled()) {
					
					logger.warn("IdP with name: [{}] could not be added to the SAML2 IDP Entry list. Reason: {}", idpName, e.getMessage());
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Converts the list of IdP entries to IDp names list
	 * 
	 * @param idpEntries the idp entries to be converted
	 * @return List<String> the converted IdP names
	 */
	public static List<String> convertIdPEntriesToIdPNames(List<SAML2IDPEntry> idpEntries) {
		
		if (idpEntries == null) {
			
			return null;
		}
		
		List<String> result = new ArrayList<String>(idpEntries.size());
		
		for (SAML2IDPEntry idpEntry : idpEntries) {
			
			String idpName = idpEntry.getProviderID();
			
			// Entries with a null or empty provider ID are left out.
			if (idpName != null && idpName.length() > 0) {
				
				result.add(idpName);
			}
		}
		
		return result;
	}
	
	/**
	 * Extracts and collects all attribute values from the given assertion
	 * 
	 * @param assertion the SAML2 assertion
	 * @param recipientPrivateKey the recipient's (SP) private key. Must not be null, if there are encrypted attributes in the assertion
	 * @return AttributeValues
	 * @throws SAML2Exception
	 */
	public static AttributeValues extractAttributeValues(SAML2Assertion assertion, PrivateKey recipientPrivateKey) throws SAML2Exception {
		
		if (assertion == null) {
			
			return null;
		}
		
		AttributeValues result = new AttributeValues();
		
		List<SAML2AttributeStatement> statements = assertion.getAttributeStatements();
		
		if (statements != null) {
			
			for (SAML2AttributeStatement attrStatement : statements) {
				
				/* First process unencrypted attributes by adding their values into the result map */
				List<SAML2Attribute> attributes = attrStatement.getAttributes();
				
				if (attributes != null) {
					
					for (SAML2Attribute attribute : attributes) {
						
						updateAttributeValues(result, attribute, false);
					}
				}
				
				/* Now process all encrypted attributes by first decrypting them with the recipient's private key
				 * and then adding the decrypted attribute values to the result map */
				List<SAML2EncryptedAttribute> encAttributes = attrStatement.getEncryptedAttributes();
				
				if (encAttributes != null && encAttributes.size() > 0) {
					
					// The key is only required once a statement actually has encrypted attributes;
					// throwing here discards everything collected so far.
					if (recipientPrivateKey == null) {
						
						throw new SAML2Exception("There is no private key to decrypt encrypted attribute.");
					}
					
					for (SAML2EncryptedAttribute encryptedAttribute : encAttributes) {
						
						SAML2Attribute attribute = encryptedAttribute.decrypt(recipientPrivateKey);
						
						updateAttributeValues(result, attribute, true);
					}
				}
			}
			
			// Both returns give the same object: an empty AttributeValues when there are no
			// statements, null only for a null assertion.
			return result;
		}
		
		return result;
	}
	
	/**
	 * Puts all values from the given attribute into the given result map
	 * 
	 * @param result the map holding all encountered updated attributes
	 * @param attribute the attribute to be processed
	 * @param isEncrypted whether the attribute was encrypted
	 * @throws SAML2Exception
	 */
	public static final void updateAttributeValues(AttributeValues result, SAML2Attribute attribute, boolean isEncrypted) throws SAML2Exception {
		
		String attributeName      = attribute.getName();
		List<Object> attributeValues = attribute.getAttributeValues();
		
		// Attributes are merged by name: later values are appended to the existing pair, while the
		// name format and encrypted flag of the first occurrence are kept.
		AttributeValuePair pair = result.get(attributeName);

		if (pair != null) {
			
			// A repeated attribute with a null or empty value list leaves the existing pair
			// unchanged.
			if (attributeValues != null && attributeValues.size() > 0) {
				
				pair.addValues(attributeValues);
			}
		}
		else {
			
			pair = new AttributeValuePair(attributeName, attributeValues, attribute.getNameFormat(), isEncrypted);
			
			result.put(pair);
		}
	}
}
