/*
 * Stand-in for the platform's XML token reader, which no registry serves: a StAX reader with DTDs
 * and external entities off. States: 1 = element start, 6 = end of input, 0 = any other token.
 */
package com.sap.engine.lib.xml.parser.tokenizer;

import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XMLTokenReader {

	private static final int STATE_ELEMENT_START = 1;
	private static final int STATE_EOF = 6;

	private final Reader source;
	private XMLStreamReader reader;

	XMLTokenReader(Reader source) {
		this.source = source;
	}

	/**
	 * Opens the input and moves to its first token after the document start.
	 */
	public void begin() throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
		reader = factory.createXMLStreamReader(source);
		if (reader.hasNext()) {
			reader.next();
		}
	}

	public int getState() {
		switch (reader.getEventType()) {
		case XMLStreamConstants.START_ELEMENT:
			return STATE_ELEMENT_START;
		case XMLStreamConstants.END_DOCUMENT:
			return STATE_EOF;
		default:
			return 0;
		}
	}

	/**
	 * Moves to the next element start, or to the end of input when there is none.
	 */
	public void moveToNextElementStart() throws XMLStreamException {
		while (reader.hasNext()) {
			if (reader.next() == XMLStreamConstants.START_ELEMENT) {
				return;
			}
		}
	}

	public String getURI() {
		String uri = reader.getNamespaceURI();
		return uri == null || uri.length() == 0 ? null : uri;
	}

	public String getLocalName() {
		return reader.getLocalName();
	}
}
