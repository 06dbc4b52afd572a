/*
 * Implements the application properties service with no behaviour: listeners are not stored and no
 * properties are returned.
 */
package com.sap.security.saml2.lib.ljsadapters;

import com.sap.security.saml2.lib.interfaces.services.AppPropertiesChangeListener;
import com.sap.security.saml2.lib.interfaces.services.ApplicationPropertiesService;

import java.util.Properties;

public class ApplicationPropertiesServiceLJSAdapter implements ApplicationPropertiesService {

    /**
     * Ignores the listener, so it is never notified of any change.
     */
    @Override
    public void addApplicationPropertiesChangeListener(AppPropertiesChangeListener listener) {
    }

    @Override
    public Properties getApplicationProperties() {
        // Callers get null rather than an empty Properties object, so they must check for it.
        return null;
    }

    @Override
    public void removeApplicationPropertiesChangeListener(AppPropertiesChangeListener listener) {
    }
}
