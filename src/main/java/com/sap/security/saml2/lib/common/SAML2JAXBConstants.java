package com.sap.security.saml2.lib.common;

/**
 * Interface to hold shared constants for KeyInfo handling.
 *
 */
public interface SAML2JAXBConstants {
	
	/**
	 * Constant for KeyName Element in KeyInfo.
	 * 
	 */
	public static final String KEY_INFO_TYPE_KeyName = "KeyName";

	/**
	 * Constant for KeyValue Element in KeyInfo.
	 * 
	 */
	public static final String KEY_INFO_TYPE_KeyValue = "KeyValue";

	/**
	 * Constant for RetrievalMethod Element in KeyInfo.
	 * 
	 */
	public static final String KEY_INFO_TYPE_RetrievalMethod = "RetrievalMethod";

	/**
	 * Constant for X509Data Element in KeyInfo.
	 * 
	 */
	public static final String KEY_INFO_TYPE_X509Data = "X509Data";

	/**
	 * Constant for PGPData Element in KeyInfo.
	 * 
	 */
	public static final String KEY_INFO_TYPE_PGPData = "PGPData";

	/**
	 * Constant for SPKIData Element in KeyInfo.
	 * 
	 */
	public static final String KEY_INFO_TYPE_SPKIData = "SPKIData";

	/**
	 * Constant for MgmtData Element in KeyInfo.
	 * 
	 */
	public static final String KEY_INFO_TYPE_MgmtData = "MgmtData";

	/**
	 * Constant to extract the certificate from the SP KeyInfo,
	 * structured as:
	 * KeyInfo -> X509Data -> X509Certificate
	 * */
	public static final String X509CERTIFICATE = "X509Certificate";
	
}
