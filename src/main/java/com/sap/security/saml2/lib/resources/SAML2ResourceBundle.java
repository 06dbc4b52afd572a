package com.sap.security.saml2.lib.resources;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class provides access to all necessary resources for SAML2 library and covers internationalization
 * of the content.
 */
public class SAML2ResourceBundle
{
  /**
   * SLF4J logger for logging in this class.
   */
  private static final Logger  logger                = LoggerFactory.getLogger(SAML2ResourceBundle.class);

  /**
   * Instance of the main {@link SAML2ResourceBundle} object.
   */
  private static final SAML2ResourceBundle INSTANCE = new SAML2ResourceBundle();

  /**
   * The default {@link Locale} of the Java VM in which this library is running.
   */
  private static final Locale  DEFAULT_LOCALE        = Locale.getDefault();
  /**
   * Class loader for the {@link SAML2ResourceBundle} class, which will be used
   * also during handling of the resource bundles.
   */
  private static final ClassLoader LOADER            = SAML2ResourceBundle.class.getClassLoader();

  /**
   * the base name/address of the properties file for this application
   */
  private static final String  SAML2_RESOURCES_PROPERTIES_BASE_NAME =
                                                                "com.sap.security.saml2.lib.resources.SAML2Resources";

  /**
   * The key for accessing the resource with message content for POST binding responses.
   * Used in the case when JavaScript is enabled in the client browser and auto-submit POST
   * message can be used.
   */
  public static final String KEY_POST_MSG           = "POST_MSG";

  /**
   * The key for accessing the resource with message content for POST binding responses.
   * Used in the case when JavaScript is NOT enabled in the client browser and button must
   * be used in order to trigger POST message submission.
   */
  public static final String KEY_POST_MSG_NO_SCRIPT = "POST_MSG_NO_SCRIPT";

  /**
   * The key for accessing the resource with button label for submitting POST binding response
   * message.
   */
  public static final String KEY_POST_BUTTON_CONTINUE = "POST_BUTTON_CONTINUE";

  /**
   * Static method which provides access to the {@link SAML2ResourceBundle}
   * object.
   *
   * @return  The instance of the main resource bundle object
   */
  public static SAML2ResourceBundle getInstance()
  {
    // INSTANCE is created before DEFAULT_LOCALE and LOADER in static initialization order. The
    // constructor therefore must not read them, since it would see null.
    return INSTANCE;
  }

  /**
   * Private constructor to restrict instantiating outside this class
   */
  private SAML2ResourceBundle()
  {
 // empty
  }

  /**
   * Returns value as String of resource denoted with asserted key. The default locale of
   * the Java VM is used.
   *
   * @param   key             the key name for resource
   *
   * @return  The string form of the resource. If resource is not found - empty string is
   *          returned.
   */
  public String getResource(final String key)
  {
    return getResource(key, null);
  }

  /**
   * Returns value as String of resource denoted with asserted key and locale.
   *
   * @param   key             the key name for resource
   * @param   locale          the desired {@link Locale} of the resource. If <tt>null</tt> - then
   *                          default {@link Locale} will be used.
   *
   * @return  The string form of the resource. If resource is not found - empty string is
   *          returned.
   */
  public String getResource(final String key, Locale locale)
  {
    ResourceBundle resourceBundle;
    if (locale == null)
    {
      // DEFAULT_LOCALE is the JVM default captured when the class loaded. Later Locale.setDefault
      // calls do not affect it.
      locale = DEFAULT_LOCALE;
    }

    try
    {
      // The bundle is looked up on every call. ResourceBundle caches loaded bundles and falls back
      // from the given locale to the default locale and then to the base file.
      resourceBundle = ResourceBundle.getBundle(SAML2_RESOURCES_PROPERTIES_BASE_NAME, locale, LOADER);
    }
    catch (MissingResourceException e)
    {
      // May be the resource bundle is absent
      logger.warn("SAML2 Resource bundle with base name: [{}] not found", SAML2_RESOURCES_PROPERTIES_BASE_NAME, e);
      // A missing bundle and a missing key both give an empty string, never null. Callers
      // therefore cannot tell either case from a value that is itself empty.
      return "";
    }

    try
    {
      // A null key makes getString throw NullPointerException, which is not caught here.
      return resourceBundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      // May be the resource bundle doesn't contain the key
      logger.warn("Resource: [{}] not found in SAML2 resources with base name: [{}]",
          key, SAML2_RESOURCES_PROPERTIES_BASE_NAME, e);
      return "";
    }
  }
}
