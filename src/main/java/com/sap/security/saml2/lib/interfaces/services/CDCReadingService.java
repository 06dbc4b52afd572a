package com.sap.security.saml2.lib.interfaces.services;

import com.sap.core.jpaas.security.utils.servlet.http.Cookie;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;

import java.util.List;

/**
 * Allows to read the cookie defined in the CDC specification.
 */
public interface CDCReadingService {

    /**
     * The name of the cookie of the common domain.
     */
    String COMMON_DOMAIN_COOKIE_NAME = "_saml_idp";

    /**
     * Extract the visited SAML providers from an HTTP servlet request.
     *
     * @param request The HTTP servlet request from which the cookie will be extracted.
     * @return The extracted SAML Providers.
     */
    List<String> extractVisitedProviders(final HttpServletRequest request);

    /**
     * Extract the visited SAML providers from an array of cookies.
     *
     * @param cookies The HTTP servlet cookie array from which the cookie will be extracted.
     * @return The extracted SAML Providers.
     */
    List<String> extractVisitedProviders(final Cookie[] cookies);

    /**
     * Extract the visited SAML providers from the value of the common domain cookie.
     *
     * @param cookieValue The base64 encoded value of the cookie.
     * @return The extracted SAML Providers.
     */
    List<String> extractVisitedProviders(final String cookieValue);

}
