/**
 * Maps this package's XML bindings to the ECP profile namespace, with namespace-qualified local
 * elements.
 */
@XmlSchema(namespace = "urn:oasis:names:tc:SAML:2.0:profiles:SSO:ecp", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sap.security.saml2.lib.jaxb.profiles.sso.ecp;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
