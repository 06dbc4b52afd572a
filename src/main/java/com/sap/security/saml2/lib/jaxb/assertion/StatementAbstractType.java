/*
 * Empty abstract JAXB base bound to the schema type StatementAbstractType, with field access.
 */
package com.sap.security.saml2.lib.jaxb.assertion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementAbstractType")
public abstract class StatementAbstractType {

}
