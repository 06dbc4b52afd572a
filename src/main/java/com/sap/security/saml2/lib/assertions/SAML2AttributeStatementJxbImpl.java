/*
 * Holds the attributes of a SAML 2.0 AttributeStatement in two separate lists: plain
 * SAML2Attribute and SAML2EncryptedAttribute. One constructor fills these lists from a parsed
 * AttributeStatementType, wrapping each JAXB child in SAML2AttributeJxbImpl or
 * SAML2EncryptedAttributeJxbImpl. The other constructor takes ready-made wrappers for generation.
 * convertToSAMLGenerator rebuilds the JAXB statement by converting every wrapper back in turn.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAttribute;
import com.sap.security.saml2.lib.jaxb.assertion.AttributeStatementType;
import com.sap.security.saml2.lib.jaxb.assertion.AttributeType;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

public class SAML2AttributeStatementJxbImpl implements SAML2AttributeStatement
{
  /*
   * the encrypted attributes
   */
  private List<SAML2EncryptedAttribute> encryptedAttributes = new ArrayList<SAML2EncryptedAttribute> ();

  /*
   * the plain attributes
   */
  private List<SAML2Attribute> attributes = new ArrayList<SAML2Attribute> ();
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement#convertToSAMLGenerator()
   */
  public AttributeStatementType convertToSAMLGenerator() throws SAML2Exception
  {
    // A new JAXB statement is built on each call, so the result does not follow later changes to
    // the lists.
    com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory ojf = new ObjectFactory();
    AttributeStatementType attributeStatement = ojf.createAttributeStatementType();
    // Plain attributes are emitted before encrypted ones, so the original interleaving is lost: a
    // parsed sequence A1, E1, A2 comes back as A1, A2, E1.
    for(SAML2Attribute att:attributes)
    {
      attributeStatement.getAttributeOrEncryptedAttribute().add(att.convertToSAMLGenerator());
    }
    for(SAML2EncryptedAttribute encAtt:encryptedAttributes)
    {
      attributeStatement.getAttributeOrEncryptedAttribute().add(encAtt.convertToSAMLGenerator());
    }
    return attributeStatement;
  }

  /**
   * Constructor used by the SAML2 stack when parsing existing SAML2 AttributeStatementType represented by JAXB classes 
   * @param attributeStatement the JAXB AttributeStatementType to be wrapped
   * @throws SAML2Exception Thrown if the specified attributeStatement is null
   */
  public SAML2AttributeStatementJxbImpl(AttributeStatementType attributeStatement) throws SAML2Exception
  {
    if(attributeStatement == null)
    {
      throw new SAML2Exception("The attribute statement cannot be null.");
    }
    
    // Children that are neither AttributeType nor EncryptedElementType are dropped without error.
    // An empty list yields a statement with no attributes, which the list constructor would
    // reject.
    List<Object> jaxbAttributes = attributeStatement.getAttributeOrEncryptedAttribute();
    if(jaxbAttributes != null)
    {
      for(Object jaxbAttribute:jaxbAttributes)
      {
        if(jaxbAttribute instanceof AttributeType)
        {
          attributes.add(new SAML2AttributeJxbImpl((AttributeType)jaxbAttribute));
        }
        else if(jaxbAttribute instanceof EncryptedElementType)
        {
          encryptedAttributes.add(new SAML2EncryptedAttributeJxbImpl((EncryptedElementType)jaxbAttribute));
        }
        // other element types are ignored
      }
    }
  }
  
  /**
   * Constructor for new SAML attributes statement - SAML attributes generation
   * @param attributesOrEncryptedAttributes List of attributes or encrypted attributes
   * @throws SAML2Exception Thrown when invalid params combination is supplied
   */
  public SAML2AttributeStatementJxbImpl(List attributesOrEncryptedAttributes) throws SAML2Exception
  {
    // Requires at least one entry; a null list and an empty list both fail.
    if(attributesOrEncryptedAttributes == null || attributesOrEncryptedAttributes.size() < 1)
    {
      throw new SAML2Exception("At least one attribute (plain or encrypted) must be specified in the attribute statement.");
    }
    
    for(Object att: attributesOrEncryptedAttributes)
    {
      if(att instanceof SAML2Attribute)
      {
        attributes.add((SAML2Attribute)att);
      }
      else if(att instanceof SAML2EncryptedAttribute)
      {
        encryptedAttributes.add((SAML2EncryptedAttribute)att);
      }
      else
      {
        // An entry of any other type, including null, aborts construction even when the entries
        // before it were valid.
        throw new SAML2Exception("Invalid attribute found: " + att + ". Must be instance either of SAML2Attribute or SAML2EncryptedAttribute");
      }
    }
  }  
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement#getAttributes()
   */
  @Override
  public List<SAML2Attribute> getAttributes()
  {
    // Both getters return the live lists, so changes made by callers alter what
    // convertToSAMLGenerator produces.
    return attributes;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement#getEncryptedAttributes()
   */
  @Override
  public List<SAML2EncryptedAttribute> getEncryptedAttributes()
  {
    return encryptedAttributes;
  }

}
