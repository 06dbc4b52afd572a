package com.sap.security.saml2.lib.bindings;

import com.sap.core.jpaas.security.utils.servlet.http.HttpServletRequest;
import com.sap.core.jpaas.security.utils.servlet.http.HttpServletResponse;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2RequestBase;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ResponseBase;
import com.sap.security.saml2.lib.resources.SAML2ResourceBundle;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the HTTP-POST binding. This binding provides the auto-submit form
 * based on the POST method capability of servlets. It handles requests,
 * responses and artifacts - is the text based complements of the HTTP-Redirect
 * binding.
 * 
 */
public class HTTPPostBinding {

  // /////////////////////////////////////////////////////////////////////////////////////////
  // LOG
  // /////////////////////////////////////////////////////////////////////////////////////////
  /**
   * The logger.
   */
  private static final Logger        logger                                            = LoggerFactory
      .getLogger(HTTPPostBinding.class);

  // /////////////////////////////////////////////////////////////////////////////////////////
  // CONSTANTS and MEMBERS
  // /////////////////////////////////////////////////////////////////////////////////////////

  private static final String        HTML_BEGINNING                                    = "<!DOCTYPE html PUBLIC \"-//WAPFORUM//DTD XHTML Mobile 1.0//EN\" \"http://www.wapforum.org/DTD/xhtml-mobile10.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta name=\"viewport\" "
                                                                                           + "content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no, shrink-to-fit=no\">"
                                                                                           + "<meta http-equiv=\"pragma\" content=\"no-cache\" /></head>";
  /**
   * document.forms[0] is submitted on load, so the SAML form must remain the first form on the
   * page.
   */
  private static final String        HTML_BODY_AUTO_SUBMIT                             = "<body onload=\"document.forms[0].submit()\"><p><script language=\"javascript\">document.write(\"";



  /**
   * The fragment (window.location.hash) is never sent to the server. The script copies it into a
   * cookie named <cookieName> before submitting, and only does so when a fragment is present. The
   * cookie value is wrapped in &quot;, which is a literal " once the attribute is decoded.
   */
  private static final String        HTML_BODY_ANCHOR_COOKIE_PART1                     = "<body style=\"background-color:#FFFFFF\" onload=\"var url=window.location.hash;"
                                                                                           + "if(url&&0!==url.length){var anchorCookie='";
  private static final String        HTML_BODY_ANCHOR_COOKIE_PART2                     = "=&quot;'+encodeURIComponent(url)+'&quot;';document.cookie=anchorCookie}document.forms[0].submit()\">"
                                                                                           + "<p><script language=\"javascript\">document.write(\"";
  private static final String        HTML_BODY_ANCHOR_COOKIE_PART2_WITH_SAME_SITE_ATTRIBUTE = "=&quot;' + encodeURIComponent(url) + '&quot;';anchorCookie=anchorCookie+"
                                                                                           + "'; Secure; SameSite=None';"
                                                                                           + "document.cookie=anchorCookie}document.forms[0].submit()\">"
                                                                                           + "<p><script language=\"javascript\">document.write(\"";
  private static final String        HTML_BODY_ANCHOR_COOKIE_PART2_WITH_SAME_SITE_AND_PARTITIONED_ATTRIBUTE =
      "=&quot;' + encodeURIComponent(url) + '&quot;';anchorCookie=anchorCookie+"
          + "'; Secure;"
          + " SameSite=None; Partitioned';"
          + "document.cookie=anchorCookie}document.forms[0].submit()\">"
          + "<p><script language=\"javascript\">document.write(\"";

  /**
   * The anchor cookie is named relayState plus this suffix, after escaping. For example, relay
   * state "abc" gives "abc_anchor". Code that reads the cookie back must use the same suffix.
   */
  public static final String         ANCHOR_COOKIE_NAME_SUFFIX                         = "_anchor";

  private static final String        HTML_CONTINUATION                                 = "\");</script></p><noscript><p>";
  private static final String        FORM_BEGINNING                                    = "</p></noscript><form method=\"post\" action=\"";
  private static final String        FORM_BEGINNING_CLOSE                              = "\">";
  private static final String        INPUT_RESPONSE                                    = "<input type=\"hidden\" name=\"SAMLResponse\" value=\"";
  private static final String        INPUT_REQUEST                                     = "<input type=\"hidden\" name=\"SAMLRequest\" value=\"";
  private static final String        INPUT_ARTIFACT                                    = "<input type=\"hidden\" name=\"SAMLart\" value=\"";
  private static final String        INPUT_R_STATE                                     = "<input type=\"hidden\" name=\"RelayState\" value=\"";
  private static final String        INPUT_ENDING                                      = "\"/>";
  private static final String        SUBMIT_BUTTON                                     = "<noscript><input type=\"submit\" value=\"";
  private static final String        FORM_AND_HTML_ENDING                              = "\"/></noscript></form></body></html>";

  private static final int           EMPTY_FORM_LENGTH                                 = 400;
  private static final int           BUFFER                                            = 50;

  private static final String        CONTENT_TYPE_VALUE                                = "text/html";
  private static final String        CHARSET_ENCODING_VALUE                            = "utf-8";
  /**
   * Content type http header name
   */
  public static final String         HTTP_HEADER_CONTENT_TYPE                          = "Content-Type";
  /**
   * Content type http header value
   */
  public static final String         HTTP_HEADER_CONTENT_TYPE_VALUE                    = CONTENT_TYPE_VALUE + "; charset=" + CHARSET_ENCODING_VALUE;

  private static final String        HTTP_HEADER_CACHE_CONTROL                         = "Cache-Control";
  private static final String        HTTP_HEADER_PRAGMA                                = "Pragma";

  private static final String        HTTP_HEADER_VALUE_NO_CACHE                        = "no-cache";
  private static final String        HTTP_HEADER_VALUE_NO_CACHE_NO_STORE_MUST_REVALIDATE = "no-cache, no-store, must-revalidate";
  private static final Map<String, String> CACHE_CONTROL_HEADERS;
  static {
    // cleared response headers
    final Map<String, String> tempMap = new HashMap<String, String>(2);
    tempMap.put(HTTP_HEADER_CACHE_CONTROL, HTTP_HEADER_VALUE_NO_CACHE_NO_STORE_MUST_REVALIDATE);
    // pragma header needed for HTTP 1.0 to set no-cache
    tempMap.put(HTTP_HEADER_PRAGMA, HTTP_HEADER_VALUE_NO_CACHE);
    // The map is shared through the public getCacheControlHeaders, so it is wrapped to prevent
    // callers from changing it.
    CACHE_CONTROL_HEADERS = Collections.unmodifiableMap(tempMap);
  }

  // /////////////////////////////////////////////////////////////////////////////////////////
  // CLASS FUNCTIONALITY
  // /////////////////////////////////////////////////////////////////////////////////////////

  public static final String         SAML_REQUEST                                      = "SAMLRequest";
  public static final String         SAML_ARTIFACT                                     = "SAMLart";
  public static final String         SAML_RESPONSE                                     = "SAMLResponse";
  public static final String         SAML_RELAY_STATE                                  = "RelayState";
  public static final String         PROXY_SAML_RELAY_STATE                            = "ProxyRelayState";
  public static final String         PROXY_SAML_ARTIFACT                               = "ProxySAMLart";
  public static final String         PROXY_SAML_RESPONSE                               = "ProxySAMLResponse";

  /**
   * The method generates html form with SAML2Request[encoded with base64]
   * embedded as hidden input. The form MUST be send to the specified
   * destination - the only way to post data directly via browser from user
   * actions is with form.
   * 
   * @param xmlRequest
   *          - the SAML2Request xml
   * @param relayState
   *          - the relay state
   * @param destination
   *          - the destination of the request
   * @param locale
   *          - the given locale
   * @return - the result form.
   * @throws SAML2Exception
   *           - when could not encode request or generate form
   */
  public static String generateRequestForm(String xmlRequest, String relayState, String destination, Locale locale)
      throws SAML2Exception {
    // All three flags are false, so this overload never emits the anchor cookie script.
    return generateRequestForm(xmlRequest, relayState, destination, locale, false, false, false);
  }

  /**
   * The method generates html form with SAML2Request[encoded with base64]
   * embedded as hidden input. The form MUST be send to the specified
   * destination - the only way to post data directly via browser from user
   * actions is with form.
   * 
   * @param xmlRequest
   *          - the SAML2Request xml
   * @param relayState
   *          - the relay state
   * @param destination
   *          - the destination of the request
   * @param locale
   *          - the given locale
   * @param enableCookieGeneration
   *          - flag to indicate that we will generate for this request cookie
   *          for anchor - related to the relay state
   * @param isSameSiteAttributeSupported
   *          - flag to indicate the generated cookie should have 'SameSite'
   *          attribute.
   * @param isPartitionedAttributeSupported
   *          - Will be set for partitioned cookies.
   * @return - the result form.
   * @throws SAML2Exception
   *           - when could not encode request or generate form
   */
  public static String generateRequestForm(String xmlRequest, String relayState, String destination, Locale locale,
      boolean enableCookieGeneration, boolean isSameSiteAttributeSupported, boolean isPartitionedAttributeSupported)
      throws SAML2Exception {
    // A null or empty request is rejected before encoding, so the form always carries a
    // SAMLRequest value.
    if (xmlRequest == null || xmlRequest.length() < 1) {
      throw new SAML2Exception("Could not generate autosubmitted form - xml request is empty: " + xmlRequest);
    }
    if (destination == null || destination.length() < 1) {
      throw new SAML2Exception("Could not generate autosubmitted form - action destination is empty: " + destination);
    }
    String encRequest = SAML2Utils.encodeBase64AsString(xmlRequest);
    if (logger.isDebugEnabled()) {
      logger.debug("Generate auto-submitted html form:\n destination: {}\n SAML2 request: {}\n Relay State: {}",
          destination, encRequest, relayState);
    }
    // This is only an initial capacity and the builder still grows if needed. For example, 400 +
    // 50 + a 1000-character encoding + a 40-character destination gives 1490.
    int length = EMPTY_FORM_LENGTH + BUFFER + encRequest.length() + destination.length();
    StringBuilder builder = new StringBuilder(length);
    // add beginning of the form
    if (enableCookieGeneration && relayState != null) {
      builder.append(getFormBeginning(destination, locale, enableCookieGeneration,
          encodeHTML(encodeJavaScriptString(relayState)) + ANCHOR_COOKIE_NAME_SUFFIX, isSameSiteAttributeSupported,
          isPartitionedAttributeSupported));
    } else {
      builder.append(getFormBeginning(destination, locale));
    }
    // Base64 output uses only letters, digits, '+', '/' and '=', none of which needs HTML
    // escaping, so it is appended unencoded. The artifact form encodes its value because that
    // value is not Base64.
    builder.append(INPUT_REQUEST).append(encRequest).append(INPUT_ENDING);
    if (relayState != null) {
      builder.append(INPUT_R_STATE).append(encodeHTML(relayState)).append(INPUT_ENDING);
    }
    // add ending of the form
    builder.append(getFormEnding(locale));
    String requestForm = builder.toString();
    return requestForm;
  }

  /**
   * The method sends using http servlet response the SAML2Request as html form
   * with SAMLRequest parameter and optional relay state.
   * 
   * @param httpRequest
   *          - the http servlet request that is used to obtain the locale
   * @param httpResponse
   *          - the http servlet response
   * @param saml2Request
   *          - the saml2 request
   * @param relayState
   *          - the relay state
   * @throws IOException
   *           - if an input or output exception occurred
   * @throws SAML2Exception
   *           - if could not generate the form
   */
  public static void sendSAML2Request(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
      SAML2RequestBase saml2Request, String relayState) throws SAML2Exception, IOException {
    if (saml2Request == null) {
      throw new SAML2Exception("SAML2 request could not be null");
    }
    String destination = saml2Request.getDestination();
    // Only null is checked here. An empty destination is rejected by generateRequestForm, so
    // either case ends in a SAML2Exception.
    if (destination == null) {
      throw new SAML2Exception("SAML2 request with empty destination could not be send over POST binding");
    }
    String saml2RequestXML = saml2Request.generate();
    // Cookie generation is off for forms sent this way.
    String htmlForm = generateRequestForm(saml2RequestXML, relayState, destination, httpRequest.getLocale());
    sendHTMLForm(httpResponse, htmlForm);
  }

  /**
   * The method generates html form with given <code>Artifact</code> embedded as
   * hidden input. The form MUST be send to the specified destination.
   * 
   * @param artifact
   *          - the SAML2 artifact
   * @param relayState
   *          - the relay state
   * @param destination
   *          - the destination
   * @param locale
   *          - the given locale
   * @return - the result form
   * @throws SAML2Exception
   *           - when could not encode the artifact or generate auto-submitted
   *           form
   */
  public static String generateArtifactForm(String artifact, String relayState, String destination, Locale locale)
      throws SAML2Exception {
    if (artifact == null || artifact.length() < 1) {
      throw new SAML2Exception("Could not generate auto-submitted form - artifact value is empty: " + artifact);
    }
    if (destination == null || destination.length() < 1) {
      throw new SAML2Exception("Could not generate auto-submitted form - action destination is empty: " + destination);
    }
    if (logger.isDebugEnabled()) {
      logger.debug("Generate auto-submitted html form:\n destination: {}\n SAML2 Artifact: {}\n Relay State: {}",
          destination, artifact, relayState);
    }
    // This is an initial capacity only. The artifact length is counted before HTML encoding, which
    // may make the value longer.
    int length = EMPTY_FORM_LENGTH + BUFFER + artifact.length() + destination.length();
    StringBuilder builder = new StringBuilder(length);
    // add beginning of the form
    builder.append(getFormBeginning(destination, locale));
    builder.append(INPUT_ARTIFACT).append(encodeHTML(artifact)).append(INPUT_ENDING);
    if (relayState != null) {
      builder.append(INPUT_R_STATE).append(encodeHTML(relayState)).append(INPUT_ENDING);
    }
    // add ending of the form
    builder.append(getFormEnding(locale));
    String requestForm = builder.toString();
    return requestForm;
  }

  /**
   * The method sends using http servlet response the SAML2Artifact as html form
   * with SAMLart parameter and optional relay state to the specified
   * destination.
   * 
   * @param httpRequest
   *          - the http servlet request
   * @param httpResponse
   *          - the http servlet response
   * @param saml2Artifact
   *          - the saml2 artifact
   * @param relayState
   *          - the relay state
   * @param destination
   *          - the destination for this
   * @throws IOException
   *           - if an input or output exception occurred
   * @throws SAML2Exception
   *           - if could not generate the form
   */
  public static void sendSAML2Artifact(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
      SAML2Artifact saml2Artifact, String relayState, String destination) throws SAML2Exception, IOException {
    if (saml2Artifact == null) {
      throw new SAML2Exception("SAML2 artifact could not be null");
    }
    // Only null is checked here. An empty destination is rejected by generateArtifactForm.
    if (destination == null) {
      throw new SAML2Exception("SAML2 artifact could not be send to empty destination over POST binding");
    }
    String htmlForm = generateArtifactForm(saml2Artifact.getValue(), relayState, destination, httpRequest.getLocale());
    sendHTMLForm(httpResponse, htmlForm);
  }

  /**
   * The method generates html form with SAML2Response[encoded with base64]
   * embedded as hidden input. The form MUST be send to the specified
   * destination - the only way to post data directly via browser from user
   * actions is with form.
   * 
   * @param xmlResponse
   *          - the SAML2Response xml
   * @param relayState
   *          - the relay state
   * @param destination
   *          - the destination
   * @param locale
   *          - the given locale
   * @return - the result form.
   * @throws SAML2Exception
   *           - when could not encode the response or generate the form
   */
  public static String generateResponseForm(String xmlResponse, String relayState, String destination, Locale locale)
      throws SAML2Exception {
    if (xmlResponse == null || xmlResponse.length() < 1) {
      throw new SAML2Exception("Could not generate auto-submitted form - xml response is empty: " + xmlResponse);
    }
    if (destination == null || destination.length() < 1) {
      throw new SAML2Exception("Could not generate auto-submitted form - action destination is empty: " + destination);
    }
    String encResponse = SAML2Utils.encodeBase64AsString(xmlResponse);
    if (logger.isDebugEnabled()) {
      logger.debug("Generate auto-submitted html form:\n destination: {}\n SAML2 response: {}\n Relay State: {}",
          destination, encResponse, relayState);
    }
    int length = EMPTY_FORM_LENGTH + BUFFER + encResponse.length() + destination.length();
    StringBuilder builder = new StringBuilder(length);
    // add beginning of the form
    builder.append(getFormBeginning(destination, locale));
    // Base64 output needs no HTML escaping, so the encoded response is appended as is.
    builder.append(INPUT_RESPONSE).append(encResponse).append(INPUT_ENDING);
    // add relay state as input if needed.
    if (relayState != null) {
      builder.append(INPUT_R_STATE).append(encodeHTML(relayState)).append(INPUT_ENDING);
    }
    // add ending
    builder.append(getFormEnding(locale));
    String responseForm = builder.toString();
    return responseForm;
  }

  /**
   * The method sends using http servlet response the SAML2Respons as html form
   * with SAMLResponse parameter and optional relay state
   * 
   * @param httpRequest
   *          - the http request, that is used for obtaining proper locale
   * @param httpResponse
   *          - the http servlet response
   * @param saml2Response
   *          - the saml2 response
   * @param relayState
   *          - the relay state
   * @throws IOException
   *           - if an input or output exception occurred
   * @throws SAML2Exception
   *           - if could not generate the form
   */
  public static void sendSAML2Response(HttpServletRequest httpRequest, HttpServletResponse httpResponse,
      SAML2ResponseBase saml2Response, String relayState) throws SAML2Exception, IOException {
    if (saml2Response == null) {
      throw new SAML2Exception("SAML2 response could not be null");
    }
    String destination = saml2Response.getDestination();
    // Only null is checked here. An empty destination is rejected by generateResponseForm.
    if (destination == null) {
      throw new SAML2Exception("SAML2 response with empty destination could not be send over POST binding");
    }
    String saml2ResponseXML = saml2Response.generate();
    String htmlForm = generateResponseForm(saml2ResponseXML, relayState, destination, httpRequest.getLocale());
    sendHTMLForm(httpResponse, htmlForm);
  }

  /**
   * Generates html form, that when sent to browser will automatically submit
   * it.
   * 
   * @param destination
   *          - the destination of the form
   * @param locale
   *          - the requests locale
   * @return - the result form.
   */
  public static String generateEmptyForm(String destination, Locale locale) {
    // The 500 characters are an initial capacity only. The form has no hidden inputs, so the
    // localized texts and the destination make up most of its length.
    StringBuilder sb = new StringBuilder(500);
    sb.append(getFormBeginning(destination, locale));
    sb.append(getFormEnding(locale));
    return sb.toString();
  }

  /**
   * Sends using the specified http servlet response the auto-submitted form. It
   * simply posts the form to the browser.
   * 
   * @param httpRequest
   *          - the http servlet request used for proper locale
   * @param httpResponse
   *          - the http servlet response
   * @param destination
   *          - the destination
   * @throws IOException
   *           - if an input or output exception occurred
   */
  public static void sendEmptyForm(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String destination)
      throws IOException {
    String htmlForm = generateEmptyForm(destination, httpRequest.getLocale());
    sendHTMLForm(httpResponse, htmlForm);
  }

  /**
   * Extracts the SAMLRequest from the given HTTP-Post request. The extracted
   * request was coded with base64.
   * 
   * @param request
   *          - the http servlet request
   * @return - the xml request
   * @throws SAML2Exception
   *           - when could not extract the saml request
   */
  public static String extractSAMLRequest(HttpServletRequest request) throws SAML2Exception {
    // This runs before getParameter, because getParameter is the call that makes the servlet
    // container parse a POST body.
    SAML2Utils.checkRequestContentLengthHeader(request.getContentLength());
    String encSAMLRequest = request.getParameter(SAML_REQUEST);
    if (logger.isDebugEnabled()) {
      logger.debug("Extracted SAMLRequest parameter is: " + encSAMLRequest);
    }
    // Entity decoding runs before the length check and the Base64 decoding. A plain Base64 value
    // contains no '&' or '<', so this step leaves it unchanged.
    encSAMLRequest = decodeHTML(encSAMLRequest);
    if (logger.isDebugEnabled()) {
      logger.debug("HTML Decoded SAMLRequest parameter is: " + encSAMLRequest);
    }
    SAML2Utils.checkRequestParameterLength(encSAMLRequest);
    String decSAMLRequest = null;
    // An absent or empty parameter yields null instead of an exception, so callers must handle
    // null.
    if (encSAMLRequest != null && encSAMLRequest.length() > 0) {
      decSAMLRequest = SAML2Utils.decodeBase64AsString(encSAMLRequest);
    }
    return decSAMLRequest;
  }

  /**
   * Extracts the SAMLart parameter from the given HTTP-Post request. The
   * extracted artifact is directly returned as String.
   * 
   * @param request
   *          - the http servlet request
   * @return - the artifact value
   * @throws SAML2Exception
   *           - when could not extract the artifact
   */
  public static String extractSAMLart(HttpServletRequest request) throws SAML2Exception {
    SAML2Utils.checkRequestContentLengthHeader(request.getContentLength());
    String samlArt = request.getParameter(SAML_ARTIFACT);
    if (logger.isDebugEnabled()) {
      logger.debug("Extracted SAMLart parameter is: " + samlArt);
    }
    // The artifact is returned as sent, without entity or Base64 decoding.
    SAML2Utils.checkRequestParameterLength(samlArt);
    return samlArt;
  }

  /**
   * Extracts the SAMLResponse from the given HTTP-Post request. The extracted
   * response is coded with base64.
   * 
   * @param request
   *          - the http servlet request
   * @return - the xml response
   * @throws SAML2Exception
   *           - when could not extract the response
   */
  public static String extractSAMLResponse(HttpServletRequest request) throws SAML2Exception {
    SAML2Utils.checkRequestContentLengthHeader(request.getContentLength());
    String encSAMLResponse = request.getParameter(SAML_RESPONSE);
    if (logger.isDebugEnabled()) {
      logger.debug("Extracted SAMLResponse parameter is: " + encSAMLResponse);
    }
    encSAMLResponse = decodeHTML(encSAMLResponse);
    if (logger.isDebugEnabled()) {
      logger.debug("HTML Decoded SAMLResponse parameter is: " + encSAMLResponse);
    }
    SAML2Utils.checkRequestParameterLength(encSAMLResponse);
    String decSAMLResponse = null;
    // An absent or empty parameter yields null instead of an exception, so callers must handle
    // null.
    if (encSAMLResponse != null && encSAMLResponse.length() > 0) {
      decSAMLResponse = SAML2Utils.decodeBase64AsString(encSAMLResponse);
    }
    return decSAMLResponse;
  }

  /**
   * Extracts the relay state from the given HTTP-Post request.
   * 
   * @param request
   *          - the http servlet request
   * @return - the relay state as string or null
   */
  public static String extractSAMLRelayState(HttpServletRequest request) {
    // This parameter is returned without a length check or decoding, and it is null when absent.
    String samlRelayState = request.getParameter(SAML_RELAY_STATE);
    if (logger.isDebugEnabled()) {
      logger.debug("Extracted RelayState parameter is: " + samlRelayState);
    }
    return samlRelayState;
  }

  /**
   * The method returns the beginning part of the form. This method is used
   * internally by the class for creating completed form.
   * 
   * @param destination
   *          - the destination of the form
   * @param locale
   *          - the request's locale
   * @return - the part to the begin of the form
   */
  public static String getFormBeginning(String destination, Locale locale) {
    return getFormBeginning(destination, locale, false, null, false, false);
  }

  /**
   * The method returns the beginning part of the form. This method is used
   * internally by the class for creating completed form.
   * 
   * @param destination
   *          - the destination of the form
   * @param locale
   *          - the locale of the request - it is used for proper localization
   *          of the html parts
   * @param enableCookieGeneration
   *          - flag to indicate that we will generate for this request cookie
   *          for anchor - related to the relay state
   * @param cookieName
   *          - the anchor cookie that will be used
   * @param isSameSiteAttributeSupported
   *          - flag to indicate the generated cookie should have 'SameSite'
   *          attribute.
   * 
   * @param isPartitionedAttributeSupported
   *          - Will be set for partitioned cookies.
   * @return - the beginning part of a form
   */
  public static String getFormBeginning(String destination, Locale locale, boolean enableCookieGeneration,
      String cookieName, boolean isSameSiteAttributeSupported, boolean isPartitionedAttributeSupported) {
    SAML2ResourceBundle resourceBundle = SAML2ResourceBundle.getInstance();
    StringBuilder builder = new StringBuilder(500);
    builder.append(HTML_BEGINNING);
    if (enableCookieGeneration) {
      // cookieName is used only on this branch, which is why the two-argument overload passes
      // null.
      builder.append(HTML_BODY_ANCHOR_COOKIE_PART1).append(cookieName);
      // Partitioned takes precedence and also adds Secure and SameSite=None, even when
      // isSameSiteAttributeSupported is false. Browsers reject SameSite=None without Secure, which
      // is why both variants include Secure.
      if (isPartitionedAttributeSupported) {
        builder.append(HTML_BODY_ANCHOR_COOKIE_PART2_WITH_SAME_SITE_AND_PARTITIONED_ATTRIBUTE);
      } else if (isSameSiteAttributeSupported) {
        builder.append(HTML_BODY_ANCHOR_COOKIE_PART2_WITH_SAME_SITE_ATTRIBUTE);
      } else {
        builder.append(HTML_BODY_ANCHOR_COOKIE_PART2);
      }
    } else {
      builder.append(HTML_BODY_AUTO_SUBMIT);
    }
    // The localized message is placed inside the JavaScript string literal opened by
    // document.write(" in the body part. HTML_CONTINUATION closes that literal, so these two must
    // stay paired.
    builder.append(resourceBundle.getResource("POST_MSG", locale));
    builder.append(HTML_CONTINUATION);
    builder.append(resourceBundle.getResource("POST_MSG_NO_SCRIPT", locale));
    // The destination is HTML-encoded because it sits inside the double-quoted action attribute.
    builder.append(FORM_BEGINNING).append(encodeHTML(destination)).append(FORM_BEGINNING_CLOSE);
    return builder.toString();
  }

  /**
   * The method returns the ending part of the html form. This method is used
   * internally by this class for generating form.
   * 
   * @param locale
   *          - the locale of the request - it is used for proper localization
   *          of the html parts
   * @return - the ending part of the html form.
   */
  public static String getFormEnding(Locale locale) {
    StringBuilder builder = new StringBuilder();
    // The submit button sits inside noscript, so it is shown only when scripting is off and
    // auto-submit cannot happen.
    builder.append(SUBMIT_BUTTON);
    builder.append(SAML2ResourceBundle.getInstance().getResource("POST_BUTTON_CONTINUE", locale));
    builder.append(FORM_AND_HTML_ENDING);
    return builder.toString();
  }

  /**
   * The method sends the specified form to the browser and flushes the writer.
   * 
   * @param httpResponse
   *          - the http servlet response
   * @param htmlForm
   *          - the form
   * @throws IOException
   *           - if an input or output exception occurred
   */
  public static void sendHTMLForm(HttpServletResponse httpResponse, String htmlForm) throws IOException {
    // The content type and charset are set before getWriter. The writer's encoding is fixed when
    // it is obtained, so setting them later would not make the writer use UTF-8.
    httpResponse.setContentType(CONTENT_TYPE_VALUE);
    httpResponse.setCharacterEncoding(CHARSET_ENCODING_VALUE);
    // set all cache control headers
    for (String headerName : getCacheControlHeaders().keySet()) {
      httpResponse.setHeader(headerName, getCacheControlHeaders().get(headerName));
    }
    PrintWriter responseWriter = httpResponse.getWriter();
    responseWriter.write(htmlForm);
    // Flushing commits the response, so headers set after this call have no effect. The writer is
    // left open for the container.
    responseWriter.flush();
  }

  /**
   * The returned map is unmodifiable, and the same instance is returned on every call.
   */
  public static final Map<String, String> getCacheControlHeaders() {
    return CACHE_CONTROL_HEADERS;
  }

  // /////////////////////////////////////////////////////////////////////////////////////////
  // HTML ENCODE and DECODE
  // /////////////////////////////////////////////////////////////////////////////////////////

  /**
   * The method encodes a string so that no html tags are generated in the
   * string. Warning: does not encode for script tags.
   * 
   * @param orig
   *          - the string that have to be encoded
   * @return - the encoded string
   */
  public static String encodeHTML(String orig) {
    if (orig == null) {
      return null;
    }
    Pattern pattern = Pattern.compile("[><\"&\n\t ]"); // space=' '
    Matcher matcher = pattern.matcher(orig);
    // When no special character is present, the original instance is returned without copying.
    if (matcher.find()) {
      int length = orig.length();
      // The capacity guess allows for about 10% growth, for example 110 for a 100-character input.
      // The buffer grows as needed when many characters expand.
      StringBuffer result = new StringBuffer(Math.round(length * 1.1f));
      for (int i = 0; i < length; i++) {
        char c = orig.charAt(i);
        switch (c) {
          case '<':
            result.append("&lt;");
            break;
          case '>':
            result.append("&gt;");
            break;
          case '"':
            result.append("&quot;");
            break;
          case '&':
            result.append("&amp;");
            break;
          case '\n':
            // Newline becomes <BR> and tab becomes two &nbsp;. decodeHTML maps exactly these back,
            // so the two methods must be changed together.
            result.append("<BR>");
            break;
          case ' ':
            // A space is encoded numerically so that decodeHTML can restore it exactly.
            result.append("&#32;");
            break;
          case '\t':
            result.append("&nbsp;&nbsp;"); // 2*&nbsp;
            break;
          default:
            result.append(c);
        }
      }
      return result.toString();
    } else {
      return orig;
    }
  }

  /**
   * The method decodes all html values.
   * 
   * @param orig
   *          - the encoded string
   * @return - the decoded string - html valid text.
   */
  public static String decodeHTML(String orig) {
    if (orig == null) {
      return null;
    }
    int index = 0;
    StringBuilder result = new StringBuilder(orig.length());
    // This is a single left-to-right pass, so decoded text is never decoded again. For example,
    // "&amp;lt;" yields "&lt;", not "<". This keeps decodeHTML(encodeHTML(s)) equal to s.
    while (index < orig.length()) {
      char c = orig.charAt(index);
      if (c == '<' && regionMatches(orig, index, "<BR>")) {
        // new line
        index += 4;
        result.append('\n');
        continue;
      }
      if (c == '&') {
        if (regionMatches(orig, index, "&lt;")) {
          result.append('<');
          index += 4;
          continue;
        }
        if (regionMatches(orig, index, "&gt;")) {
          result.append('>');
          index += 4;
          continue;
        }
        if (regionMatches(orig, index, "&amp;")) {
          result.append('&');
          index += 5;
          continue;
        }
        if (regionMatches(orig, index, "&#32;")) {
          // space
          result.append(' ');
          index += 5;
          continue;
        }
        // Only the exact pair of &nbsp; that encodeHTML writes for a tab is turned back into a
        // tab. A single &nbsp; falls through and is kept literally.
        if (regionMatches(orig, index, "&nbsp;&nbsp;")) {
          result.append('\t');
          index += 12;
          continue;
        }
        if (regionMatches(orig, index, "&quot;")) {
          result.append('"');
          index += 6;
          continue;
        }
        // Unknown entities, such as "&foo;", and a bare '&' are copied unchanged.
        result.append(c);
        index++;
      } else {
        result.append(c);
        index++;
      }
    }
    return result.toString();
  }

  private static boolean regionMatches(String orig, int index, String otherString) {
    // Matching ignores case, so "&LT;" and "<br>" are decoded just like the forms encodeHTML
    // writes.
    return orig.regionMatches(true, index, otherString, 0, otherString.length());
  }

  private static String encodeJavaScriptString(String orig) {
    StringBuilder result = new StringBuilder(orig.length() + 16);
    for (int i = 0; i < orig.length(); i++) {
      char c = orig.charAt(i);
      if (c == '\\' || c == '\'' || c == '"' || c == '\n' || c == '\r' || c == '\u2028' || c == '\u2029') {
        result.append(String.format("\\u%04x", (int) c));
      } else {
        result.append(c);
      }
    }
    return result.toString();
  }
}
