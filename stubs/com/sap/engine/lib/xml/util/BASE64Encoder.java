/*
 * Stand-in for the platform's Base64 encoder, which no registry serves; hands on to
 * java.util.Base64.
 */
package com.sap.engine.lib.xml.util;

import java.util.Base64;

public final class BASE64Encoder {

	private BASE64Encoder() {
	}

	/**
	 * Encodes with the standard alphabet and padding, without line breaks.
	 */
	public static byte[] encodeN(byte[] data) {
		return Base64.getEncoder().encode(data);
	}
}
