/*
 * Callback with no arguments that signals the application properties have changed.
 */
package com.sap.security.saml2.lib.interfaces.services;

public interface AppPropertiesChangeListener {

    void applicationPropertiesChanged();
}
