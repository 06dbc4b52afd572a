package com.sap.security.saml2.lib.common;

import com.sap.security.saml2.lib.common.exceptions.SAML2ServiceInstantiationException;
import com.sap.security.saml2.lib.interfaces.services.AppPropertiesChangeListener;
import com.sap.security.saml2.lib.interfaces.services.ApplicationPropertiesService;

import java.io.Serializable;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SAML2 library configuration
 */
public final class SAML2Configuration {
    
    // Names of SAML2 library configuration items
	/**
	 * An application property containing the certificate revocation profile
	 */
    private static final String APP_PROPERTY_CERT_REVOCATION_PROFILE = "certRevocationProfile";
    
	/**
	 * An application property containing the "true" or "false" value
	 */
    private static final String APP_PROPERTY_CHECK_CERT_TIME_VALIDITY = "checkCertTimeValidity";
    
	/**
	 * An application property containing the "true" or "false" value
	 */
    private static final String APP_PROPERTY_CHECK_CERT_REVOC_STATUS =  "checkCertRevocStatus";
    
	/**
	 * An application property containing a non-negative integer value
	 */
    private static final String APP_PROPERTY_MAX_HTTP_CONTENT_LENGTH = "maxHTTPContentLength";
    
	/**
	 * An application property containing a non-negative integer value
	 */
    private static final String APP_PROPERTY_CONNECT_TIMEOUT_FOR_BACKCHANNEL = "connectTimeoutForBackChannelsInMillis";
    
	/**
	 * An application property containing a non-negative integer value
	 */
    private static final String APP_PROPERTY_READ_TIMEOUT_FOR_BACKCHANNEL = "readTimeoutForBackChannelsInMillis";
    
    // Constants representing the "true" and "false" values of the application property values
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    /** The library defaults, taken by each setting that the application properties do not set validly. */
    private static final String DEFAULT_CERT_REVOCATION_PROFILE = "SAML 2.0";
    private static final boolean DEFAULT_CHECK_CERT_TIME_VALIDITY = true;
    private static final boolean DEFAULT_CHECK_CERT_REVOC_STATUS = true;
    private static final int DEFAULT_MAX_HTTP_CONTENT_LENGTH = 32 * 1024;
    private static final int DEFAULT_CONNECT_TIMEOUT_FOR_BACKCHANNEL = 30 * 1000;
    private static final int DEFAULT_READ_TIMEOUT_FOR_BACKCHANNEL = 5 * 60 * 1000;
    
    /**
     * Must stay declared before INSTANCE: static fields initialize in textual order, and the
     * constructor logs through this logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(SAML2Configuration.class);
    
    /**
     * <b>certRevocationProfile</b> is a configuration item specifying the profile(s) to use
     * for checking the certificate revocation status.<br>
     * <i>The default value is "SAML 2.0" </i>
     */    
    private String certRevocationProfile = DEFAULT_CERT_REVOCATION_PROFILE;
    
    /**
     * <b>checkCertTimeValidity</b> is a boolean configuration item indicating whether the time validity of the certificate should be checked.<br>
     * <i>The default value is true </i>
     */
    private boolean checkCertTimeValidity = DEFAULT_CHECK_CERT_TIME_VALIDITY;
    
    /**
     * <b>checkCertRevocStatus</b> is a boolean configuration item indicating whether the revocation status of the certificate should be checked.<br>
     * <i>The default value is true </i>
     */
    private boolean checkCertRevocStatus = DEFAULT_CHECK_CERT_REVOC_STATUS;
    
    /**
     * <b>maxHTTPContentLength</b> configuration item indicates the maximum length of the HTTP content.<br>
     * <i>The default value is 32KB </i>
     */
    private int maxHTTPContentLength = DEFAULT_MAX_HTTP_CONTENT_LENGTH;
    
    /**
     * <b>connectTimeoutForBackChannelsInMillis</b> configuration item indicates the maximum amount of time to establish a connection
     * to an external (remote) endpoint over a back channel.<br>
     * <i>The default value is 30 seconds </i>
     */
    private int connectTimeoutForBackChannelsInMillis = DEFAULT_CONNECT_TIMEOUT_FOR_BACKCHANNEL;
    
    /**
     * <b>readTimeoutForBackChannelsInMillis</b> configuration item indicates the maximum amount of time to read
     * from an external (remote) endpoint over a back channel.<br>
     * <i>The default value is 5 minutes </i>
     */
    private int readTimeoutForBackChannelsInMillis = DEFAULT_READ_TIMEOUT_FOR_BACKCHANNEL;
    
    /**
     * <b>transformerPoolSize</b> defines the configuration item indicating the maximum number of available Transformer instances.<br>
     * <i>The default value is 10</i>
     */
    private int transformerPoolSize = 10;
    
    /**
     * <b>documentBuilderPoolSize</b> defines the configuration item indicating the maximum number of available DocumentBuilder instances.<br>
     * <i>The default value is 10</i>
     */    
    private int documentBuilderPoolSize = 10;
    
    /** Application properties service instance */
    private ApplicationPropertiesService appPropertiesService;
    
    /** The one and only instance of the configuration class */
    private final static SAML2Configuration INSTANCE = new SAML2Configuration();
    
    /**
     * Private constructor, called once by the JVM
     */
    private SAML2Configuration() {
		// If the service cannot be obtained, appPropertiesService stays null: no properties are
		// read, no listener is registered, and the field defaults remain for the life of the
		// instance.
		try {
			appPropertiesService = SAML2ServicesManager.getInstance().getApplicationPropertiesServiceInstance();
		} catch (SAML2ServiceInstantiationException e) {
			if (logger.isWarnEnabled()) {
				logger.warn("Application properties service not available. Default SAML2 library configuration will be used", e);
			}
		}
		// read the initial values of the application properties
		readApplicationProperties();
		// PROPERTY_CHANGED_LISTENER is already set here, although it is declared further down,
		// because instance field initializers run before the constructor body.
		if (appPropertiesService != null) {
			// register a listener to be notified about application properties changes
			appPropertiesService.addApplicationPropertiesChangeListener(PROPERTY_CHANGED_LISTENER);
		}		
    }
    
    /**
     * The single instance is created during class initialization, so the service lookup and the
     * first property read happen on first access to this class.
     */
    public static final SAML2Configuration getInstance() {
    	return INSTANCE;
    }
    
    public String getCertRevocationProfile() {
		return certRevocationProfile;
	}

	public boolean isCheckCertTimeValidity() {
		return checkCertTimeValidity;
	}

	public boolean isCheckCertRevocStatus() {
		return checkCertRevocStatus;
	}

	public int getMaxHTTPContentLength() {
		return maxHTTPContentLength;
	}

	public int getConnectTimeoutForBackChannelsInMillis() {
		return connectTimeoutForBackChannelsInMillis;
	}

	public int getReadTimeoutForBackChannelsInMillis() {
		return readTimeoutForBackChannelsInMillis;
	}

	/**
	 * The pool sizes are never read from application properties; they always keep their defaults.
	 */
	public int getTransformerPoolSize() {
		return transformerPoolSize;
	}

	public int getDocumentBuilderPoolSize() {
		return documentBuilderPoolSize;
	}

	/**
     * Unregisters the application properties change listener.
     */
    public void dispose() {
		// After this, values are no longer refreshed and the instance keeps the settings last
		// read.
		if (appPropertiesService != null) {
			// remove the application properties change listener 
			appPropertiesService.removeApplicationPropertiesChangeListener(PROPERTY_CHANGED_LISTENER);
		}    	
    }

    /**
     * Reads the application properties if available
     */
    private void readApplicationProperties() {
    	// Runs from the constructor and again on every change notification.
    	if (appPropertiesService != null) {
			// read the properties
			Properties appPropes = appPropertiesService.getApplicationProperties();
			initializeSettings(appPropes);
    	}
    }
    
    /**
     * Setting application properties 
     * If a property is set but no valid value is set the default one from the SAML2 library will be used
     */
    private void initializeSettings(Properties appProps) {
		// A property that is missing or invalid takes the library default, also on a refresh after
		// it was removed or changed to an invalid value; a null or empty set restores all defaults.
		if (appProps != null && ! appProps.isEmpty()) { // in case that there are properties
			// read the certificate revocation profile to be used
			String appCertRevocationProfile = readStringProperty(APP_PROPERTY_CERT_REVOCATION_PROFILE, appProps);
			certRevocationProfile = appCertRevocationProfile != null ? appCertRevocationProfile : DEFAULT_CERT_REVOCATION_PROFILE;
			// read the certificate time validity check flag value
			Boolean appCertTimeValidity = readBooleanProperty(APP_PROPERTY_CHECK_CERT_TIME_VALIDITY, appProps);
			checkCertTimeValidity = appCertTimeValidity != null ? appCertTimeValidity : DEFAULT_CHECK_CERT_TIME_VALIDITY;
			// read the certificate revocation status check flag value
			Boolean appCertRevocStatus = readBooleanProperty(APP_PROPERTY_CHECK_CERT_REVOC_STATUS, appProps);
			checkCertRevocStatus = appCertRevocStatus != null ? appCertRevocStatus : DEFAULT_CHECK_CERT_REVOC_STATUS;
			// read the max length of the http request
			Integer appHttpLength = readIntegerProperty(APP_PROPERTY_MAX_HTTP_CONTENT_LENGTH, appProps);
			maxHTTPContentLength = appHttpLength != null ? appHttpLength : DEFAULT_MAX_HTTP_CONTENT_LENGTH;
			// read the connect timeout for back chanels
			Integer connTimeout = readIntegerProperty(APP_PROPERTY_CONNECT_TIMEOUT_FOR_BACKCHANNEL, appProps);
			connectTimeoutForBackChannelsInMillis = connTimeout != null ? connTimeout : DEFAULT_CONNECT_TIMEOUT_FOR_BACKCHANNEL;
			// read the read timeout for back chanels
			Integer readTimeout = readIntegerProperty(APP_PROPERTY_READ_TIMEOUT_FOR_BACKCHANNEL, appProps);
			readTimeoutForBackChannelsInMillis = readTimeout != null ? readTimeout : DEFAULT_READ_TIMEOUT_FOR_BACKCHANNEL;
		} else {
			logger.debug("No application properties configured.");
			certRevocationProfile = DEFAULT_CERT_REVOCATION_PROFILE;
			checkCertTimeValidity = DEFAULT_CHECK_CERT_TIME_VALIDITY;
			checkCertRevocStatus = DEFAULT_CHECK_CERT_REVOC_STATUS;
			maxHTTPContentLength = DEFAULT_MAX_HTTP_CONTENT_LENGTH;
			connectTimeoutForBackChannelsInMillis = DEFAULT_CONNECT_TIMEOUT_FOR_BACKCHANNEL;
			readTimeoutForBackChannelsInMillis = DEFAULT_READ_TIMEOUT_FOR_BACKCHANNEL;
		}
    }

    /**
	 * Reads String values for a given property name.
	 * @param name property name
	 * @return a String value of the property if any; null otherwise
	 */
	private final String readStringProperty(final String name, Properties appProps) {
		// Any non-blank string is accepted; the profile content is not checked.
		String value = readProperty(name, appProps);
		if (value != null && logger.isDebugEnabled()) {
			logger.debug("Configuration property [{}] overrided by application setting [{}]. New value: [{}]", new Object[] {name, name, value});
		}
		return value;
	}
	
	/**
	 * Reads a boolean value of a given application property.
	 * For invalid values it logs a warning and returns null. This means that the default setting from the configuration will be used for this property.
	 * @param name property name
	 * @param props the property set
	 * @return true, false or null if invalid value
	 */
	private final Boolean readBooleanProperty(final String name, Properties props) {
		String value = readProperty(name, props);
		if (value != null) {
			// The comparison ignores case after trimming, so " TRUE " also gives true; anything
			// else, such as "yes" or "1", is rejected with a warning.
			if (TRUE.equalsIgnoreCase(value)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Configuration property [{}] overrided by application setting [{}]. New value: [{}]", new Object[] {name, name, value});
				}
				return Boolean.TRUE;
			}
			if (FALSE.equalsIgnoreCase(value)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Configuration property [{}] overrided by application setting [{}]. New value: [{}]", new Object[] {name, name, value});
				}
				return Boolean.FALSE;
			}
			if (logger.isWarnEnabled()) {
				logger.warn("Incorrect value: [{}] for application property: [{}]. Only \"true\" or \"false\" is accepted.", value, name);
			}
		}
		return null;
	}
	
	/**
	 * Reads and parses the value of a given application property.
	 * For invalid values it logs a warning and returns null. This means that the default setting from the configuration will be used for this property.
	 * @param name property name
	 * @param props the property set
	 * @return non-negative integer value or null if invalid value
	 */
	private final Integer readIntegerProperty(final String name, Properties props) {
		String value = readProperty(name, props);
		Integer intValue = null;
		if (value != null) {
			try {
				// Values outside the int range, such as "2147483648", fail to parse and are
				// treated like non-numbers.
				intValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				if (logger.isWarnEnabled()) {
					logger.warn("Incorrect value: [{}] for application property: [{}]. The value of this property must be a number", value, name);
				}				
				return null;
			}
			// Zero is accepted, e.g. "0" gives 0; "-1" is rejected.
			if (intValue > -1) {	// accept only non-negative
				if (logger.isDebugEnabled()) {
					logger.debug("Configuration property [{}] overrided by application setting [{}]. New value: [{}]", new Object[] {name, name, intValue});
				}
				return intValue;
			}
			if (logger.isWarnEnabled()) {
				logger.warn("Incorrect value: [{}] for application property: [{}]. The value of this property could not be a negative number", value, name);
			}
		}
		return null;
	}
	
	/**
	 * Read a given application property.
	 * @param name property name
	 * @param props the property set
	 * @return the value of the application property
	 */
	private final String readProperty(final String name, Properties props) {
		String val = null;
		// Uses get rather than getProperty, so defaults chained into the Properties object are not
		// seen, and non-String values are ignored.
		Object obj = props.get(name);
		if (obj instanceof String) {
			// Values made only of whitespace count as unset.
			String strValue = ((String) obj).trim();
			if (strValue.length() > 0) {
				val = strValue;
			}
		}
		return val;
	}

	/** Property change listener instance */
	private final AppPropertiesChangeListener PROPERTY_CHANGED_LISTENER = new PropertyChangedListener(); 
	
	/**
	 * Listens to application properties changes and refreshes the configuration accordingly.
	 */
	private class PropertyChangedListener implements AppPropertiesChangeListener, Serializable {

		private static final long serialVersionUID = 1L;

		/* (non-Javadoc)
		 * @see com.sap.security.saml2.lib.interfaces.services.AppPropertiesChangeListener#applicationPropertiesChanged()
		 */
		@Override
		public void applicationPropertiesChanged() {
			// Rereads the whole property set; absent or invalid keys keep their current values, as
			// in initializeSettings.
			readApplicationProperties();
		}
	}
    
}
