package com.sap.security.saml2.lib.jaxb.assertion;

import com.sap.security.saml2.lib.jaxb.xmldsig.KeyInfoType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Confirmation data that carries KeyInfo elements. It inherits content, attributes and time bounds
 * from SubjectConfirmationDataType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyInfoConfirmationDataType", propOrder = {"keyInfo"})
public class KeyInfoConfirmationDataType
        extends SubjectConfirmationDataType {

    @XmlElement(name = "KeyInfo", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected List<KeyInfoType> keyInfo;

    /**
     * Gets the value of the keyInfo property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the keyInfo property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKeyInfo().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link KeyInfoType }
     *
     *
     */
    public List<KeyInfoType> getKeyInfo() {
        // Created on first access, so data without KeyInfo reads back as an empty, live list.
        if (keyInfo == null) {
            keyInfo = new ArrayList<KeyInfoType>();
        }
        return this.keyInfo;
    }

}
