/*
 * Stand-in for the platform's Base64 decoder, which no registry serves; hands on to
 * java.util.Base64.
 */
package com.sap.engine.lib.xml.util;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

public final class BASE64Decoder {

	private BASE64Decoder() {
	}

	/**
	 * Decodes standard Base64. Whitespace is skipped; any other character outside the alphabet
	 * throws IllegalArgumentException.
	 */
	public static byte[] decode(byte[] data) {
		ByteArrayOutputStream stripped = new ByteArrayOutputStream(data.length);
		for (byte b : data) {
			if (b != ' ' && b != '\t' && b != '\r' && b != '\n') {
				stripped.write(b);
			}
		}
		return Base64.getDecoder().decode(stripped.toByteArray());
	}
}
