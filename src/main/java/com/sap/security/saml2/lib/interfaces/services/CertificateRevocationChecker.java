/*
 * Checks whether an X509 certificate passes revocation checking under a named profile, and reports
 * a problem with the check by throwing CertificateRevocationCheckerException.
 */
package com.sap.security.saml2.lib.interfaces.services;

import com.sap.security.saml2.lib.common.exceptions.CertificateRevocationCheckerException;

import java.security.cert.X509Certificate;
import java.util.Date;

public interface CertificateRevocationChecker {
    boolean isValid(String profileName, X509Certificate certificate) throws CertificateRevocationCheckerException;

    /**
     * Same check with an extra Date passed as revGraceOverride.
     */
    boolean isValid(String profileName, X509Certificate certificate, Date revGraceOverride) throws CertificateRevocationCheckerException;
}
