package com.sap.security.saml2.lib.jaxb.xmlenc;

import com.sap.security.saml2.lib.jaxb.xmldsig.KeyInfoType;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Encrypted type 
 * 
 * Encryption and decryption work on the DOM. EncryptionMethod is xs:anyType: it unmarshals to a
 * DOM element and is written back with its attributes and children. ds:KeyInfo is typed; it keeps
 * an embedded xenc:EncryptedKey. CipherData and EncryptionProperties are kept by a lax
 * XmlAnyElement, as DOM elements. That wildcard also makes the JAXB runtime load this package's
 * ObjectFactory (it does so only for packages with a reference property), so that a context
 * knows the xenc:EncryptedData root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EncryptedType", propOrder = {
    "encryptionMethod",
    "keyInfo",
    "cipherDataAndEncryptionProperties"
})
@XmlSeeAlso({
    EncryptedDataType.class
})
public abstract class EncryptedType {

    @XmlElement(name = "EncryptionMethod")
    protected Object encryptionMethod;
    @XmlElement(name = "KeyInfo", namespace = "http://www.w3.org/2000/09/xmldsig#")
    protected KeyInfoType keyInfo;
    @XmlAnyElement(lax = true)
    protected List<Object> cipherDataAndEncryptionProperties;
    @XmlAttribute(name = "Id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    @XmlAttribute(name = "Type")
    protected String type;
    @XmlAttribute(name = "MimeType")
    protected String mimeType;
    @XmlAttribute(name = "Encoding")
    protected String encoding;

}
