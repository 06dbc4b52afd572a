package com.sap.security.saml2.lib.jaxb.assertion;

import com.sap.security.saml2.lib.jaxb.xmlenc.EncryptedDataType;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of the SAML EncryptedElementType (EncryptedID, EncryptedAssertion,
 * EncryptedAttribute, NewEncryptedID). xenc:EncryptedData comes first, then any xenc:EncryptedKey.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptedElementType", propOrder = {"encryptedData", "encryptedKey"})
public class EncryptedElementType {

    @XmlElement(name = "EncryptedData", namespace = "http://www.w3.org/2001/04/xmlenc#", required = true)
    protected EncryptedDataType encryptedData;
    // No typed EncryptedKey binding exists: as xs:anyType each key unmarshals to a DOM element and
    // is written back with its attributes and children.
    @XmlElement(name = "EncryptedKey", namespace = "http://www.w3.org/2001/04/xmlenc#")
    protected List<Object> encryptedKey;

    /**
     * Sets the value of the encryptedData property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptedDataType }
     *     
     */
    public void setEncryptedData(EncryptedDataType value) {
        this.encryptedData = value;
    }
}
