package com.sap.security.saml2.lib.xmlsecurity;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.security.Key;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The facade to the implementation of XML Encryption.
 *
 */
public interface XMLEncryption {

	/**
	 * XMLEncryptionDOM accepts only these four URIs as data encryption algorithms and derives the
	 * symmetric key from them, e.g. aes192-cbc gives a 192-bit AES key.
	 */
	public static final String ENC_ALGORITHM_URI_TRIPLEDES						= "http://www.w3.org/2001/04/xmlenc#tripledes-cbc";
	public static final String ENC_ALGORITHM_URI_AES128							= "http://www.w3.org/2001/04/xmlenc#aes128-cbc";
	public static final String ENC_ALGORITHM_URI_AES192							= "http://www.w3.org/2001/04/xmlenc#aes192-cbc";
	public static final String ENC_ALGORITHM_URI_AES256							= "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
	
	/**
	 * Key transport follows the recipient key algorithm: RSA uses rsa-oaep-mgf1p, DESede uses
	 * kw-tripledes and AES uses kw-aes128.
	 */
	public static final String KEY_TRANSPORT_ALGORITHM_URI_RSA_1_5				= "http://www.w3.org/2001/04/xmlenc#rsa-1_5";
	public static final String KEY_TRANSPORT_ALGORITHM_URI_RSA_OAEP				= "http://www.w3.org/2001/04/xmlenc#rsa-oaep-mgf1p";
	public static final String KEY_TRANSPORT_ALGORITHM_URI_TRIPLE_DES_KEY_WRAP	= "http://www.w3.org/2001/04/xmlenc#kw-tripledes";
	public static final String KEY_TRANSPORT_ALGORITHM_URI_AES128_KEY_WRAP		= "http://www.w3.org/2001/04/xmlenc#kw-aes128";
	
	/**
	 * Compared case-sensitively with Key.getAlgorithm(); a key reporting any other name is
	 * rejected before anything is encrypted.
	 */
	public static final String KEY_ALGORITHM_RSA	= "RSA";
	public static final String KEY_ALGORITHM_DESede	= "DESede";	// also known as the Triple DES (3DES)
	public static final String KEY_ALGORITHM_AES	= "AES";	// "Rijndael"
	
	
	/**
	 * Encrypts the <code>element</code>.
	 * 
	 * @param element to be encrypted.
	 * @param recipientPublicKey software public key
	 * @param xmlencAlgorithmURI XML Encryption algorithm URI of the data encryption
	 * @return Node which represents the encrypted representation element. 
	 * @throws SAML2Exception
	 */
	public Node encrypt(
			Element			element,
			Key				recipientPublicKey,
			String			xmlencAlgorithmURI
			)
		throws SAML2Exception;
	
	/**
	 * Decrypts the <code>encryptedElement</code>. The actual decrypted node is the first child of the <code>encryptedElement</code>. 
	 * 
	 * @param encryptedElement element to be decrypted.
	 * @param recepientPrivateKey software private key of the recipient (user)
	 * @return Node which represents the decrypted representation element. 
	 * @throws SAML2Exception
	 */
	public Node decrypt(
			Element		encryptedElement,			// encrypted data
			Key			recepientPrivateKey
			)
		throws SAML2Exception;

}
