/*
 * Implements certificate revocation checking by accepting every certificate: both overloads return
 * true without reading the profile name, certificate or date.
 */
package com.sap.security.saml2.lib.ljsadapters;

import com.sap.security.saml2.lib.common.exceptions.CertificateRevocationCheckerException;
import com.sap.security.saml2.lib.interfaces.services.CertificateRevocationChecker;

import java.security.cert.X509Certificate;
import java.util.Date;

public class CertificateRevocationCheckerLJSAdapter implements CertificateRevocationChecker {

    @Override
    public boolean isValid(String profileName, X509Certificate certificate) throws CertificateRevocationCheckerException {
        // Never throws; any certificate passed in, even null, is reported as valid.
        return true;
    }

    @Override
    public boolean isValid(String profileName, X509Certificate certificate, Date date)
                    throws CertificateRevocationCheckerException {
        // The date is not read, so the certificate is reported valid at any point in time.
        return true;
    }

}
