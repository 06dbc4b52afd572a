package com.sap.security.saml2.lib.common;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Class used to get events from servlet containers to run certain tasks
 * such as resource cleanups.
 * 
 */
public class SAML2LibraryListener implements ServletContextListener {

	/* (non-Javadoc)
	 * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
	 */
	public void contextDestroyed(ServletContextEvent event) {
		// Releases the configuration's resources when the servlet container shuts this web
		// application down.
		SAML2Configuration.getInstance().dispose(); 
	}

	/* (non-Javadoc)
	 * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
	 */
	public void contextInitialized(ServletContextEvent event) {
		// The result is discarded; the call only makes the shared configuration get obtained once,
		// when the web application starts.
		SAML2Configuration.getInstance();
	}

}
