/*
 * Creates one XMLEncryptionDOM at class load and returns that same instance to every caller; the
 * private constructor blocks instantiation.
 */
package com.sap.security.saml2.lib.xmlsecurity;

/**
 * Provides the shared {@link XMLEncryption} implementation.
 */
public final class XMLEncryptionManager
{
	private static final XMLEncryption xmlEncryption = new XMLEncryptionDOM();
	
	
	private XMLEncryptionManager() {
	}
	
	public static XMLEncryption getXMLEncryptionInstance() {
		return xmlEncryption;
	}
	
}
