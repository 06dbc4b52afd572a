/*
 * Empty abstract JAXB base for conditions; ConditionsType holds a list of its subclasses, such as
 * AudienceRestrictionType.
 */
package com.sap.security.saml2.lib.jaxb.assertion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConditionAbstractType")
public abstract class ConditionAbstractType {

}
