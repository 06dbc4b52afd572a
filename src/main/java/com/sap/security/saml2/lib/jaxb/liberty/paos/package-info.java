/**
 * Puts this package's types and elements in the urn:liberty:paos:2003-08 namespace, with local
 * elements namespace-qualified.
 */
@XmlSchema(namespace = "urn:liberty:paos:2003-08", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sap.security.saml2.lib.jaxb.liberty.paos;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
