package com.sap.security.saml2.lib.interfaces.services;

import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletResponse;
import com.sap.security.saml2.lib.common.SAML2Exception;

/**
 * Allows to write and update the cookie defined in the CDC specification.
 */
public interface CDCWritingService {

    /**
     * Returns the maxAge to be used when writing the cookie.
     * @return The maxAge to be used when writing the cookie.
     */
    int getMaxAge();

    /**
     * Sets the maxAge to be used when writing or updating the cookie.
     *
     * @param maxAge The maxAge to be used when writing the cookie.
     */
    void setMaxAge(int maxAge);

    /**
     * Returns the common domain name.
     * @return The common domain name.
     */
    String getCommonDomainName();

    /**
     * Sets the common domain name that will be used to set the domain of the cookie.
     * @param commonDomainName the common domain name
     */
    void setCommonDomainName(String commonDomainName);

    /**
     * Returns the domain relaxation level.
     * @return the domain relaxation level.
     */
    int getDomainRelaxationLevel();

    /**
     * Set the domain relaxation level, which specifies the number of domain parts
     * that can be removed from the left side of the current host name trying to basically
     * relax the domain name e.g. prod.domain.com to domain.com, which means domain relaxation level 1.
     * @param domainRelaxationLevel the domain relaxation level.
     */
    void setDomainRelaxationLevel(int domainRelaxationLevel);

    /**
     * Write or update the cookie with the new SAML provider.
     * @param request The request from which the current URL is extracted and which is used to read existing cookies.
     * @param response The response to which the cookie will be written.
     * @throws SAML2Exception If a problem occurs.
     */
    void addProvider(final HttpServletRequest request, final HttpServletResponse response) throws SAML2Exception;
}
