package com.sap.security.saml2.lib.services;

import com.sap.core.jpaas.security.utils.servlet.http.Cookie;
import com.sap.core.jpaas.security.utils.servlet.http.DefaultCookie;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletResponse;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.services.CDCWritingService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writing service class for the SAML2 common domain cookie.
 * Used to set/update the Common Domain Cookie after successful
 * introduction of an Identity Provider.
 */
public class CDCWritingServiceImpl extends CDCReadingServiceImpl implements CDCWritingService
{


  /**
   * SLF4J logger for logging in this class.
   */
  private static final Logger logger = LoggerFactory.getLogger(CDCWritingServiceImpl.class);

  /**
   * The name of the default IdP name to add to the introduced IdP's
   * list in the cookie
   */
  private String idpName;

  /**
   * The Base64 encoded value of the default IdP name to add to the
   * introduced IdP's list in the cookie
   */
  private String idpNameBase64Encoded;

  /**
   * The name of the cookie domain.
   * If {@code null}, domain name determined from request
   * and domain relaxation level
   */
  private String configuredCookieDomain;

  /**
   * Maximum age for validity of the common domain cookie.
   * Note: Time defined as period between time of creation and end of lifetime(-1 means "session").
   */
  private int maxAge = -1;

  /**
   * Defines the domain relaxation - the number of tokens from the
   * service provider domain to be sent as cookie domain.
   * Default value is 1 - which means that a host "myhost.example.org"
   * will create a SAML2 cookie for the domain ".example.org".
   */
  private int domainRelaxLevel = 1;

  /**
   * Creates a new CdcWritingService with the given idpName. It is used
   * as base for the common domain cookie value which is created from the
   * introduced IdPs.
   * @param idpName Base entry for creating valid list of the introduced IdPs
   *
   * @throws SAML2Exception If {@code idpName} not valid.
   * @see #addProvider(HttpServletRequest, HttpServletResponse)
   */
  public CDCWritingServiceImpl(final String idpName) throws SAML2Exception
  {
    // A null or empty name is rejected. The Base64 form is computed once and used for every later
    // call.
    if (idpName == null || idpName.length()<1)
    {
      throw new SAML2Exception("Invalid IdP name: " + idpName);
    }
    this.idpName = idpName;

    // Existing cookie entries are compared with this encoded form as plain strings. An earlier
    // entry of this IdP is therefore found only if it was encoded the same way.
    this.idpNameBase64Encoded = SAML2Utils.encodeBase64AsString(idpName);
  }

  /**
   * Generates the common domain cookie value.
   * The create cookie entry is added to HTTP {@code response}.
   * For each call of this method a new cookie is created based on
   * the possible existing cookies in HTTP {@code request}.
   * <ul>
   * <li>The own IdP is moved to the end of the list of introduced IdPs.</li>
   * <li>If no cookie domain can be determined, {@code response} is not changed.</li>
   * </ul>
   * Examples:
   * <ul>
   * <li>(1) &lt;domain?&gt; &lt;url-encoded-&lt;idp1&gt;&gt;</li>
   * <li>(2) &lt;domain?&gt; &lt;url-encoded-&lt;idp1&gt;&gt; &lt;url-encoded-&lt;idp2&gt;&gt;</li>
   * </ul>
   * Note: {@code HttpOnly} is appended to the cookie value.
   *
   * @param response The HTTP response object containing the cookie
   * @param request The HTTP request object
   *
   * @throws SAML2Exception
   *            If initializing of the cookie (encoding) should fail
   */
  @Override
  public void addProvider(final HttpServletRequest request, final HttpServletResponse response) throws SAML2Exception
  {
    logger.info("Trying to set common domain cookie for IdP introduction.");

    // If cookie domain cannot be determinated from request (request may be from localhost for example)
    // Then logging of informations is already done in the method below
    String domain = getSAML2CookieDomain(request);
    // No domain means no cookie at all, and the response is left untouched.
    if (domain == null || domain.length()<1)
    {
      if (logger.isInfoEnabled())
      {
        logger.info("Cannot set domain for SAML2 cookie. Check configuration of domain and/or relax level.");
      }
      return;
    }

    List<String> providersBase64Encoded = new ArrayList<String>();
    // Get the cookies from the request
    Cookie[] cookies = request.getCookies();
    if (cookies != null)
    {
      for (Cookie cookie : cookies)
      {
        // Only the first cookie with this name is used, as in the reading service.
        if (COMMON_DOMAIN_COOKIE_NAME.equals(cookie.getName()))
        {
          final String cookieValue = cookie.getValue();
          // Omit this IdP from the existing entries (maybe it was introduced
          // in the past)
          providersBase64Encoded = tokenizeCDCValue(cookieValue, idpNameBase64Encoded);
          break;
        }
      }
    }

    // Append itself as last element of the list
    if (logger.isDebugEnabled())
    {
      logger.debug("Adding own IdP ID {}.", idpNameBase64Encoded);
    }
    // Removing this IdP first and appending it here keeps it in the list exactly once and always
    // last. The reading service reports the last entry as most recent. Example: "X ME Y" becomes
    // "X Y ME".
    providersBase64Encoded.add(idpNameBase64Encoded);

    // IdPs are saved Base64 encoded (according to SAML2 profile specification)
    final String newCookieValue = createCommonDomainCookieValue(providersBase64Encoded);

    if (logger.isDebugEnabled())
    {
      logger.debug("New cookie value: {}", newCookieValue);
    }

    // Create a new cookie
    final Cookie newCookie = new DefaultCookie(COMMON_DOMAIN_COOKIE_NAME, newCookieValue + "; HttpOnly");
    newCookie.setPath("/");
    // The secure flag keeps the browser from sending the cookie over plain HTTP.
    newCookie.setSecure(true);
    newCookie.setMaxAge(maxAge);

    // Dot prefix makes the cookie available for all hosts of the domain
    domain = "." + domain;

    if (logger.isInfoEnabled())
    {
      logger.info("Using DNS domain {} for common domain cookie.", domain);
    }
    newCookie.setDomain(domain);

    // Add the cookie to the response
    response.addCookie(newCookie);

    if (logger.isInfoEnabled())
    {
      logger.info("Common domain cookie has been set to {} for domain {} with a lifetime of {} seconds.",
          new Object[] { newCookieValue, domain, maxAge });
    }
  }

  /**
   * Creates the cookie value from the provided list. The value is URL-encoded.
   *
   * @param providersBase64Encoded List of IdP's to create the cookie value
   *
   * @return the URL-encoded cookie value
   *
   * @throws SAML2Exception if problems while creating the cookie value.
   */
  private String createCommonDomainCookieValue(final List<String> providersBase64Encoded)
                                                                     throws SAML2Exception
  {
    // The list always holds at least this IdP here, so the value is never empty.
    final StringBuilder builder = new StringBuilder(100);
    for (String provider: providersBase64Encoded)
    {
      builder.append(provider).append(" "); // entries are delimited by blanks
    }
    // trim() removes the blank appended after the last entry.
    final String value = builder.toString().trim();
    try
    {
      // URLEncoder turns blanks into '+', which URLDecoder in the reading service turns back.
      // Example: ["aaa=", "bbb"] becomes "aaa%3D+bbb".
      final String urlEncoded = URLEncoder.encode(value, ENCODING);
      return urlEncoded;
    }
    catch (UnsupportedEncodingException e)
    {
      // Will never happen, because we use built-in encoding
      throw new SAML2Exception("Could not encode the cookie value" + value, e);
    }
  }

  /**
   * Returns the domain used in the cookie.
   *
   * @return commonDomainName configured domain; {@code null} if not set
   *
   * @see #setCommonDomainName(String)
   */
  @Override
  public String getCommonDomainName()
  {
    return configuredCookieDomain;
  }

  /**
   * Returns  the relaxation level.
   * @return domainRelaxLevel count of the leading tokens removed from the
   * hostname to get the cookie domain (see default value).
   *
   * @see #setDomainRelaxationLevel(int)
   */
  @Override
  public int getDomainRelaxationLevel()
  {
    return domainRelaxLevel;
  }

  /**
   * Returns the max age of the common domain cookie.
   *
   * @return maxAge; -1 means session
   */
  @Override
  public int getMaxAge()
  {
    return maxAge;
  }

  /**
   * Sets the domain for the cookie. If cookie domain set,
   * value of the relax domain will be ignored.<br>
   * <br>
   * A {@code null} or empty {@code domain} leaves the configured domain unchanged.
   *
   * @param domain name of the common cookie domain
   */
  @Override
  public void setCommonDomainName(final String domain)
  {
    // Once a domain is set it cannot be cleared through this setter, since null and empty values
    // are ignored. The relax level then stays unused.
    if (domain != null && domain.length()>0)
    {
      this.configuredCookieDomain = domain;
    }
    else if (logger.isDebugEnabled())
    {
      logger.debug("Common domain name is not changed because of not valid domain parameter: " + domain);
    }
  }

  /**
   * Sets the relaxation level.
   *
   * @param level value 1 means that a host "myhost.example.org" will create a
   *                  SAML2 cookie for the domain ".example.org"
   */
  @Override
  public void setDomainRelaxationLevel(final int level)
  {
    // Levels below 1 are ignored, so domainRelaxLevel - 1 in extractDomainName is never negative.
    if (level > 0)
    {
      this.domainRelaxLevel = level;
    }
    else if (logger.isDebugEnabled())
    {
      logger.debug("Domain relaxation level is not changed because of not valid parameter: " + level);
    }
  }

  /**
   * Sets the max age of the cookie.
   *
   * @param age the maximum age of the cookie in seconds. The default is negative
   *              (-1), which indicates that the cookie will persist until
   *              browser shutdown.
   */
  @Override
  public void setMaxAge(final int age)
  {
    // The value is not checked and is passed to the cookie as is.
    maxAge = age;
  }

  /**
   * Determines the DNS domain name to be used for the common domain cookie.
   *
   * The configured cookie domain (à la "example.org") has
   * priority over everything else.
   *
   * <ol>
   * <li>If cookie domain configured, it will be used without further checks and processing.</li>
   * <li>If domain is not configured, then the relax level is used to extract the needed
   * domain from the hostname contained in {@code request}.<br>
   * Conditions which make the extracting invalid are:
   * <ul>
   * <li>IP address of the requesting host is given.</li>
   * <li>If relax level is 1 than at least a dot must be in the host name of the requesting host.
   * For level x, at least x dots must exist.</li>
   * <li>If insufficient dots - then no cookie can be set</li>
   * </ul>
   * Examples:
   * <ul>
   * <li>If {@code request} has value "localhost" in host header and relax level is 1
   * then common domain cookie will not be added to {@code response} (because there is no dot).</li>
   * <li>If {@code request} has host "myhost.example.org" and relax level is 1 - then
   * a common domain cookie for domain "example.org" will be set</li>
   * <li>If {@code request} has host "myhost.example.org" and relax level is 3, then no
   * cookie will be set.</li>
   * </ul>
   * </li>
   * </ol>
   *
   * @param httpRequest used to retrieve the host header
   *
   * @return The domain (à la "example.org") (prefix is added later); {@code null} if cookie domain cannot be
   *             determined and therefore no cookie may be set.
   */
  private String getSAML2CookieDomain(final HttpServletRequest httpRequest) throws SAML2Exception
  {
    logger.info("Determining DNS domain for common domain cookie.");

    final String requestHostname = httpRequest.getServerName();

    String cookieDomain;

    // A configured domain wins, and the relax level is not consulted.
    if (configuredCookieDomain == null || configuredCookieDomain.length()<1)
    {
      // Nothing configured

      if (logger.isDebugEnabled())
      {
        logger.debug("No cookie domain configured. Trying to use domain {} from HTTP request. "
                + "Configured domain relaxation level: {}", requestHostname, domainRelaxLevel);
      }

      // This may return null, in which case addProvider sets no cookie.
      cookieDomain = extractDomainName(requestHostname);
    }
    else
    {
      // Domain configured
      if (logger.isInfoEnabled())
      {
        logger.info("Using configured cookie domain {}.", configuredCookieDomain);
      }
      cookieDomain = configuredCookieDomain;

      // The configured domain is used even if it does not match the request hostname.
      // Checking here is an additional check needed only for the logging of a note.
      if (!requestHostname.endsWith(configuredCookieDomain))
      {
        if (logger.isInfoEnabled())
        {
          logger.info("Note: The determinated domain {} for the common domain cookie does not match the FQDN {} "
              + "from the HTTP request.", cookieDomain, requestHostname);
        }
      }
    }
    return cookieDomain;
  }

  /**
   * Extracts the needed domain value based on the host name from HTTP
   * request header and the configured domain relax level (see {@link #getSAML2CookieDomain(HttpServletRequest)})
   *
   * @param requestHostname Hostname value from HTTP header
   *
   * @return The domain name for the cookie(àla "example.org") or {@code null} if
   *             conditions for cookie setting are not met (see method documentation)
   */
  private String extractDomainName(final String requestHostname)
  {
    String remainingHostname = requestHostname;

    // Strip off leading dot if hostname starts with a dot
    if (remainingHostname.charAt(0) == '.')
    {
      // Only one leading dot is removed, so ".myhost.example.org" is handled like
      // "myhost.example.org".
      remainingHostname = remainingHostname.substring(1); // strip off first character
    }

    // Check IP address
    if (SAML2Utils.isIPAddress(remainingHostname))
    {
      logger.info("Hostname from HTTP request is an IP address. Common domain cookie will not be set.");
      return null;
    }

    // A plain host name without domain part gives no cookie domain
    final int firstDotPos = remainingHostname.indexOf('.');
    if (firstDotPos < 0)
    {
      logger.info("Hostname from HTTP request is a plain hostname without domain part (i.e. no FQDN)."
          + " Common domain cookie will not be set.");
      return null;
    }

    // Create a valid list of dot position inside the found host name
    final List<Integer> requestHostnameDotPositions = new ArrayList<Integer>(5);
    for (int i = 0; i < remainingHostname.length(); i++)
    {
      if (remainingHostname.charAt(i) == '.')
      {
        requestHostnameDotPositions.add(new Integer(i));
      }
    }
    // Example: "myhost.example.org" has 2 dots. Level 1 gives "example.org", level 2 gives "org",
    // and level 3 gives null.
    if (requestHostnameDotPositions.size() < domainRelaxLevel)
    {
      if (logger.isInfoEnabled())
      {
        logger.info("Configured domain relaxation level {} is too high because it would remove more domain parts "
            + "from the FQDN {} than available ({}). Common domain cookie will not be set.",
            domainRelaxLevel, remainingHostname, requestHostnameDotPositions.size());
      }
      return null;
    }

    // Finally determinate the domain
    final int dotPosition = requestHostnameDotPositions.get(domainRelaxLevel - 1);
    final String cookieDomain = remainingHostname.substring(dotPosition + 1);

    logger.info("Cookie domain calculated based on HTTP request hostname and configured domain relaxation level: {}",
        cookieDomain);

    return cookieDomain;
  }
}
