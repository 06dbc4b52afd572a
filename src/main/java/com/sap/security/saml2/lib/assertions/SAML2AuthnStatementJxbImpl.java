/*
 * Holds the data of a SAML 2.0 AuthnStatement as plain Java fields: the authentication instant,
 * session index and expiry, subject locality, and the parts of the authentication context. It is
 * built either from an instant, for generation, or from a parsed AuthnStatementType, and can be
 * changed through setters. convertToSAMLGenerator turns it back into JAXB and creates the optional
 * SubjectLocality and AuthnContext children only when one of their fields is set. Dates are
 * converted to and from XMLGregorianCalendar through SAML2Utils.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement;
import com.sap.security.saml2.lib.jaxb.assertion.AuthnContextType;
import com.sap.security.saml2.lib.jaxb.assertion.AuthnStatementType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.assertion.SubjectLocalityType;

import java.util.Date;
import java.util.List;

public class SAML2AuthnStatementJxbImpl implements SAML2AuthnStatement
{
  /*
   * authnInstant
   */
  private Date authnInstant;
  
  /*
   * session index 
   */
  private String sessionIndex;

  /*
   * date for session expiration
   */
  private Date sessionNotOnOrAfter;

  /*
   * subject locality address
   */
  private String subjectLocalityAddress;

  /*
   * subject locality DNS name
   */
  private String subjectLocalityDNSName;  

  /*
   * authn context class reference
   */
  private String authnContextClassRef;

  /*
   * authenticating authorities
   */
  private List<String> authenticatingAuthorities;

  /*
   * authn context declaration
   */
  private String authnContextDecl;

  /*
   * authn context declaration reference
   */
  private String authnContextDeclRef;

  /**
   * Constructor for a new authentication statement. Takes as a parameter
   * the time and date of the authentication; the current time is used if it is null.
   * @param authnInstant the instant of the authentication
   */
  public SAML2AuthnStatementJxbImpl(Date authnInstant)
  {
    // A null instant falls back to the time of construction, so a statement built this way always
    // has an instant.
    if (authnInstant == null)
    {
      this.authnInstant = new Date();
    }
    else
    {
      this.authnInstant = authnInstant;
    }
  }  
  
  /**
   * Creates the authentication statement from its SAML JAXB representation
   * @param authnStatement
   * @throws SAML2Exception
   */
  public SAML2AuthnStatementJxbImpl (AuthnStatementType authnStatement) throws SAML2Exception
  {
    if (authnStatement == null)
    {
      throw new SAML2Exception("The authnStatement cannot be null.");
    }
    
    // The instant and expiry are converted from XMLGregorianCalendar; every other field stays null
    // when the parsed element lacks it.
    this.authnInstant = SAML2Utils.convertXMLGregorianCalendarToDate(authnStatement.getAuthnInstant());
    this.sessionIndex = authnStatement.getSessionIndex();
    this.sessionNotOnOrAfter = SAML2Utils.convertXMLGregorianCalendarToDate(authnStatement.getSessionNotOnOrAfter());

    // SubjectLocality is optional; without it, both locality fields stay null.
    SubjectLocalityType subject = authnStatement.getSubjectLocality();
    if (subject != null)
    {
      this.subjectLocalityAddress = subject.getAddress();
      this.subjectLocalityDNSName = subject.getDNSName();
    }
    AuthnContextType context = authnStatement.getAuthnContext();
    if (context != null)
    {
      this.authnContextClassRef = context.getAuthnContextClassRef();
      List<String> jaxbAuthenticatingAuthorities = context.getAuthenticatingAuthority();
      // An empty authority list is left as null, so a parsed statement never holds an empty list
      // here. A non-empty list is stored as the JAXB object's own list, not as a copy.
      if (jaxbAuthenticatingAuthorities != null && jaxbAuthenticatingAuthorities.size() > 0)
      {
        this.authenticatingAuthorities = jaxbAuthenticatingAuthorities;
      }
      // The declaration is stored as the toString of the object JAXB produced for it, so any
      // structure it had is flattened to text.
      Object anyType = context.getAuthnContextDecl();
      if (anyType != null)
      {
        this.authnContextDecl = anyType.toString();
      }
      this.authnContextDeclRef = context.getAuthnContextDeclRef();
    }
  }
  
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getAuthnContextClassRef()
   */
  @Override
  public String getAuthnContextClassRef()
  {
    return this.authnContextClassRef;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getAuthnContextDecl()
   */
  @Override
  public String getAuthnContextDecl()
  {
    return this.authnContextDecl;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getAuthnContextDeclRef()
   */
  @Override
  public String getAuthnContextDeclRef()
  {
    return this.authnContextDeclRef;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getAuthnInstant()
   */
  @Override
  public Date getAuthnInstant()
  {
    return this.authnInstant;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getSessionIndex()
   */
  @Override
  public String getSessionIndex()
  {
    return this.sessionIndex;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getSessionNotOnOrAfter()
   */
  @Override
  public Date getSessionNotOnOrAfter()
  {
    return this.sessionNotOnOrAfter;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getSubjectLocalityAddress()
   */
  @Override
  public String getSubjectLocalityAddress()
  {
    return this.subjectLocalityAddress;
  }
  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getSubjectLocalityDNSName()
   */
  @Override
  public String getSubjectLocalityDNSName()
  {
    return this.subjectLocalityDNSName;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#setAuthnContextClassRef(java.lang.String)
   */
  @Override
  public void setAuthnContextClassRef(String uri)
  {
    this.authnContextClassRef = uri;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#getAuthenticatingAuthorities()
   */
  @Override
  public List<String> getAuthenticatingAuthorities()
  {
    return authenticatingAuthorities;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#setAuthenticatingAuthorities(java.util.List)
   */
  @Override
  public void setAuthenticatingAuthorities(List<String> authenticatingAuthorities)
  {
    // Stores the reference as given. Unlike parsing, an empty list is kept, and because it is
    // non-null it makes convertToSAMLGenerator create an AuthnContext with no authorities.
    this.authenticatingAuthorities = authenticatingAuthorities;
  }


  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#setAuthnContextDecl(java.lang.String)
   */
  @Override
  public void setAuthnContextDecl(String anyType)
  {
    this.authnContextDecl = anyType;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#setAuthnContextDeclRef(java.lang.String)
   */
  @Override
  public void setAuthnContextDeclRef(String uri)
  {
    this.authnContextDeclRef = uri;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#setSessionIndex(java.lang.String)
   */
  @Override
  public void setSessionIndex(String index)
  {
    this.sessionIndex = index;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#setSessionNotOnOrAfter(java.util.Date)
   */
  @Override
  public void setSessionNotOnOrAfter(Date date)
  {
    this.sessionNotOnOrAfter = date;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#setSubjectLocalityAddress(java.lang.String)
   */
  @Override
  public void setSubjectLocalityAddress(String address)
  {
    this.subjectLocalityAddress = address;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#setSubjectLocalityDNSName(java.lang.String)
   */
  @Override
  public void setSubjectLocalityDNSName(String dnsName)
  {
    this.subjectLocalityDNSName = dnsName;
  }

  /* (non-Javadoc)
   * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement#convertToSAMLGenerator()
   */
  @Override
  public AuthnStatementType convertToSAMLGenerator() throws SAML2Exception
  {
    com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory ojf = new ObjectFactory();
    // A new JAXB object is built on each call, so the result does not follow later changes to this
    // statement.
    AuthnStatementType authnStatement = ojf.createAuthnStatementType();
    
    try
	{
      // The instant is always converted, while SessionNotOnOrAfter is written only when it is set.
      authnStatement.setAuthnInstant(SAML2Utils.convertDateToXMLGregorianCalendar(this.authnInstant));
      authnStatement.setSessionIndex(this.sessionIndex);
      if (this.sessionNotOnOrAfter != null)
      {
        authnStatement.setSessionNotOnOrAfter(SAML2Utils.convertDateToXMLGregorianCalendar(this.sessionNotOnOrAfter));
      }
        
      // SubjectLocality is added when at least one of address or DNS name is set; the other one
      // may stay null on the element.
      if (this.subjectLocalityAddress != null || this.subjectLocalityDNSName != null)
      {
        SubjectLocalityType subject = ojf.createSubjectLocalityType();
        subject.setAddress(this.subjectLocalityAddress);
        subject.setDNSName(this.subjectLocalityDNSName);
        authnStatement.setSubjectLocality(subject);
      }
      // AuthnContext is created only if one of the four context fields is non-null. For example, a
      // statement with only a class reference yields a context holding just that reference.
      if (this.authnContextClassRef != null ||
          this.authnContextDecl != null ||
          this.authnContextDeclRef != null ||
          this.authenticatingAuthorities != null)
      {
        AuthnContextType context = ojf.createAuthnContextType();
        context.setAuthnContextClassRef(this.authnContextClassRef);
        // The declaration is passed in as the stored string, not as the object it was parsed from.
        context.setAuthnContextDecl(this.authnContextDecl);
        context.setAuthnContextDeclRef(this.authnContextDeclRef);
        if (this.authenticatingAuthorities != null)
        {
          // Authorities are appended into the new context's own list, so the stored list is not
          // shared with the output.
          context.getAuthenticatingAuthority().addAll(this.authenticatingAuthorities);
        }
        authnStatement.setAuthnContext(context);
      }
    } 
    catch (Exception e)
    {
      // Conversion errors of any kind are reported through the declared SAML2Exception, with the
      // cause attached.
      throw new SAML2Exception("Failed to convert to AuthnStatement", e);
    }
    return authnStatement;
  }
  
  public String toString() 
  {
    // Covers only the instant, class reference, authorities, session index and expiry, one per
    // line. Null fields print as empty text, so a statement with only an instant shows blank
    // values after the other labels.
    StringBuilder buffer = new StringBuilder(128);
    buffer.append("Authentication Statement \n")
          .append("  Authentication Instant: ")
          .append((authnInstant != null) ? authnInstant : "")
          .append("\n")
          .append("  Context: ")
          .append((authnContextClassRef != null) ? authnContextClassRef : "")
          .append("\n")
          .append("  Authenticating Authorities: ")
          .append((authenticatingAuthorities != null) ? authenticatingAuthorities : "")
          .append("\n")
          .append("  Session Index: ")
          .append((sessionIndex != null) ? sessionIndex : "")
          .append("\n")
          .append("  Session NotOnOrAfter: ")
          .append((sessionNotOnOrAfter != null) ? sessionNotOnOrAfter : "")
          .append("\n");
    return buffer.toString();
  }  
}
