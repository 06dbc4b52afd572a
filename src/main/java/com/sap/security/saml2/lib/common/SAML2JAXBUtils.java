package com.sap.security.saml2.lib.common;

import com.sap.security.saml2.lib.common.reusables.SAML2DocumentBuilderPool;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * SAML2 utility class for JAXB marshaling and unmarshaling.
 * 
 * The marshaling and unmarshaling operations are based on JAXBElements
 */
public final class SAML2JAXBUtils {

	/*
	 * The lazy initialized contexts objects depend on this class loader
	 */
	private static final ClassLoader loader = SAML2JAXBUtils.class.getClassLoader();

	/*
	 * The lazy initialized JAXB contexts
	 */
	private static JAXBContext metadataJC;
	/**
	 * Each context stays null until its getter first succeeds. All four getters are static
	 * synchronized, so at most one context of each kind is built.
	 */
	private static JAXBContext protocolJC;
	private static JAXBContext assertionJC;
	private static JAXBContext paosecpJC;

	/**
	 * Marshals the given protocol element to DOM.
	 * 
	 * @param element
	 *            The protocol element to be marshaled.
	 * 
	 * @return the element as DOM
	 * @throws SAML2Exception
	 *         if marshaling or getting the DOM representation fails.
	 */
	public static Document marshalProtocolTokenToDOM(JAXBElement element) throws SAML2Exception {
		// Every getXxxMarshaller call creates a new marshaller, so a property set in marshalToText
		// never reaches another caller's marshaller.
		return marshalToDOM(getProtocolMarshaller(), element);
	}

	/**
	 * Unmarshals the given DOM document to a JAXBElement.
	 * 
	 * @param element
	 *            the document to be unmarshaled
	 * @return the JAXBElement
	 * @throws SAML2Exception
	 *         if unmarshaling fails
	 */
	public static JAXBElement unmarshalProtocolTokenFromDOM(Element element) throws SAML2Exception {

		return unmarshalFromDOM(getProtocolUnmarshaller(), element);
	}

	/**
	 * Marshals the given JAXBElement to an XML string.
	 * 
	 * @param element
	 *            the JAXBElement to be marshaled
	 * @return the JAXBElement as the XML string
	 * @throws SAML2Exception
	 *         if marshaling fails
	 */
	public static String marshalProtocolTokenToText(JAXBElement element) throws SAML2Exception {
		return marshalToText(getProtocolMarshaller(), element);
	}

	/**
	 * Unmarshals the given XML string to to a JAXBElement.
	 * 
	 * @param text
	 *            the XML string to be unmarshaled
	 * @return the JAXBElement
	 * @throws SAML2Exception
	 *         if unmarshaling fails
	 */
	public static JAXBElement unmarshalProtocolTokenFromXMLText(String text) throws SAML2Exception {

		return unmarshalFromXMLText(getProtocolUnmarshaller(), text);
	}

	/*
	 * Assertion DOM
	 */

	/**
	 * Marshals the assertion element to DOM.
	 * 
	 * @param element
	 *            The assertion element to be marshaled.
	 * 
	 * @return the element as DOM
	 * @throws SAML2Exception
	 *         if marshaling or getting the DOM representation fails.
	 */
	public static Document marshalAssertionTokenToDOM(JAXBElement element) throws SAML2Exception {
		return marshalToDOM(getAssertionMarshaller(), element);
	}

	/*
	 * Assertion String
	 */

	/**
	 * Marshals the given assertion JAXBElement to an XML string.
	 * 
	 * @param element
	 *            the JAXBElement to be marshaled
	 * @return the JAXBElement as the XML string
	 * @throws SAML2Exception
	 *         if marshaling fails
	 */
	public static String marshalAssertionTokenToText(JAXBElement element) throws SAML2Exception {
		return marshalToText(getAssertionMarshaller(), element);
	}

	/*
	 * Assertion JAXBElement
	 */

	/**
	 * Unmarshals the assertion element from DOM.
	 * 
	 * @param element
	 *            The assertion element to be unmarshaled.
	 * 
	 * @return the element as a JAXBElement
	 * @throws SAML2Exception
	 *         if unmarshaling fails
	 */
	public static JAXBElement unmarshalAssertionTokenFromDOM(Element element) throws SAML2Exception {
		return unmarshalFromDOM(getAssertionUnmarshaller(), element);
	}

	/**
	 * Unmarshals an assertion token from text.
	 * 
	 * @param text
	 *            The text to be unmarshaled.
	 * @return the unmarshaled assertion.
	 * @throws SAML2Exception
	 *             if it was not possible to unmarshal the assertion.
	 */
	public static JAXBElement unmarshalAssertionTokenFromText(String text) throws SAML2Exception {
		return unmarshalFromXMLText(getAssertionUnmarshaller(), text);
	}

	/*
	 * Metadata methods
	 */

	/**
	 * Marshals the given metadata instance to text.
	 * @param element the JAXBElement
	 * @return the XML representation of the metadata token.
	 * @throws SAML2Exception
	 */
	public static String marshalMetadataTokenToText(JAXBElement element) throws SAML2Exception {

		return marshalToText(getMetadataMarshaller(), element);
	}

	/**
	 * Unmarshals the given XML string to a metadata instance.
	 * 
	 * @param text
	 *            the text to unmarshal
	 * @return the metadata instance
	 * @throws SAML2Exception
	 */
	public static JAXBElement unmarshalMetadataTokenFromXMLText(String text) throws SAML2Exception {

		return unmarshalFromXMLText(getMetadataUnmarshaller(), text);
	}

	/**
	 * Marshals the given PAOS or ECP message instance to text.
	 * @param element the JAXBElement
	 * @return the XML representation of the token.
	 * @throws SAML2Exception
	 */
	public static String marshalPAOSorECPTokenToText(JAXBElement element) throws SAML2Exception {

		return marshalToText(getPAOSMarshaller(), element);
	}

	/**
	 * Marshals the given JAXB element.
	 * 
	 * @param marshaller
	 *            the marshaller to use
	 * @param element
	 *            the element to be marshaled
	 * @return the marshaled JAXB element
	 * @throws SAML2Exception
	 */
	private static Document marshalToDOM(Marshaller marshaller, JAXBElement element) throws SAML2Exception {

		try {
			// The builder only supplies an empty Document; the marshaller adds the element to it
			// as the root.
			DocumentBuilder db = SAML2DocumentBuilderPool.getInstance().acquireDocumentBuilder();
			Document doc = db.newDocument();
			marshaller.marshal(element, doc);
			return doc;
		} catch (Exception e) {
			// Any failure, including one from the builder pool, is wrapped, so callers only see
			// SAML2Exception.
			throw new SAML2Exception("Failed to marshal JAXB element", e);
		}
	}

	/**
	 * Unmarshals the given DOM element.
	 * 
	 * @param unmarshaller
	 *            the unmarshaller to use
	 * @param element
	 *            the element to be unmarshaled
	 * @return the unmarshaled JAXB element.
	 * @throws SAML2Exception
	 *             if it was not possible to unmarshal the element.
	 */
	@SuppressWarnings("unchecked")
	private static JAXBElement unmarshalFromDOM(Unmarshaller unmarshaller, Element element) throws SAML2Exception {

		try {
			// unmarshal returns Object. If the root maps to a plain class rather than a
			// JAXBElement, the cast fails with ClassCastException, which is wrapped like any other
			// error.
			return (JAXBElement) unmarshaller.unmarshal(element);
		} catch (Exception e) {
			throw new SAML2Exception("Failed to unmarshal DOM element", e);
		}

	}

	/**
	 * Marshals the given JAXB element to text.
	 * 
	 * @param marshaller
	 *            the marshaller to use
	 * @param element
	 *            the element to be marshaled.
	 * @return the string representation
	 * @throws SAML2Exception
	 */
	private static String marshalToText(Marshaller marshaller, JAXBElement element) throws SAML2Exception {
		try {
			// 2000 is only the initial buffer size; the writer grows for larger tokens.
			StringWriter writer = new StringWriter(2000);

			// Marshal as a fragment, without an XML declaration.
			marshaller.setProperty("jaxb.fragment", Boolean.TRUE);
			// The fragment property stays set on this marshaller after the call.
			marshaller.marshal(element, writer);

			return writer.toString();
		} catch (Exception e) {
			throw new SAML2Exception("Failed to marshal JAXB element", e);
		}
	}

	/**
	 * Unmarshals the given XML string.
	 * 
	 * @param unmarshaller
	 *            the unmarshaller to use
	 * @param text
	 *            the string to be unmarshaled
	 * @return the unmarshaled element.
	 * @throws SAML2Exception
	 *             if it was not possible to unmarshal the string.
	 */
	@SuppressWarnings("unchecked")
	private static JAXBElement unmarshalFromXMLText(Unmarshaller unmarshaller, String text) throws SAML2Exception {
		try {

			// A new factory is created on every call. The two properties stop the reader from
			// resolving external entities and from processing a DOCTYPE in the given text.
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty("javax.xml.stream.isSupportingExternalEntities", false);
			xmlInputFactory.setProperty("javax.xml.stream.supportDTD", false);

			XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(new StringReader(text));

			return (JAXBElement) unmarshaller.unmarshal(xmlReader);
		} catch (Exception e) {
			throw new SAML2Exception("Failed to unmarshal the string: " + text, e);
		}
	}

	/*
	 * Support for marshaling and unmarshaling metadata
	 */

	/**
	 * Returns a metadata marshaller.
	 * 
	 * @return the marshaller.
	 * @throws SAML2Exception
	 *             if it was not possible to generate the marshaller.
	 */
	public static Marshaller getMetadataMarshaller() throws SAML2Exception {
		try {
			return getMetadataJC().createMarshaller();
		} catch (JAXBException e) {
			throw new SAML2Exception("Failed to create a Marshaller for the SAML metadata", e);
		}
	}

	/**
	 * Returns a metadata unmarshaller.
	 * 
	 * @return the unmarshaller.
	 * @throws SAML2Exception
	 *             if it was not possible to generate the unmarshaller.
	 */
	public static Unmarshaller getMetadataUnmarshaller() throws SAML2Exception {
		try {
			return getMetadataJC().createUnmarshaller();
		} catch (JAXBException e) {
			throw new SAML2Exception("Failed to create an Unmarshaller for the SAML metadata", e);
		}
	}

	/*
	 * Protocol marshalling support
	 */

	/**
	 * Returns a marshaller instance for SAML protocols.
	 * 
	 * @return the marshaller object
	 * @throws SAML2Exception
	 */
	public static Marshaller getProtocolMarshaller() throws SAML2Exception {
		try {
			return getProtocolJC().createMarshaller();
		} catch (JAXBException e) {
			throw new SAML2Exception("Failed to create a Marshaller for the SAML protocols", e);
		}
	}

	/**
	 * Returns an unmarshaller instance for SAML protocols.
	 * 
	 * @return the unmarshaller object
	 * @throws SAML2Exception
	 */
	public static Unmarshaller getProtocolUnmarshaller() throws SAML2Exception {
		try {
			return getProtocolJC().createUnmarshaller();
		} catch (JAXBException e) {
			throw new SAML2Exception("Failed to create an Unmarshaller for the SAML protocols", e);
		}
	}

	/*
	 * Assertion (de)marshalling support
	 */

	/**
	 * Returns a marshaller instance for SAML assertions.
	 * 
	 * @return the marshaller object.
	 * @throws SAML2Exception
	 */
	public static Marshaller getAssertionMarshaller() throws SAML2Exception {
		try {
			return getAssertionJC().createMarshaller();
		} catch (JAXBException e) {
			throw new SAML2Exception("Failed to create a Marshaller for the SAML assertions", e);
		}
	}

	/**
	 * Returns an unmarshaller instance for SAML assertions.
	 * 
	 * @return the unmarshaller object
	 * @throws SAML2Exception
	 */
	public static Unmarshaller getAssertionUnmarshaller() throws SAML2Exception {
		try {
			return getAssertionJC().createUnmarshaller();
		} catch (JAXBException e) {
			throw new SAML2Exception("Failed to create an Unmarshaller for the SAML assertions", e);
		}
	}

	/**
	 * Returns a marshaller instance for PAOS/ECP profile headers.
	 * 
	 * @return the marshaller object
	 * @throws SAML2Exception
	 */
	public static Marshaller getPAOSMarshaller() throws SAML2Exception {
		try {
			return getPAOSecpJC().createMarshaller();
		} catch (JAXBException e) {
			throw new SAML2Exception("Failed to create a Marshaller for PAOS and ECP SOAP headers", e);
		}
	}

	/*
	 * ************************************************************************
	 * On-demand generators
	 * ************************************************************************
	 */

	private static synchronized JAXBContext getProtocolJC() throws SAML2Exception {
		// The first caller builds the context and later callers reuse it. On failure the field
		// stays null, so the next call tries again.
		if (protocolJC != null) {
			return protocolJC;
		}

		// generate JAXBElements
		try {
			// The context is loaded through this class's class loader, so the generated protocol
			// classes must be visible to that loader.
			protocolJC = JAXBContext.newInstance("com.sap.security.saml2.lib.jaxb.protocol", loader);
		} catch (Exception e) {
			throw new SAML2Exception("Failed to obtain JAXBContext for the package com.sap.security.saml2.lib.jaxb.protocol", e);
		}

		return protocolJC;
	}

	/**
	 * Lazy initialization of metadata JAXB context
	 * 
	 * @throws SAML2Exception
	 */
	private static synchronized JAXBContext getMetadataJC() throws SAML2Exception {
		if (metadataJC != null) {
			return metadataJC;
		}
		// generate JAXB Elements
		try {
			// Unlike the other getters, this one catches only JAXBException; an unchecked
			// exception from context creation reaches the caller unwrapped.
			metadataJC = JAXBContext.newInstance("com.sap.security.saml2.lib.jaxb.metadata", loader);
		} catch (JAXBException e) {
			throw new SAML2Exception("Failed to obtain JAXBContext for the package com.sap.security.saml2.lib.jaxb.metadata", e);
		}

		return metadataJC;
	}

	/**
	 * Lazy initialization for the assertion JAXB context
	 * 
	 * @throws SAML2Exception
	 */
	private static synchronized JAXBContext getAssertionJC() throws SAML2Exception {
		if (assertionJC != null) {
			return assertionJC;
		}

		// generate JAXBElements
		try {
			assertionJC = JAXBContext.newInstance("com.sap.security.saml2.lib.jaxb.assertion", loader);
		} catch (Exception e) {
			throw new SAML2Exception("Failed to obtain JAXBContext for the package com.sap.security.saml2.lib.jaxb.assertion", e);
		}

		return assertionJC;
	}

	/**
	 * Lazy initialization for the paosecp JAXB context
	 * 
	 * @throws SAML2Exception
	 */
	private static synchronized JAXBContext getPAOSecpJC() throws SAML2Exception {
		if (paosecpJC != null) {
			return paosecpJC;
		}

		// generate JAXBElements
		try {
			// The colon joins two packages in one context path, so a single marshaller handles
			// both PAOS and ECP elements.
			paosecpJC = JAXBContext.newInstance("com.sap.security.saml2.lib.jaxb.liberty.paos" +
					":com.sap.security.saml2.lib.jaxb.profiles.sso.ecp", loader);
		} catch (Exception e) {
			throw new SAML2Exception("Could not obtain JAXBContext for the packages: " +
					"com.sap.security.saml2.lib.jaxb.liberty.paos" +
					" and com.sap.security.saml2.lib.jaxb.profiles.sso.ecp", e);
		}

		return paosecpJC;
	}
}
