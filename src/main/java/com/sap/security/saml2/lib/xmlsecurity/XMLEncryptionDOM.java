/*
 * Encrypts a DOM element for a recipient with a fresh symmetric key, and reverses the process.
 * encrypt generates a key sized by the data-encryption algorithm URI and encrypts the element with
 * it. It then wraps that key for the recipient, choosing the key-transport algorithm from the
 * recipient key's algorithm. decrypt finds the EncryptedData child and an EncryptedKey descendant
 * of the wrapper, unwraps the symmetric key with the recipient's key and restores the plaintext in
 * place in the DOM. Failures on either path are wrapped in SAML2Exception.
 */
package com.sap.security.saml2.lib.xmlsecurity;

import com.sap.engine.lib.xml.signature.elements.KeyInfo;
import com.sap.engine.lib.xml.signature.encryption.EncryptedKey;
import com.sap.engine.lib.xml.signature.encryption.EncryptedKeyGenerator;
import com.sap.engine.lib.xml.signature.encryption.XMLDecryptor;
import com.sap.engine.lib.xml.signature.encryption.XMLEncryptor;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;

import java.security.Key;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The implementation of XML Encryption based on DOM Model
 *
 */
public class XMLEncryptionDOM implements XMLEncryption
{
	private static final Logger logger = LoggerFactory.getLogger(XMLEncryptionDOM.class);

	
	/**
	 * @see XMLEncryption#encrypt
	 */
	@Override
	public Node encrypt(
			Element			element,
			Key				recipientPublicKey,
			String			xmlencAlgorithmURI
			)
		throws SAML2Exception
	{				
		if (element == null) {
			throw new SAML2Exception("The element parameter to encrypt is null");
		}

		// The element is serialised for the trace only when debug logging is on, because
		// serialising is costly.
		if (logger.isDebugEnabled()) {
			final String elementAsString = SAML2Utils.transformDOMForTrace(element);
			logger.debug("Entering method {} with ({})", "encrypt(Element, Key, String)", new Object[] { elementAsString, recipientPublicKey, xmlencAlgorithmURI });
		}

		if (recipientPublicKey == null) {
			throw new SAML2Exception("Invalid recipientPublicKey: "+recipientPublicKey);
		}

		// Only RSA, DESede and AES recipient keys are accepted, and the check runs before any key
		// is generated. The comparison is exact and case-sensitive, so a key reporting "rsa" is
		// rejected.
		final String keyAlgorithm = recipientPublicKey.getAlgorithm();
		if ((!KEY_ALGORITHM_RSA.equals(keyAlgorithm)) &&
			(!KEY_ALGORITHM_DESede.equals(keyAlgorithm)) &&
			(!KEY_ALGORITHM_AES.equals(keyAlgorithm))
		   )
		{
			throw new SAML2Exception("Unsupported \"recipientPublicKey\" algorithm: "+keyAlgorithm);
		}


		try {
			// encrypt the "element"
			final SecretKey symmetricKey = generateSymmetricKey(xmlencAlgorithmURI);
			// A new symmetric key is generated on every call; for example, aes256-cbc yields a
			// 256-bit AES key.
			final XMLEncryptor xmlEncryptor = new XMLEncryptor();
			xmlEncryptor.setEncryptionKey(symmetricKey);
			final Node result = xmlEncryptor.encrypt(element, xmlencAlgorithmURI, false);

			// encrypt the symmetricKey with "recipientPublicKey"
			final EncryptedKeyGenerator encryptedKeyGenerator = new EncryptedKeyGenerator();
			encryptedKeyGenerator.setShowKeyInfo(false);

			// The key generator is initialised with the DOM of a KeyInfo built from the encrypted
			// result node before the symmetric key is wrapped.
			final KeyInfo encryptedDataKeyInfo = new KeyInfo(result);
			encryptedKeyGenerator.init(encryptedDataKeyInfo.getDomRepresentation());

			// The earlier check guarantees one of the three branches matches. An AES recipient key
			// always selects kw-aes128 whatever the data algorithm is, so aes256-cbc data still
			// has its 256-bit key wrapped under kw-aes128.
			String keyTransportAlgorithmURI = KEY_TRANSPORT_ALGORITHM_URI_RSA_OAEP;
			if (KEY_ALGORITHM_RSA.equals(keyAlgorithm)) {
				keyTransportAlgorithmURI = KEY_TRANSPORT_ALGORITHM_URI_RSA_OAEP;
			}
			else if (KEY_ALGORITHM_DESede.equals(keyAlgorithm)) {
				keyTransportAlgorithmURI = KEY_TRANSPORT_ALGORITHM_URI_TRIPLE_DES_KEY_WRAP;
			}
			else if (KEY_ALGORITHM_AES.equals(keyAlgorithm)) {
				keyTransportAlgorithmURI = KEY_TRANSPORT_ALGORITHM_URI_AES128_KEY_WRAP;
			}
			encryptedKeyGenerator.getEncryptedKey(keyTransportAlgorithmURI, recipientPublicKey, symmetricKey);
			
			if (logger.isDebugEnabled()) {
				final String resultAsString = SAML2Utils.transformDOMForTrace(result);
				logger.debug("Exiting method {} with ({})", "encrypt(Element, Key, String)", resultAsString);
			}
			
			return result;
		}
		catch (Exception e) {
			throw new SAML2Exception("Failed to encrypt the element: "+element, e);
		}		
	}

	
	/**
	 * @see XMLEncryption#decrypt
	 */
	@Override
	public Node decrypt(
			Element	encryptedElement,
			Key		recepientPrivateKey
			)
		throws SAML2Exception
	{		
		if (encryptedElement == null) {
			throw new SAML2Exception("The element parameter to decrypt is null");
		}

		if (logger.isDebugEnabled()) {
			final String elementAsString = SAML2Utils.transformDOMForTrace(encryptedElement);
			logger.debug("XML to be decrypted:\n{}", elementAsString);
		}
				
		// The first child element must be the EncryptedData element; text and comment nodes before
		// it are skipped.
		final Element encryptedData = firstChildElement(encryptedElement);
		// A wrapper that is empty, or holds only text or comments, is rejected here before any key
		// work.
		if (encryptedData == null) {
			throw new SAML2Exception("There isn't EncryptedData"); 
		}
		
		// secretAlgorithm is the Algorithm attribute of the first EncryptionMethod under
		// EncryptedData, or null when absent, and it tells extractKey which secret-key type to
		// build.
		try {
			// find secret algorithm:
			final String secretAlgorithm = resolveEncryptionMethod(encryptedData);

			// find <EncryptedKey> and extract secret key from it:
			final Element encryptedKeyDOM = findEncryptedKeyElement(encryptedElement);
			
			// Only the first EncryptedKey in document order anywhere below the wrapper is used,
			// whether it sits inside EncryptedData or beside it.
			final EncryptedKey encryptedKey = new EncryptedKey(encryptedKeyDOM, false);
			final EncryptedKeyGenerator encryptedKeyGenerator = new EncryptedKeyGenerator();
			final Key symmetricKey = encryptedKeyGenerator.extractKey(encryptedKey, recepientPrivateKey, secretAlgorithm);
	
			final XMLDecryptor xmlDecryptor = new XMLDecryptor();
			xmlDecryptor.setEncryptionKey(symmetricKey);

			// decrypt:
			xmlDecryptor.restoreOriginalContent(encryptedData);

			// Read again after decryption because the restored content now takes the place of
			// EncryptedData as the first child element.
			final Node decryptedNode = firstChildElement(encryptedElement);

			if (logger.isDebugEnabled()) {
				final String resultAsString = SAML2Utils.transformDOMForTrace(decryptedNode);
				logger.debug("Decrypted XML:\n{}", resultAsString);
			}

			return decryptedNode;
		}
		catch (Exception e) {
			// The wrapper is serialised for the message even with debug off, since this runs only
			// on failure.
			final String elementAsString = SAML2Utils.transformDOMForTrace(encryptedElement);
			throw new SAML2Exception("Failed to decrypt the element: "+elementAsString, e);
		}		
	}

	
	/**
	 * Returns the first child of the parent that is an element, or null if it has none.
	 */
	private static Element firstChildElement(Element parent) {
		Node child = parent.getFirstChild();
		// For example, with children text, comment, Assertion, the loop steps past two siblings
		// and returns Assertion. When no element exists, child ends as null and the cast returns
		// null.
		while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
			child = child.getNextSibling();
		}
		return (Element) child;
	}


	private Element findEncryptedKeyElement(Element encryptedElement) throws SAML2Exception {
		// Matching is by namespace and local name, so any prefix works. A missing EncryptedKey is
		// an error, unlike a missing EncryptionMethod.
		final NodeList nodeList = encryptedElement.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptedKey");
		if (nodeList == null || nodeList.getLength() < 1) {
			throw new SAML2Exception("There isn't EncryptedKey element. Encrypted element: "+encryptedElement);
		}
		return (Element) nodeList.item(0);
	}		


	/**
	 * Returns the value of supposed 'Algorithm' attribute of the <xenc:EncryptionMethod/> if present or null otherwise. 
	 *
	 * @param element XMLEnc element - xenc:EncryptedData
	 * @return supposed secret key algorithm.
	 */
	private String resolveEncryptionMethod(Element element) {
		final NodeList nodeList = element.getElementsByTagNameNS("http://www.w3.org/2001/04/xmlenc#", "EncryptionMethod");
		if (nodeList == null || nodeList.getLength() < 1) {
			return null;
		}

		// Only the first EncryptionMethod in document order is read, and Algorithm is looked up by
		// its plain attribute name.
		final NamedNodeMap nodeMap = nodeList.item(0).getAttributes();
		final Node algorithm = nodeMap.getNamedItem("Algorithm");
		if (algorithm instanceof Attr) {
			final String encryptionMethod = ((Attr) algorithm).getValue();
			return encryptionMethod;
		}
		
		return null; 
	}

	
	/**
	 * Generates the symmetric key based on the supplied <code>xmlencAlgorithmURI</code>.
	 *
	 * @param xmlencAlgorithmURI
	 * @return generated {@link SecretKey}
	 * @throws SAML2Exception
	 */
	private SecretKey generateSymmetricKey(String xmlencAlgorithmURI)
		throws SAML2Exception
	{
		// The three AES URIs fix 128, 192 or 256 bits. Triple DES leaves keySize null, so the
		// provider's default size applies. Any other URI, including null, fails the equals checks
		// and is rejected before a generator is created.
		String generatorAlgorithm;
		Integer keySize = null;

		if (ENC_ALGORITHM_URI_AES128.equals(xmlencAlgorithmURI))
		{
			generatorAlgorithm = "AES";
			keySize = Integer.valueOf(128);
		}
		else if (ENC_ALGORITHM_URI_AES192.equals(xmlencAlgorithmURI))
		{
			generatorAlgorithm = "AES";
			keySize = Integer.valueOf(192);
		}
		else if (ENC_ALGORITHM_URI_AES256.equals(xmlencAlgorithmURI))
		{
			generatorAlgorithm = "AES";
			keySize = Integer.valueOf(256);
		}
		else if (ENC_ALGORITHM_URI_TRIPLEDES.equals(xmlencAlgorithmURI))
		{
			generatorAlgorithm = "DESede"; // the JDK's name for Triple DES
		}
		else {
			throw new SAML2Exception("Not supported XML encryption algorithm: "+xmlencAlgorithmURI);
		}
		
		// Provider errors, such as an unavailable algorithm or an unsupported key size, are
		// rewrapped with the URI in the message.
		try {
			final KeyGenerator keyGen = KeyGenerator.getInstance(generatorAlgorithm);			
			if (keySize != null) {
				keyGen.init(keySize.intValue());
			}
			
			final SecretKey symmetricKey = keyGen.generateKey();
			return symmetricKey;
		}
		catch (Exception e) {
			throw new SAML2Exception("Failed to generate symmetric key for the given XML encryption algorithm: "+xmlencAlgorithmURI, e);
		}
	}

}
