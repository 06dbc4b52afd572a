package com.sap.security.saml2.lib.xmlsecurity;

import com.sap.security.saml2.lib.common.SAML2Exception;

import java.io.OutputStream;
import java.io.Writer;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import org.w3c.dom.Element;

/**
 * The facade to the implementation of XML Signature.
 *
 */
public interface XMLSignature
{
	/**
	 * Digest URIs for the sign overloads that take digestAlgorithmURI. The SHA-256 and SHA-512
	 * URIs are in the XML Encryption namespace, not xmldsig.
	 */
	public static final String DIGEST_ALGORITHM_SHA1	= "http://www.w3.org/2000/09/xmldsig#sha1";
	public static final String DIGEST_ALGORITHM_SHA256	= "http://www.w3.org/2001/04/xmlenc#sha256";
	public static final String DIGEST_ALGORITHM_SHA512	= "http://www.w3.org/2001/04/xmlenc#sha512";

	
	/**
	 * This overload takes the ID attribute "ID" without namespace.
	 */
	public boolean verify(
			Element					signedElement,
			Certificate				signerCertificate
			)
		throws SAML2Exception;
	

	/**
	 * Verifies if the <code>signedElement</code> contains a signature issued by the party with known <code>senderCertificate</code>.
	 * Further the signature has to reference the ID held in the given ID attribute of the <code>signedElement</code>.
	 *  
	 * @param signedElement {@link Element} to be checked by SAML2 library.
	 * @param senderCertificate sender (issuer) certificate used in verification process.
	 * @param idAttributeLocalName the local name of the ID attribute of the signed element; "ID" if null
	 * @param idAttributeNS the namespace of that ID attribute
	 * @return <code>true</code> if signature exists and fulfills the expectations.
	 * @throws SAML2Exception
	 */
	public boolean verify(
			Element					signedElement,
			Certificate				senderCertificate,
			String					idAttributeLocalName,
			String					idAttributeNS
			)
		throws SAML2Exception;
	
	
	/**
	 * Signs the <code>element</code>.
	 * 
	 * @param element
	 * @param id the value of the ID-type attribute
	 * @param spPrivateKey service providers (sender) software key to be used for signing
	 * @param spCertificate service providers (sender) software certificate
	 * @param osw {@link Writer} containing actual signed XML Element.
	 * @return the Signature block
	 * @throws SAML2Exception
	 */
	public String sign(
			Element					element,
			String					id,
			PrivateKey				spPrivateKey,
			Certificate			 	spCertificate,
			Writer					osw
			)
		throws SAML2Exception;

	/**
	 * Like the overload above, but the name of the ID-type attribute is given explicitly.
	 */
	public String sign(
			Element					element,
			String					idAttributeName,
			String					id,
			PrivateKey				spPrivateKey,
			Certificate				spCertificate,
			Writer					osw
			)
		throws SAML2Exception;

	/**
	 * The overloads vary only in an explicit ID attribute name, an OutputStream instead of a Writer,
	 * and an added digest URI. Each one returns the Signature block.
	 */
	public String sign(
			Element					element,
			String					id,
			PrivateKey				spPrivateKey,
			Certificate				spCertificate,
			OutputStream			ostream
			)
		throws SAML2Exception;

	public String sign(
			Element					element,
			String					idAttributeName,
			String					id,
			PrivateKey				spPrivateKey,
			Certificate				spCertificate,
			OutputStream			ostream
			)
		throws SAML2Exception;

	public String sign(
			Element					element,
			String					id,
			PrivateKey				spPrivateKey,
			Certificate				spCertificate,
			Writer					osw,
			String					digestAlgorithmURI
			)
		throws SAML2Exception;

	public String sign(
			Element					element,
			String					idAttributeName,
			String					id,
			PrivateKey				spPrivateKey,
			Certificate				spCertificate,
			Writer					osw,
			String					digestAlgorithmURI
			)
		throws SAML2Exception;

	public String sign(
			Element					element,
			String					id,
			PrivateKey				spPrivateKey,
			Certificate				spCertificate,
			OutputStream			ostream,
			String					digestAlgorithmURI
			)
		throws SAML2Exception;

	public String sign(
			Element					element,
			String					idAttributeName,
			String					id,
			PrivateKey				spPrivateKey,
			Certificate				spCertificate,
			OutputStream			ostream,
			String					digestAlgorithmURI
			)
		throws SAML2Exception;

}
