/*
 * Checks a certificate before use. A null certificate passes without checks. For an X.509
 * certificate the time window is checked first and then the revocation status, each only when the
 * shared SAML2Configuration enables it. Any other certificate type is only logged at debug level.
 * Failures surface as SAML2Exception.
 */
package com.sap.security.saml2.lib.xmlsecurity;

import com.sap.security.saml2.lib.common.SAML2Configuration;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ServicesManager;

import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the time validity and the revocation status of X.509 certificates, as configured.
 */
public final class CertificateVerifier
{
	private static final Logger logger = LoggerFactory.getLogger(CertificateVerifier.class);
	
	/**
	 * Created eagerly; the class has only static fields, so every caller of getInstance gets this
	 * same object.
	 */
	private static final CertificateVerifier INSTANCE = new CertificateVerifier();
	
	
	public static final CertificateVerifier getInstance() {
		return INSTANCE;
	}
		
	
	private CertificateVerifier() {
	}
	
	
	public void verifyCertificate(Certificate cert) throws SAML2Exception {
		if (cert == null) {
			return;
		}		
		if (cert instanceof X509Certificate) {
			X509Certificate x509Cert = (X509Certificate) cert;
			// checkValidity compares against the current time, and each failure reports the
			// boundary date it crossed.
			if (SAML2Configuration.getInstance().isCheckCertTimeValidity()) {				
				try {
					x509Cert.checkValidity();
				}
				catch (CertificateNotYetValidException e) {
					throw new SAML2Exception("Certificate is not yet valid (Certificate NotBefore: "+x509Cert.getNotBefore()+")", e);
				}
				catch (CertificateExpiredException e) {
					throw new SAML2Exception("Certificate is expired (Certificate NotAfter: "+x509Cert.getNotAfter()+")", e);
				}
			}
			
			if (SAML2Configuration.getInstance().isCheckCertRevocStatus()) {
				final String profile = SAML2Configuration.getInstance().getCertRevocationProfile();
				// The configured profile is handed to the checker, and a false answer is reported
				// as revoked.
				if (!SAML2ServicesManager.getInstance().getCertificateRevocationCheckerInstance().isValid(profile, x509Cert)) {
					throw new SAML2Exception("Certificate is revoked");
				}
			}			
		}
		else {
			if (logger.isDebugEnabled()) {
				logger.debug("Unknown certificate type: {}. To check time validity and revocation status the certificate should be: {}", cert.getClass(), X509Certificate.class);
			}
		}
	}
}
