package com.sap.security.saml2.lib.services;

import com.sap.core.jpaas.security.utils.servlet.http.Cookie;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.services.CDCReadingService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reading service class for the SAML2 common domain cookie. Used to
 * determine the possible Identity Providers to redirect the
 * user for authentication.
 *
 */
public class CDCReadingServiceImpl implements CDCReadingService
{

  /**
   * Encoding that is used for the cookie value
   */
  protected static final String ENCODING    = "UTF-8";

  /**
   * Delimiter according to SAML 2.0 profiles specification. Used in the common
   * domain cookie value.
   */
  protected static final String CDC_DELIMITER    = " ";

  /**
   * SLF4J logger for logging in this class.
   */
  private static final Logger   logger      = LoggerFactory.getLogger(
                                                            CDCReadingServiceImpl.class);

  /**
   * Extracts a list of the providers which have been visited, according to the
   * values in the common domain cookie sent by the user.
   *
   * @param request The http request containing the cookies
   *
   * @return The list of visited IdPs, most recent first
   *
   * @see #tokenizeCDCValue
   */
  @Override
  public List<String> extractVisitedProviders(final HttpServletRequest request)
  {
    final Cookie[] cookies = request.getCookies();
    return extractVisitedProviders(cookies);
  }

  /**
   * Extracts a list of the providers which have been visited, according to the
   * values in the common domain cookie sent by the user.
   *
   * @param cookies The cookie array containing the cookies
   *
   * @return The list of visited IdPs, most recent first
   *
   * @see #tokenizeCDCValue
   */
  @Override
  public List<String> extractVisitedProviders(final Cookie[] cookies)
  {
    // No cookies yields a new empty list, never null. The same holds when no common domain cookie
    // is present.
    if (cookies == null || cookies.length < 1)
    {
      if (logger.isDebugEnabled())
      {
        logger.debug("Could not extract visited Identity Providers, "
            + "because there aren't any cookies to check");
      }
      return new ArrayList<String>();
    }

    Cookie cdc = null; // Common Domain cookie found ?
    for (Cookie cookie : cookies)
    {
      // Only the first cookie with this name is read; later duplicates are ignored.
      if (COMMON_DOMAIN_COOKIE_NAME.equals(cookie.getName()))
      {
        cdc = cookie;
        break;
      }
    }

    if (cdc == null)
    {
      if (logger.isDebugEnabled())
      {
        logger.debug("Could not extract visited IdentityProvider, "
            + "because there isn't common domain cookie");
      }
      return new ArrayList<String>();
    }

    // The value may be null, in which case tokenizeCDCValue returns an empty list.
    final String cookieValue = cdc.getValue();
    return extractVisitedProviders(cookieValue);
  }

  /**
   * Extracts a list of the providers which have been visited, according to the
   * given common domain cookie value.
   *
   * @param cookieValue The String with valid cookie values
   *
   * @return The list of visited IdPs, most recent first
   *
   * @see #tokenizeCDCValue
   */
  @Override
  public List<String> extractVisitedProviders(final String cookieValue)
  {
    final List<String> result = new ArrayList<String>();
    // Get ordered list of cookie entries
    List<String> cookieEntries = tokenizeCDCValue(cookieValue, null);
    // The cookie lists the most recent provider last, so it is walked backwards. Example: entries
    // "a b c" give [c, b, a] after decoding.
    final ListIterator<String> iterator = cookieEntries.listIterator(cookieEntries.size());
    while (iterator.hasPrevious())
    {
      String cookieEntry = iterator.previous();
      try
      {
        // An entry that fails Base64 decoding is dropped, so the result can be shorter than the
        // entry list.
        String decodedCookieEntry = SAML2Utils.decodeBase64AsString(cookieEntry);
        result.add(decodedCookieEntry);
      }
      catch (Exception e)
      {
        // Base64 decoding of the cookie entry fails - ignore it as
        // unpredictable/unreadable
        if (logger.isWarnEnabled())
        {
          logger.warn("Could not Base64 decode the cookie entry: " + cookieEntry, e.toString());
        }
      }
    }
    if (logger.isDebugEnabled())
    {
      logger.debug("Visited provider list: " + result);
    }
    return result;
  }

  /**
   * Tokenizes the common domain cookie value according to the specification
   *
   * <ul>
   * <li>cookie values are URL-encoded</li>
   * <li>entries are delimited by blanks (" ")</li>
   * </ul>
   *
   * @param cookieValue  The common domain cookie value (can also be <tt>null</tt>)
   * @param removeElement  An element to omit from the list; <tt>null</tt> to
   *                           keep list complete
   *
   * @return The list of IdPs entries
   */
  protected List<String> tokenizeCDCValue(final String cookieValue, final String removeElement)
  {
    final List<String> result = new ArrayList<String>();
    if (logger.isDebugEnabled())
    {
      logger.debug("Common domain cookie value: " + cookieValue);
    }
    // URL-decode
    if (cookieValue != null)
    {
      try
      {
        // The whole value is URL-decoded before splitting, which turns '+' and %20 into blanks.
        // Example: "aaa%3D+bbb" decodes to "aaa= bbb" and splits into "aaa=" and "bbb". A
        // malformed escape gives an empty list.
        final String decodedValue = URLDecoder.decode(cookieValue, ENCODING);
        // decodedValue is tokenized at this point
        final StringTokenizer tokenizer = new StringTokenizer(decodedValue, CDC_DELIMITER);
        while (tokenizer.hasMoreTokens())
        {
          final String currentToken = tokenizer.nextToken();
          if (currentToken != null && currentToken.length()>0)
          {
            // Every occurrence of removeElement is dropped, not just the first. A null
            // removeElement drops nothing.
            if (currentToken.equals(removeElement))
            {
              if (logger.isDebugEnabled())
              {
                logger.debug("Remove cookie domain entry: " + currentToken + ". It will be added to end of list");
              }
            }
            else
            {
              result.add(currentToken);
            }
          }
        }
      }
      catch (final UnsupportedEncodingException exException)
      {
        if (logger.isWarnEnabled())
        {
          // Should never happen because we use built-in encoding from Java!
          logger.warn("Could not decode cookie value: " + cookieValue, exException);
        }
      }
      catch (final IllegalArgumentException exException)
      {
        logger.warn("Could not decode cookie value: " + cookieValue, exException);
      }
    }
    if (logger.isDebugEnabled())
    {
      logger.debug("Common domain cookie entries: " + result);
    }
    return result;
  }

}
