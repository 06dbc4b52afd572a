/*
 * JAXB condition with no fields; only its presence as a OneTimeUse element in a ConditionsType
 * list carries meaning.
 */
package com.sap.security.saml2.lib.jaxb.assertion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OneTimeUseType")
public class OneTimeUseType
        extends ConditionAbstractType {


}
