package com.sap.security.saml2.lib.common;

import java.util.Base64;

/**
 * Base64 encoding for values that cannot fail to encode, such as generated IDs.
 */
public final class SAML2Base64 {

	private SAML2Base64() {
		// empty by design
	}

	/**
	 * Encodes the given bytes as standard, padded Base64 without line breaks.
	 *
	 * @param bytes the bytes to encode
	 * @return the Base64 text
	 */
	public static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
