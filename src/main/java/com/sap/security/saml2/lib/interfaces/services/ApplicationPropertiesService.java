/*
 * Supplies the application properties as a Properties object and lets listeners register or
 * unregister for change notifications.
 */
package com.sap.security.saml2.lib.interfaces.services;

import java.util.Properties;

public interface ApplicationPropertiesService {

    Properties getApplicationProperties();

    void addApplicationPropertiesChangeListener(final AppPropertiesChangeListener appPropertiesChangeListener);

    void removeApplicationPropertiesChangeListener(final AppPropertiesChangeListener appPropertiesChangeListener);
}
