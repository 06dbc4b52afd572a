/*
 * Models a single SAML 2.0 Attribute as plain Java fields and converts it to and from the JAXB
 * AttributeType. An instance is built either from a non-empty name or by copying the fields of a
 * parsed AttributeType. Setters then fill in the name format, friendly name, values and extra XML
 * attributes, and the X.500 profile Encoding attribute is kept in the same map as those extra
 * attributes. convertToSAMLGenerator builds a fresh JAXB object from this state. encrypt passes
 * that object through DOM marshalling and XML encryption to produce a
 * SAML2EncryptedAttributeJxbImpl.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAttribute;
import com.sap.security.saml2.lib.jaxb.assertion.AttributeType;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.xmlenc.EncryptedDataType;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryptionManager;

import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SAML2AttributeJxbImpl implements SAML2Attribute
{  
  private String name;
  private String nameFormat;
  private String friendlyName;
  /**
   * Extra XML attributes keyed by qualified name. The JAXB constructor replaces this HashMap with
   * the map returned by the parsed AttributeType, and the X.500 Encoding attribute is stored here
   * too.
   */
  private Map<QName, String> otherAttributes = new HashMap<QName, String>();
  /**
   * Attribute values in insertion order; within this class the list is only appended to, never
   * replaced or cleared.
   */
  List<Object> attributeValues = new ArrayList<Object> ();
  
  private static final Logger logger = LoggerFactory.getLogger(SAML2AttributeJxbImpl.class);
  private static final String X509_LDAP_PROFILE_NAMESPACE = "urn:oasis:names:tc:SAML:2.0:profiles:attribute:X500";
  private static final String X509_LDAP_PROFILE_ENCODING_ATTRIBUTE = "Encoding";
  
  /**
   * Constructor for a plain SAML2 attribute 
   * @param name
   * @throws SAML2Exception
   */
  public SAML2AttributeJxbImpl(String name) throws SAML2Exception
  {
    // Null and the empty string are both rejected, so an attribute created through this
    // constructor always has a name.
    if(name == null || name.length() < 1)
    {
      throw new SAML2Exception("Invalid name: " + name);
    }

    this.name = name;
    if(logger.isDebugEnabled())
    {
      logger.debug("SAML2 attribute with name: {} is created", name);
    }
  }
  
  /**
   * Constructor used by the SAML2 stack when parsing existing SAML2 attribute represented by JAXB classes
   * @param attribute
   * @throws SAML2Exception
   */
  public SAML2AttributeJxbImpl(AttributeType attribute) throws SAML2Exception
  {
    if(attribute == null)
    {
      throw new SAML2Exception("The attribute cannot be null.");
    }
    // Fields are taken from the parsed element as given; unlike the name constructor, the name is
    // not checked for emptiness here.
    this.name = attribute.getName();
    this.nameFormat = attribute.getNameFormat();
    this.friendlyName = attribute.getFriendlyName();
    // The field now refers to the map returned by the JAXB object instead of a private HashMap, so
    // later addOtherXMLAttribute or setX509Encoding calls write into that map.
    this.otherAttributes = attribute.getOtherAttributes();
    // Values are appended into this object's own list, so later additions through
    // setAttributeValues do not grow the parsed element's value list.
    this.attributeValues.addAll(attribute.getAttributeValue());
  }
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#convertToSAMLGenerator()
   */
  public AttributeType convertToSAMLGenerator() throws SAML2Exception
  {
    com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory ojf = new ObjectFactory();
    AttributeType attribute = ojf.createAttributeType();
    
    attribute.setName(this.name);
    attribute.setNameFormat(this.nameFormat);
    attribute.setFriendlyName(this.friendlyName);
    // The JAXB getters return live collections, so entries are added into them; null or empty
    // sources are skipped and leave those collections untouched.
    if (otherAttributes != null && otherAttributes.size() > 0)
    {
      attribute.getOtherAttributes().putAll(this.otherAttributes);
    }
    if (this.attributeValues != null && this.attributeValues.size() > 0)
    {
      attribute.getAttributeValue().addAll(this.attributeValues);
    }    
    return attribute;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#addOtherXMLAttribute(javax.xml.namespace.QName, java.lang.String)
   */
  public void addOtherXMLAttribute(QName name, String value)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("Added other XML attribute with name: {} and value: {} ", name, value);
    }
    // A repeated name overwrites the earlier value, because the map holds one value per QName.
    otherAttributes.put(name, value);
  }
  
  /**
   * Encrypts this attribute with the supplied public key and the specified XML encryption algorithm
   * @param recepientPublicKey public key to be used for encryption
   * @param algorithmURI XML encryption algorithm
   * @return the encrypted attribute
   * @throws SAML2Exception Thrown when the encryption fails
   */
  public SAML2EncryptedAttribute encrypt(Key recepientPublicKey, String algorithmURI) throws SAML2Exception
  {
    // Steps: convert to a fresh AttributeType, wrap it as an Attribute element, and marshal it
    // into its own DOM document. Then encrypt the document element with the given key and
    // algorithm URI, unmarshal the resulting EncryptedData, and place it in an
    // EncryptedElementType. Any exception along the way, including a failed cast of the encrypted
    // node to Element, surfaces as a SAML2Exception.
    try
    {
      com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory ojf = new ObjectFactory();
      // create JAXB attribute type
      AttributeType attributeType = this.convertToSAMLGenerator();
      // create JAXB attribute element
      JAXBElement<AttributeType> attributeJaxbElement = ojf.createAttribute(attributeType);
      // marshal to DOM
      Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(attributeJaxbElement);
      // The root of the freshly marshalled document is the Attribute element itself, so exactly
      // that element is encrypted.
      Element toEncrypt = doc.getDocumentElement();
      // encrypt DOM
      Node encryptedDOMNode = XMLEncryptionManager.getXMLEncryptionInstance().encrypt(toEncrypt, recepientPublicKey, algorithmURI);
      // unmarshal encryption DOM to JAXB
      JAXBElement<EncryptedDataType> jaxbElement = SAML2JAXBUtils.unmarshalAssertionTokenFromDOM((Element)encryptedDOMNode);
      // create a JAXB encrypted data element type
      EncryptedElementType jaxbEncryptedElement = ojf.createEncryptedElementType();
      // Only the EncryptedData is set on the wrapper; nothing else is added to it in this method.
      jaxbEncryptedElement.setEncryptedData(jaxbElement.getValue());
      // create new SAML2EncryptedAttribute with the jaxb encrypted attribute
      SAML2EncryptedAttributeJxbImpl encAttr = new SAML2EncryptedAttributeJxbImpl(jaxbEncryptedElement);
      return encAttr;
    }
    catch(Exception e)
    {
      throw new SAML2Exception("Failed to encrypt the SAML2 assertion", e);
    }
  }
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#getAttributeValues()
   */
  public List<Object> getAttributeValues()
  {
    // Returns the live list, so a caller that modifies it changes what convertToSAMLGenerator
    // emits later.
    return attributeValues;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#getFriendlyName()
   */
  public String getFriendlyName()
  {
    return friendlyName;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#getName()
   */
  public String getName()
  {
    return name;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#getNameFormat()
   */
  public String getNameFormat()
  {
    return nameFormat;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#getOtherXMLAttributes()
   */
  public Map<QName, String> getOtherXMLAttributes()
  {
    // Returns the live map, which also holds the X.500 Encoding attribute once it has been set.
    return otherAttributes;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#setAttributeValues(java.util.List)
   */
  public void setAttributeValues(List<Object> values)
  {
    // Values are appended, not replaced: with [a] already held, passing [b, c] gives [a, b, c].
    // Null or empty input changes nothing.
    if(values != null && values.size() > 0)
    {
      if(logger.isDebugEnabled())
      {
        logger.debug("Added attribute values: " + values);
      }
      attributeValues.addAll(values);
    }
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#setFriendlyName(java.lang.String)
   */
  public void setFriendlyName(String friendlyName)
  {
    this.friendlyName = friendlyName;
    if(logger.isDebugEnabled())
    {
      logger.debug("Friendly name is set to: " + friendlyName);
    }
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#setNameFormat(java.lang.String)
   */
  public void setNameFormat(String uri)
  {
    this.nameFormat = uri;
    if(logger.isDebugEnabled())
    {
      logger.debug("Name format is set to: " + uri);
    }
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#getX509Encoding()
   */
  public String getX509Encoding()
  {
    // Keys are matched by namespace URI and local part, so the prefix of a stored key does not
    // matter; returns null when no such key exists.
    Set<QName> attributeNames = otherAttributes.keySet();
    for (QName name: attributeNames)
    {
      if (X509_LDAP_PROFILE_NAMESPACE.equals(name.getNamespaceURI()) &&
          X509_LDAP_PROFILE_ENCODING_ATTRIBUTE.equals(name.getLocalPart()))
      {
        return otherAttributes.get(name);
      }
    }
    return null;
  }  
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute#setX509Encoding(java.lang.String)
   */
  public void setX509Encoding(String encoding)
  {
    // A null encoding leaves any earlier value in place. A non-null one replaces it, because the
    // same QName key is used each time.
    if (encoding != null)
    {
      QName x509Encoding = new QName(X509_LDAP_PROFILE_NAMESPACE, X509_LDAP_PROFILE_ENCODING_ATTRIBUTE);
      otherAttributes.put(x509Encoding, encoding);
      if(logger.isDebugEnabled())
      {
        logger.debug("X509 Encoding attribute is set to: " + encoding);
      }
    }
    else 
    {
      if(logger.isDebugEnabled())
      {
        logger.debug("X509 Encoding attribute is not set because the specified encoding is null");
      }
    }  
  }  

}
