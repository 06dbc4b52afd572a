package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SignatureKeyInfo;
import com.sap.security.saml2.lib.jaxb.xmldsig.KeyInfoType;
import com.sap.security.saml2.lib.jaxb.xmldsig.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.xmldsig.X509DataType;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The JAXB specific implementation of SAML2KeyInfo.
 */
public class SAML2KeyInfoJxbImpl implements SAML2KeyInfo {

	/**
	 * The logger is named after SAML2SignatureKeyInfo, not this class, so log settings must target
	 * that name.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SAML2SignatureKeyInfo.class);
	
	/**
	 * Set once init has run, so a parsed KeyInfoType is read at most once.
	 */
	private boolean isInitialized;

	private KeyInfoType jaxbKeyInfo;

	private List<String> keyNames = new ArrayList<String>();
	private List<X509Certificate> certificates = new ArrayList<X509Certificate>();
	/**
	 * Filled only by parsing; setX509Certificate does not add to it.
	 */
	private List<String> certificatesBase64 = new ArrayList<String>();

	/**
	 * Initialises an empty KeyInfo object that will be configured by the user.
	 * The keyInfo will be updated only after convertToSAMLGenerator is invoked.
	 */
	public SAML2KeyInfoJxbImpl() {
	}

	/**
	 * Initialises a KeyInfo object with parsed fields from an existing
	 * KeyInfoType.
	 * 
	 * @param jaxbKeyInfo
	 *            the existing KeyInfoType
	 */
	public SAML2KeyInfoJxbImpl(KeyInfoType jaxbKeyInfo) {
		// Nothing is parsed here; the fields are filled lazily on the first getter call.
		this.jaxbKeyInfo = jaxbKeyInfo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo#getKeyName()
	 */
	public String getKeyName() {
		// Only the first key name is returned, even when the parsed KeyInfo held several.
		init();

		if (keyNames.size() > 0) {
			return keyNames.get(0);
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo#
	 * getX509Certificate()
	 */
	public X509Certificate getX509Certificate() {
		init();

		if (certificates.size() > 0) {
			return certificates.get(0);
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo#getX509CertificateBase64
	 * ()
	 */
	public String getX509CertificateBase64() {
		init();

		if (certificatesBase64.size() > 0) {
			return certificatesBase64.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Set Key Name in KeyInfo element. As only one key is supported by this
	 * interface only the latest one is kept. 
	 * 
	 * @param name
	 *            a single key name
	 */
	public void setKeyName(String name) {
		// Setters do not trigger init; on a parsed instance, a later getter still appends the
		// parsed names after this one.
		keyNames.clear();
		keyNames.add(name);
	}

	/**
	 * Set Certificate in KeyInfo element. As only one certificate is supported by this
	 * interface only the latest one is kept. 
	 * 
	 * @param cert
	 *            an X509 certificate
	 */
	public void setX509Certificate(X509Certificate cert) {
		certificates.clear();
		certificates.add(cert);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo#convertToSAMLGenerator
	 * ()
	 */
	public KeyInfoType convertToSAMLGenerator() throws SAML2Exception {
		// Reads a parsed KeyInfoType first, so its key names and certificates are written back.
		init();
		ObjectFactory objFactory = new ObjectFactory();
		// Replaces the stored KeyInfoType; the output holds only what keyNames and certificates
		// contain at this moment.
		jaxbKeyInfo = objFactory.createKeyInfoType();

		// Configure KeyName.
		if (keyNames != null) {
			for (String keyName : keyNames) {
				JAXBElement<String> jaxbElement = objFactory.createKeyName(keyName);
				jaxbKeyInfo.getContent().add(jaxbElement);
			}
		}

		// Configure X509 Certificates.
		// X509Data is added only when there is a certificate, as the schema allows no empty one.
		if (certificates != null && certificates.size() > 0) {
			X509DataType x509Data = objFactory.createX509DataType();

			for (X509Certificate certificate : certificates) {
				try {
					// getEncoded gives the DER bytes, which JAXB writes as base64 content.
					JAXBElement<byte[]> x509CertElement = objFactory.createX509DataTypeX509Certificate(certificate
							.getEncoded());
					x509Data.getX509IssuerSerialOrX509SKIOrX509SubjectName().add(x509CertElement);
				} catch (CertificateEncodingException e) {
					throw new SAML2Exception("Could not encode the certificate for KeyInfo element", e);
				}
			}

			JAXBElement<X509DataType> jaxbElement = objFactory.createX509Data(x509Data);
			jaxbKeyInfo.getContent().add(jaxbElement);
		}

		return jaxbKeyInfo;
	}

	/**
	 * Synchronized so concurrent getters parse only once; the flag is set even with no
	 * KeyInfoType, so a user-built instance never parses.
	 */
	private final synchronized void init() {
		if (!isInitialized) {
			if (jaxbKeyInfo != null) {
				parse(jaxbKeyInfo);
			}
			isInitialized = true;
		}
	}

	private void parse(KeyInfoType jaxbKeyInfo) {
		List<Object> content = jaxbKeyInfo.getContent();

		for (Object obj : content) {
			// Only JAXBElement content is considered, matched by local name alone; other content
			// is skipped.
			if (obj instanceof JAXBElement) {
				JAXBElement jaxbElement = (JAXBElement) obj;

				// element KeyName.
				if ("KeyName".equals(jaxbElement.getName().getLocalPart())) {
					String keyName = jaxbElement.getValue().toString();
					keyNames.add(keyName);

					if (logger.isDebugEnabled()) {
						logger.debug("Found Key Name in the KeyInfo: {}", keyName);
					}
					continue;
				}

				if ("X509Data".equals(jaxbElement.getName().getLocalPart())) {
					try {
						String certBase64 = extractX509CertificateBase64(jaxbElement);

						// Null when the X509Data has no X509Certificate child; such entries add
						// nothing.
						if (certBase64 != null) {
							if (logger.isDebugEnabled()) {
								logger.debug("Found X509 certificate in the KeyInfo: {}", certBase64);
							}

							// The base64 form is kept even if decoding fails, so
							// certificatesBase64 and certificates can differ in length.
							certificatesBase64.add(certBase64);

							try {
								certificates.add(decodeX509Certificate(certBase64));
							} catch (Exception e) {
								// Decoding failures are logged and skipped, so one bad certificate
								// does not abort parsing.
								logger.warn("Could not decode the certificate", e);
							}
						}
					} catch (SAML2Exception e) {
						logger.warn("Could not Base64 encode the certificate", e);
					}
				}
			}
		}
	}

	private String extractX509CertificateBase64(JAXBElement jaxbElement) throws SAML2Exception {
		String certificateBase64 = null;

		byte[] bytes = null;

		List<Object> x509Data = ((X509DataType) jaxbElement.getValue()).getX509IssuerSerialOrX509SKIOrX509SubjectName();

		for (Object o : x509Data) {
			if (o instanceof JAXBElement) {
				String elementName = ((JAXBElement) o).getName().getLocalPart();
				// If one X509Data holds several X509Certificate elements, the last one wins.
				if ("X509Certificate".equals(elementName)) {
					bytes = (byte[]) ((JAXBElement) o).getValue();
				}
			}
		}

		if (bytes != null) {
			certificateBase64 = SAML2Utils.encodeBase64(bytes);
		}

		return certificateBase64;
	}

	private X509Certificate decodeX509Certificate(String certificateBase64) throws CertificateException,
			UnsupportedEncodingException {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");

		String preparedCertificateBase64 = prepareCertificateBase64(certificateBase64);

		// Base64 text is ASCII, so its UTF-8 bytes equal its characters.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(preparedCertificateBase64.getBytes("UTF-8"));

		X509Certificate certificate = (X509Certificate) cf.generateCertificate(inputStream);

		return certificate;
	}

	private String prepareCertificateBase64(String certificateBase64) {
		// Adds PEM armor so CertificateFactory accepts the text form: "<base64>" becomes
		// "-----BEGIN CERTIFICATE-----\n<base64>\n-----END CERTIFICATE-----".
		String result = new StringBuilder("-----BEGIN CERTIFICATE-----\n").append(certificateBase64).append("\n-----END CERTIFICATE-----").toString();
		
		return result;
	}
}
