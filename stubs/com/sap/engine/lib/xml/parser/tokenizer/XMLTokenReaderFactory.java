/*
 * Stand-in for the platform's XML token reader factory, which no registry serves; the readers it
 * creates run on StAX.
 */
package com.sap.engine.lib.xml.parser.tokenizer;

import java.io.Reader;

public final class XMLTokenReaderFactory {

	private static final XMLTokenReaderFactory INSTANCE = new XMLTokenReaderFactory();

	private XMLTokenReaderFactory() {
	}

	public static XMLTokenReaderFactory getInstance() {
		return INSTANCE;
	}

	public XMLTokenReader createReader(Reader reader) {
		return new XMLTokenReader(reader);
	}
}
