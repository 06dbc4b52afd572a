package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.AnyType;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * @see com.sap.security.saml2.lib.interfaces.assertions.AnyType
 */
public class AnyTypeImpl implements AnyType {

    
    /**
     * Set only by the Element and String constructors. When set, it takes precedence over
     * jaxbElement in getContent.
     */
    private Element domElement;
    
    private JAXBElement<?> jaxbElement;
    
    /**
     * Constructs an instance of an element of unknown content based on the given JAXB element.
     * 
     * @param element JAXB element representing the content
     */
    public AnyTypeImpl(JAXBElement<?> element) {
        this.jaxbElement = element;
    }

    /**
     * Constructs an instance of an element of unknown content based on the given dom element.
     * 
     * @param element The dom element representing the content
     */
    public AnyTypeImpl(Element element) throws SAML2Exception {
       
        this.domElement = element;
    }
    
    /**
     * Constructs an instance of an element of unknown content based on the given String xml input which represents a dom element.
     *  
     * @param xml String representation of the content
     * @throws com.sap.security.saml2.lib.common.SAML2Exception if xml input does not represent a dom element
     */
    public AnyTypeImpl(String xml) throws SAML2Exception {
        
        Document doc = SAML2Utils.transformXMLtoDOM(xml);
        // Only the root element of the parsed document is kept.
        this.domElement = doc.getDocumentElement();
    }

    /**
     * Get the unknown content. Returns a dom element, unless the instance is constructed used JAXB element 
     * (when the first constructor is used for creating the object) in which case it returns the JAXB element.    
     * 
     * @return Object representing the unknown content
     * 
     */
    @Override
    public Object getContent() {
        
        // When the instance is built from a JAXB element, this field is null and the JAXB element
        // is returned. If the chosen constructor received null, the result is null.
        if(domElement != null) { 
            return domElement;
        }
        else return jaxbElement;
    }

}
