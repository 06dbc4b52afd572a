/**
 * Binds this package's classes to the SAML 2.0 assertion namespace, with namespace-qualified local
 * elements.
 */
@XmlSchema(namespace = "urn:oasis:names:tc:SAML:2.0:assertion", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sap.security.saml2.lib.jaxb.assertion;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
