package com.sap.security.saml2.lib.jaxb.xmlenc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory for the XML-Enc bindings. It declares xenc:EncryptedData, the root element that an
 * encrypted DOM node is unmarshalled from.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _EncryptedData_QNAME = new QName("http://www.w3.org/2001/04/xmlenc#", "EncryptedData");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.sap.security.saml2.lib.jaxb.xmlenc
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link EncryptedDataType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2001/04/xmlenc#", name = "EncryptedData")
    public JAXBElement<EncryptedDataType> createEncryptedData(EncryptedDataType value) {
        return new JAXBElement<EncryptedDataType>(_EncryptedData_QNAME, EncryptedDataType.class, null, value);
    }

}
