package com.sap.security.saml2.lib.common;

/**
 * Root of the SAML library specific Exceptions.
 */
public class SAML2Exception extends Exception {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 8190878345144771840L;

	/**
	 * @param message
	 *            the exception string
	 */
	public SAML2Exception(final String message) {
		super(message);
	}

	/**
	 * @param cause
	 *            The reason for this exception.
	 */
	public SAML2Exception(final Throwable cause) {
		// Per Throwable, the message becomes cause.toString(), or null when cause is null.
		super(cause);
	}

	/**
	 * @param message
	 *            of the exception
	 * 
	 * @param cause
	 *            The reason for this exception.
	 */
	public SAML2Exception(final String message, final Throwable cause) {
		// Keeps both the given message and the cause for the stack trace.
		super(message, cause);
	}

}
