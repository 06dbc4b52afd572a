package com.sap.security.saml2.lib.jaxb.protocol;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * AuthN context comparison type 
 * 
 */
@XmlType(name = "AuthnContextComparisonType")
@XmlEnum
public enum AuthnContextComparisonType {

    @XmlEnumValue("exact")
    EXACT("exact"),
    @XmlEnumValue("minimum")
    MINIMUM("minimum"),
    @XmlEnumValue("maximum")
    MAXIMUM("maximum"),
    @XmlEnumValue("better")
    BETTER("better");
    private final String value;

    AuthnContextComparisonType(String v) {
        value = v;
    }

    /**
     * Gets the XML value of this constant.
     * 
     * @return
     *     the value written in the Comparison attribute
     */
    public String value() {
        return value;
    }

    /**
     * Gets the constant for an XML value.
     * 
     * @param v
     *     the value of the Comparison attribute
     * @return
     *     the matching constant
     * @throws IllegalArgumentException
     *     if no constant has this value
     */
    public static AuthnContextComparisonType fromValue(String v) {
        for (AuthnContextComparisonType c: AuthnContextComparisonType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
