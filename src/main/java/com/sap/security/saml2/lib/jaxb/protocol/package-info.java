/**
 * Maps this package's XML bindings to the SAML protocol namespace, with namespace-qualified local
 * elements.
 */
@XmlSchema(namespace = "urn:oasis:names:tc:SAML:2.0:protocol", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sap.security.saml2.lib.jaxb.protocol;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
