/*
 * Holds a SAML 2.0 assertion as plain fields, filled either from constructor arguments and setters
 * or by parse() reading a JAXB AssertionType that was built from XML text, a DOM element or a
 * ready object. convertToSAMLGenerator rebuilds a JAXB tree from those fields, and generate
 * marshals that tree to text. sign marshals the tree to DOM with an empty Signature, lets the XML
 * signer fill it, then caches the signed text, DOM and re-read JAXB tree; from then on generate
 * and convertToSAMLGenerator return the cached forms, so later setter calls no longer change the
 * output. encrypt uses the signed DOM when the assertion is signed and a freshly marshalled one
 * otherwise. The trace and principal-propagation strings are built lazily and cached, taken from
 * the original text, then the signed text, then the DOM.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AttributeStatement;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedAssertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NonStandardDefinedCondition;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2ProxyRestriction;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SignatureKeyInfo;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation;
import com.sap.security.saml2.lib.jaxb.assertion.AssertionType;
import com.sap.security.saml2.lib.jaxb.assertion.AttributeStatementType;
import com.sap.security.saml2.lib.jaxb.assertion.AudienceRestrictionType;
import com.sap.security.saml2.lib.jaxb.assertion.AuthnStatementType;
import com.sap.security.saml2.lib.jaxb.assertion.ConditionAbstractType;
import com.sap.security.saml2.lib.jaxb.assertion.ConditionsType;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.assertion.OneTimeUseType;
import com.sap.security.saml2.lib.jaxb.assertion.ProxyRestrictionType;
import com.sap.security.saml2.lib.jaxb.assertion.StatementAbstractType;
import com.sap.security.saml2.lib.jaxb.assertion.SubjectConfirmationType;
import com.sap.security.saml2.lib.jaxb.assertion.SubjectType;
import com.sap.security.saml2.lib.jaxb.xmldsig.KeyInfoType;
import com.sap.security.saml2.lib.jaxb.xmldsig.SignatureType;
import com.sap.security.saml2.lib.jaxb.xmlenc.EncryptedDataType;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryptionManager;
import com.sap.security.saml2.lib.xmlsecurity.XMLSignature;
import com.sap.security.saml2.lib.xmlsecurity.XMLSignatureManager;

import java.io.StringWriter;
import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SAML2AssertionJxbImpl implements SAML2Assertion {

	// Signed assertion, set after signing
	private AssertionType signedAssertionJxb;
	/**
	 * Written as the ID attribute and also passed to the signer as the reference identifier in
	 * sign().
	 */
	private String id;
	private String version;
	private Date issueInstant;
	private SAML2NameID issuer;
	/**
	 * Flattened audience values from every AudienceRestriction parsed; null when no Conditions
	 * element was parsed and no setter was called.
	 */
	private List<String> conditionsAudienceRestriction;
	private Date conditionsNotBefore;
	private Date conditionsNotOnOrAfter;
	private boolean conditionsOneTimeUse;
	private SAML2ProxyRestriction conditionsProxyRestriction;
	/**
	 * Holds both typed ConditionAbstractType extensions and untyped unknown conditions wrapped in
	 * AnyTypeImpl; convertToSAMLGenerator puts each back into the JAXB list it came from by
	 * checking its runtime type.
	 */
	private List<SAML2NonStandardDefinedCondition> conditionsNonStandardDefined;	
	private List<SAML2AuthnStatement> authnStatements;
	private List<SAML2AttributeStatement> attributeStatements;
	/**
	 * parse() may set both this and encryptedSubjectNameId if the Subject carries both, while the
	 * two setters keep them mutually exclusive.
	 */
	private SAML2NameID subjectNameId;
	private SAML2EncryptedNameID encryptedSubjectNameId;
	private List<SAML2SubjectConfirmation> subjectConfirmations;

	/**
	 * Set by parse() only because a Signature element is present, or by sign(); it says nothing
	 * about whether the signature verifies.
	 */
	private boolean isSigned;
	/**
	 * Filled only from a parsed signature's KeyInfo; sign() leaves it unchanged.
	 */
	private SAML2SignatureKeyInfo signatureKeyInfo;
	
	/**
	 * The element given to the DOM constructors, or the signed DOM after sign(), or built on
	 * demand from assertionXML by getSignedAssertion().
	 */
	private Element signedAssertionElement;
	/**
	 * Only sign() sets this; once set, generate() returns it instead of marshalling the fields.
	 */
	private String signedAssertionXML;
	private String assertionXML; // The original XML from which the assertion is parsed (for Assertions parsed from XML)
	
	// The cached XML representration of the assertion which is
	// used for logging/trace
	private String xmlRepresentationForTrace;
	// The cached XML representration of the assertion which is
	// used for making the principle propagation assertion
	private String xmlRepresentationForPrinciplePropagation;
						
	/**
	 * Passed to the signer as is, so it only takes effect when setDigestAlgorithm is called before
	 * sign(); it stays null otherwise.
	 */
	private String digestAlgorithm;
	
	private static final Logger logger = LoggerFactory.getLogger(SAML2AssertionJxbImpl.class);
	/**
	 * This constructor is for someone who wants to create a SAML2 assertion
	 * from scratch.
	 * 
	 * @param id StrID is mandatory.
	 * @param version Version is mandatory. 
	 * @param issueInstant
	 * @param issuer
	 * @param authnStatements
	 */
	public SAML2AssertionJxbImpl(String id, String version, Date issueInstant,
			SAML2NameID issuer, List<SAML2AuthnStatement> authnStatements) {
		// No parse happens here, so attribute statements, conditions and subject stay null until
		// their setters are called, and no Conditions or Subject element is generated before that.
		this.id = id;
		this.version = version;
		// A null issue instant is replaced by the current time, so an assertion built this way
		// always gets an IssueInstant.
		if (issueInstant != null) {
			this.issueInstant = issueInstant;
		} else {
			this.issueInstant = new Date();
		}
		this.issuer = issuer;
		this.authnStatements = authnStatements;
	}

	/**
	 * This constructor is for someone who wants to create a SAML2 assertion
	 * from an XML document.
	 * 
	 * @param assertionXML
	 *            The assertion content (the entire <Assertion> element) as XML
	 *            string.
	 * @throws SAML2Exception
	 */
	public SAML2AssertionJxbImpl(String assertionXML) throws SAML2Exception {
		// The text is kept so the trace and propagation strings reuse it unchanged and the DOM can
		// be built later by getSignedAssertion().
		this.assertionXML = assertionXML;
		JAXBElement<Object> jaxbElement = SAML2JAXBUtils.unmarshalAssertionTokenFromText(assertionXML);
		Object object = jaxbElement.getValue();
		// The unmarshaller can return other root types; anything that is not an Assertion is
		// rejected.
		if (object instanceof AssertionType) {
			AssertionType assertion = (AssertionType) object;
			parse(assertion);
		} else {
			throw new SAML2Exception("Invalid type. Must be \"Assertion\".");
		}
	}

	/**
	 * This constructor is for someone who wants to create a SAML2 assertion
	 * from a DOM element.
	 * 
	 * @param element
	 *            The entire <Assertion> element as a DOM element.
	 * @throws SAML2Exception
	 */
	public SAML2AssertionJxbImpl(Element element) throws SAML2Exception {
		// The original DOM is kept so validateSignature checks the element as received rather than
		// a re-marshalled copy whose bytes may differ.
		this.signedAssertionElement = element;
		JAXBElement<Object> jaxbElement = SAML2JAXBUtils
				.unmarshalAssertionTokenFromDOM(element);
		Object object = jaxbElement.getValue();
		if (object instanceof AssertionType) {
			AssertionType assertion = (AssertionType) object;
			parse(assertion);
		} else {
			throw new SAML2Exception("Invalid type. Must be \"Assertion\".");
		}
	}
	
	/**
	 * This constructor is for use in the case when we have all info for the SAML2 assertion.
	 * 
	 * @param assertion The assertion object.
	 * @param signedAssertionElement The DOM representation of the signed assertion.
	 */
	public SAML2AssertionJxbImpl(AssertionType assertion, Element signedAssertionElement) throws SAML2Exception {
		// signedAssertionElement may be null here; only the JAXB object is required.
		if (assertion == null) {
			throw new SAML2Exception("The assertion cannot be null.");
		}
		this.signedAssertionElement = signedAssertionElement;
		parse(assertion);

	}	
	
	/**
	 * Copies the JAXB assertion into the fields; called by every constructor that takes existing
	 * data, and it does not verify the signature.
	 */
	private void parse(AssertionType assertion) throws SAML2Exception {
		this.id = assertion.getID();
		this.version = assertion.getVersion();

		// issueInstant
		issueInstant = SAML2Utils.convertXMLGregorianCalendarToDate(assertion.getIssueInstant());

		// issuer
		NameIDType iss = assertion.getIssuer();
		if (iss != null)
			this.issuer = new SAML2NameIDJxbImpl(iss);

		// Authn statements and attribute statements
		List<StatementAbstractType> statements = assertion.getStatementOrAuthnStatementOrAuthzDecisionStatement();
		// Both statement lists are created together, so a parsed assertion with only authn
		// statements still has an empty, non-null attribute statement list.
		if (statements != null) {
			authnStatements = new ArrayList<SAML2AuthnStatement>();
			attributeStatements = new ArrayList<SAML2AttributeStatement>();
			// Statement types other than authn and attribute statements, such as authorization
			// decisions, are skipped and are not written back by convertToSAMLGenerator.
			for (StatementAbstractType statement : statements) {
				if (statement instanceof AuthnStatementType) {
					SAML2AuthnStatementJxbImpl authn = new SAML2AuthnStatementJxbImpl(
							(AuthnStatementType) statement);
					authnStatements.add(authn);
				} else if (statement instanceof AttributeStatementType) {
					SAML2AttributeStatement attrStatement = new SAML2AttributeStatementJxbImpl(
							(AttributeStatementType) statement);
					attributeStatements.add(attrStatement);
				}

			}
		}
		
		ConditionsType conditions =  assertion.getConditions();
		if(conditions != null) {
			// These lists are created whenever a Conditions element exists, even an empty one;
			// since convertToSAMLGenerator tests the audience list for null, a parsed empty
			// Conditions element is written back as an empty Conditions element.
			this.conditionsAudienceRestriction = new ArrayList<String>();
			this.conditionsNonStandardDefined = new ArrayList<SAML2NonStandardDefinedCondition>();
			List<ConditionAbstractType> abstractConditions = conditions.getConditionOrAudienceRestrictionOrOneTimeUse();
			for(ConditionAbstractType abstractCondition : abstractConditions) {
				
				//Standard defined Conditions
				if(abstractCondition instanceof AudienceRestrictionType) {
					AudienceRestrictionType restriction = (AudienceRestrictionType) abstractCondition;
					List<String> audiences = restriction.getAudience();
					if (audiences != null) {
						this.conditionsAudienceRestriction.addAll(audiences);
					}
				}
				else if(abstractCondition instanceof OneTimeUseType) {
					// Repeated OneTimeUse elements collapse into this single flag.
					this.conditionsOneTimeUse = true;
				}
				else if(abstractCondition instanceof ProxyRestrictionType) {
					// If several ProxyRestriction elements occur, the last one overwrites the
					// earlier ones.
					this.conditionsProxyRestriction = new SAML2ProxyRestrictionJxbImpl((ProxyRestrictionType) abstractCondition);
				}
				//User defined Conditions
				else {
					this.conditionsNonStandardDefined.add(new SAML2NonStandardDefinedConditionJxbImpl(abstractCondition));
				}			
			}
			
			// Unknown conditions are kept only when they are DOM elements or JAXB elements; other
			// object types in this list are skipped.
			List<Object> unknownConditions = conditions.getUnknownCondition();
			for(Object obj : unknownConditions) {
				if (obj instanceof Element) {
					this.conditionsNonStandardDefined.add(new SAML2NonStandardDefinedConditionJxbImpl(new AnyTypeImpl((Element) obj)));
					continue;
				}
				if (obj instanceof JAXBElement<?>) {
					this.conditionsNonStandardDefined.add(new SAML2NonStandardDefinedConditionJxbImpl(new AnyTypeImpl((JAXBElement<?>) obj)));
					continue;
				}
			}
			
			this.conditionsNotBefore = SAML2Utils.convertXMLGregorianCalendarToDate(conditions.getNotBefore());	
			this.conditionsNotOnOrAfter = SAML2Utils.convertXMLGregorianCalendarToDate(conditions.getNotOnOrAfter());
		}
		
		//Subject
		SubjectType subject = assertion.getSubject();
		// A missing Subject leaves the name ID, encrypted name ID and confirmation fields null.
		if (subject != null) {
			NameIDType nameId = subject.getNameID();
			if (nameId != null)
				this.subjectNameId = new SAML2NameIDJxbImpl(nameId);
			
			EncryptedElementType enType = subject.getEncryptedID();
			if (enType != null)
				this.encryptedSubjectNameId = new SAML2EncryptedNameIDJxbImpl(enType);
			
			List<SubjectConfirmationType> confirmations = subject
					.getSubjectConfirmation();
			if (confirmations != null) {
				this.subjectConfirmations = new ArrayList<SAML2SubjectConfirmation>();
				for (SubjectConfirmationType confirmation : confirmations) {
					// Null entries in the JAXB confirmation list are dropped.
					if (confirmation != null)
						this.subjectConfirmations
								.add(new SAML2SubjectConfirmationJxbImpl(
										confirmation));
				}
			}
		}
		
		// Signature
		SignatureType signature = assertion.getSignature();
		if (signature != null) {
			this.isSigned = true;
			// KeyInfo is optional inside a signature, so isSigned can be true while
			// signatureKeyInfo stays null.
			KeyInfoType jaxbKeyInfo = signature.getKeyInfo();
			if (jaxbKeyInfo != null) {
				this.signatureKeyInfo = new SAML2SignatureKeyInfoImpl(jaxbKeyInfo);
			}
		}
	}	
	
	@Override
	public AssertionType convertToSAMLGenerator() throws SAML2Exception {
		
		//Already signed
		if(signedAssertionJxb != null) {
			return signedAssertionJxb;
		}
		
		//For generating
		ObjectFactory factory = new ObjectFactory();
		// Fields are copied in fixed order: ID, version, issue instant, issuer, statements,
		// conditions, subject.
		AssertionType assertion = factory.createAssertionType();
		try {
			assertion.setID(this.id);
			assertion.setVersion(this.version);
			if (this.issueInstant != null) {
                assertion.setIssueInstant(SAML2Utils.convertDateToXMLGregorianCalendar(this.issueInstant));
			}
			if (this.issuer != null) {
				assertion.setIssuer(this.issuer.convertToSAMLGenerator());
			}

			// authn statements
			if (this.authnStatements != null) {
				for (SAML2AuthnStatement statement : this.authnStatements) {
					// The cast requires the Jxb implementation; any other implementation fails
					// here and the catch below turns that into a SAML2Exception.
					AuthnStatementType jaxbStatement = ((SAML2AuthnStatementJxbImpl) statement).convertToSAMLGenerator();
					if (jaxbStatement != null) {
						// Authn statements are always added before attribute statements, so their
						// original interleaving is not kept.
						assertion.getStatementOrAuthnStatementOrAuthzDecisionStatement().add(jaxbStatement);
					}
				}
			}
			// attribute statements
			if (this.attributeStatements != null) {
				for (SAML2AttributeStatement statement : this.attributeStatements) {
					AttributeStatementType jaxbStatement = ((SAML2AttributeStatementJxbImpl) statement).convertToSAMLGenerator();
					if (jaxbStatement != null) {
						assertion.getStatementOrAuthnStatementOrAuthzDecisionStatement().add(jaxbStatement);
					}
				}
			}

			// A Conditions element is built when any condition field is set; an empty audience
			// list still triggers it because only null is tested, while an empty non-standard list
			// alone does not.
			if(this.conditionsAudienceRestriction != null || this.conditionsNotBefore !=null || this.conditionsOneTimeUse == true || this.conditionsNotOnOrAfter!=null || this.conditionsProxyRestriction!=null
					|| (this.conditionsNonStandardDefined != null && this.conditionsNonStandardDefined.size() > 0)) {
				ConditionsType conditions = factory.createConditionsType();
				if (this.conditionsNotBefore != null)
					conditions.setNotBefore(SAML2Utils.convertDateToXMLGregorianCalendar(this.conditionsNotBefore));
				
				if (this.conditionsNotOnOrAfter != null)
					conditions.setNotOnOrAfter(SAML2Utils.convertDateToXMLGregorianCalendar(this.conditionsNotOnOrAfter));
				
				// Child conditions are always written in the order OneTimeUse,
				// AudienceRestriction, ProxyRestriction, then the non-standard ones, whatever their
				// order was when parsed.
				if (this.conditionsOneTimeUse == true) {
					OneTimeUseType oneTimeUse = factory.createOneTimeUseType();
					conditions.getConditionOrAudienceRestrictionOrOneTimeUse().add(oneTimeUse);
				}
				
				// An empty audience list produces no AudienceRestriction, so the Conditions
				// element may end up with only its date attributes or with no content at all.
				if (this.conditionsAudienceRestriction != null && this.conditionsAudienceRestriction.size() > 0) {
					AudienceRestrictionType audience = factory.createAudienceRestrictionType();
					audience.getAudience().addAll(this.conditionsAudienceRestriction);
					conditions.getConditionOrAudienceRestrictionOrOneTimeUse().add(audience);
				}
				
				if (this.conditionsProxyRestriction != null) {
					// The cast relies on the proxy restriction's generator returning a
					// ProxyRestrictionType.
					ProxyRestrictionType proxyRestriction = (ProxyRestrictionType) this.conditionsProxyRestriction.convertToSAMLGenerator();
					conditions.getConditionOrAudienceRestrictionOrOneTimeUse().add(proxyRestriction);
				}
				
				if (this.conditionsNonStandardDefined != null) {
					for (SAML2NonStandardDefinedCondition nonStandard : this.conditionsNonStandardDefined) {
						// Mirrors parse(): typed conditions return to the typed list, and wrapped
						// DOM or JAXB elements go to the unknown-condition list.
						Object condition = ((SAML2NonStandardDefinedConditionJxbImpl) nonStandard).getCondition();
						if (condition instanceof ConditionAbstractType) {
							conditions.getConditionOrAudienceRestrictionOrOneTimeUse().add((ConditionAbstractType) condition);
						} else {
							conditions.getUnknownCondition().add(condition);
						}
					}
				}
				
				assertion.setConditions(conditions);
			}			
			
			// A Subject is built when any subject field is non-null; an empty confirmation list
			// alone still yields an empty Subject element.
			if (this.subjectNameId != null || this.encryptedSubjectNameId!=null || this.subjectConfirmations != null) {
				SubjectType subject = factory.createSubjectType();
				if (this.subjectNameId != null) {
					subject.setNameID(this.subjectNameId
							.convertToSAMLGenerator());
				}
				if (this.encryptedSubjectNameId != null) {
					subject.setEncryptedID(((SAML2EncryptedNameIDJxbImpl) this.encryptedSubjectNameId)
							.convertToSAMLGenerator());
				}
				if (this.subjectConfirmations != null) {
					for (SAML2SubjectConfirmation confirmation : this.subjectConfirmations) {
						if (confirmation != null) {
							SubjectConfirmationType jaxbConfirmation = ((SAML2SubjectConfirmationJxbImpl) confirmation)
									.convertToSAMLGenerator();
							if (jaxbConfirmation != null)
								subject.getSubjectConfirmation().add(
										jaxbConfirmation);
						}
					}
				}
				assertion.setSubject(subject);
			}
			
			return assertion;
			
		} catch (Exception e) {
			throw new SAML2Exception("Failed to convert to Assertion", e);
		}
	}
	
	@Override
	public String generate() throws SAML2Exception {
		// Once signed, the exact text produced by the signer is returned so the signature stays
		// valid over the same bytes.
		if (this.signedAssertionXML != null) {
			return this.signedAssertionXML;
		}

		AssertionType jaxbAssertion = convertToSAMLGenerator();
		// The factory wraps the type in its Assertion root element, which the marshaller needs as
		// a root.
		JAXBElement<AssertionType> assertion = (new ObjectFactory()).createAssertion(jaxbAssertion);
		String result = SAML2JAXBUtils.marshalAssertionTokenToText(assertion);
		return result;		
	}

	@Override
	public SAML2SignatureKeyInfo getSignatureKeyInfo() {
		return this.signatureKeyInfo;
	}

	/**
	 * For an assertion built from text, the DOM is parsed once and cached; for one built from
	 * scratch it stays null until sign() sets it.
	 */
	public Element getSignedAssertion() throws SAML2Exception {
		if (this.assertionXML != null && this.signedAssertionElement == null) {
			this.signedAssertionElement = SAML2Utils.transformXMLtoDOM(this.assertionXML).getDocumentElement();
		}
		return this.signedAssertionElement;
	}

	/**
	 * Returns null if not available.
	 */
	@Override
	public List<SAML2SubjectConfirmation> getSubjectConfirmations() {
		return this.subjectConfirmations;
	}

	/**
	 * Returns null if not available.
	 */
	@Override
	public SAML2NameID getSubjectNameID() {
		return this.subjectNameId;
	}
	
	/**
	 * Returns null if not available.
	 */
	@Override
	public SAML2EncryptedNameID getEncryptedSubjectNameID() {
		return this.encryptedSubjectNameId;
	}

	@Override
	public void setSubjectConfirmations(
			List<SAML2SubjectConfirmation> confirmations) {
		this.subjectConfirmations = confirmations;

	}

	@Override
	public void setSubjectNameID(SAML2NameID nameId) {
		// A null argument is ignored and does not clear the current value; a non-null one removes
		// any encrypted name ID so only one form is generated.
		if (nameId != null) {
			if (logger.isDebugEnabled() && this.encryptedSubjectNameId != null) {
				logger.debug(new StringBuilder("The encrypted subject nameID: ")
						.append(this.encryptedSubjectNameId)
						.append(" will be replaced by the plain subject nameId: ")
						.append(nameId).toString());
			}
			this.encryptedSubjectNameId = null;
			this.subjectNameId = nameId;
		}
	}

	@Override
	public void setEncryptedSubjectNameID(SAML2EncryptedNameID encryptedNameId) {
		// The mirror of setSubjectNameID: a non-null value drops the plain name ID, and null is
		// ignored.
		if (encryptedNameId != null) {
			if (logger.isDebugEnabled() && this.subjectNameId != null) {
				logger.debug(new StringBuilder("The plain nameID: ")
						.append(this.subjectNameId)
						.append(" will be replaced by the encrypted nameId: ")
						.append(encryptedNameId).toString());				
			}
			this.subjectNameId = null;
			this.encryptedSubjectNameId = encryptedNameId;
		}
	}

	@Override
	public List<SAML2AuthnStatement> getAuthnStatement() {
		return this.authnStatements;
	}
	
	@Override
	public List<SAML2AttributeStatement> getAttributeStatements() {
		return this.attributeStatements;
	}


	@Override
	public void setAttributeStatements(List<SAML2AttributeStatement> statements) {
		this.attributeStatements = statements;

	}

	/**
	 * Returns null if not available.
	 */
	@Override
	public List<String> getConditionsAudienceRestriction() {
		return this.conditionsAudienceRestriction;
	}

	/**
	 * Returns null if not available.
	 */
	@Override
	public Date getConditionsNotBefore() {
		return this.conditionsNotBefore;
	}

	/**
	 * Returns null if not available.
	 */
	@Override
	public Date getConditionsNotOnOrAfter() {
		return this.conditionsNotOnOrAfter;
	}

	@Override
	public String getID() {
		return this.id;
	}

	@Override
	public Date getIssueInstant() {
		return this.issueInstant;
	}

	@Override
	public SAML2NameID getIssuer() {
		return this.issuer;
	}

	@Override
	public String getVersion() {
		return this.version;
	}

	@Override
	public boolean isConditionsOneTimeUse() {
		return this.conditionsOneTimeUse;

	}

	@Override
	public void setConditionsAudienceRestriction(List<String> audiences) {
		this.conditionsAudienceRestriction = audiences;
	}

	@Override
	public void setConditionsNotBefore(Date date) {
		this.conditionsNotBefore = date;
	}

	@Override
	public void setConditionsNotOnOrAfter(Date date) {
		this.conditionsNotOnOrAfter = date;
	}

	@Override
	public void setConditionsOneTimeUse(boolean oneTimeUse) {
		this.conditionsOneTimeUse = oneTimeUse;
	}

	@Override
	public SAML2EncryptedAssertion encrypt(Key recepientPublicKey, String algorithmURI) throws SAML2Exception {

		try {
		ObjectFactory factory = new ObjectFactory();
		
		Element toEncrypt;
		// A signed assertion is encrypted from its DOM, because re-marshalling the fields would
		// produce a new tree without the existing signature.
		if (this.isSigned) {
			//Encrypt the signed DOM so the signature is kept
			toEncrypt = getSignedAssertion();
		} else {
			AssertionType assertionType = convertToSAMLGenerator();
		    JAXBElement<AssertionType> assertionJaxbElement = factory.createAssertion(assertionType);
		    Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(assertionJaxbElement);
		    toEncrypt = doc.getDocumentElement();
		}

		// The encryption result is read back through JAXB and wrapped in an EncryptedElementType,
		// which becomes the content of the returned encrypted assertion.
		Node encryptedDOMNode = XMLEncryptionManager.getXMLEncryptionInstance().encrypt(toEncrypt, recepientPublicKey,algorithmURI);
		JAXBElement<EncryptedDataType> jaxbElement = SAML2JAXBUtils.unmarshalAssertionTokenFromDOM((Element) encryptedDOMNode);
		 EncryptedElementType jaxbEncryptedElement = factory.createEncryptedElementType();
	     jaxbEncryptedElement.setEncryptedData(jaxbElement.getValue());
	     return new SAML2EncryptedAssertionJxbImpl(jaxbEncryptedElement);
	     
		} catch (Exception e) {
			throw new SAML2Exception("Failed to encrypt the SAML2 assertion", e);
		}
	}

	@Override
	public boolean isSigned() {
		return this.isSigned;
	}

	@Override
	public void sign(PrivateKey key) throws SAML2Exception {
		// Signing without a certificate passes null, leaving it to the signer whether any
		// certificate data is written.
		sign(key, null);
	}

	@Override
	public void sign(PrivateKey key, Certificate cert) throws SAML2Exception {
		ObjectFactory factory = new ObjectFactory();
		try {
			// If the assertion was already signed, this returns the cached signed tree, and its
			// Signature is replaced by the new placeholder below.
			AssertionType assertion = convertToSAMLGenerator();
            // Empty placeholder signature element, filled in by the signer.
            SignatureType dummySignature = (new com.sap.security.saml2.lib.jaxb.xmldsig.ObjectFactory()).createSignatureType();
            assertion.setSignature(dummySignature);
            JAXBElement<AssertionType> assertionJaxbElement = factory
					.createAssertion(assertion);
			Document doc = SAML2JAXBUtils.marshalAssertionTokenToDOM(assertionJaxbElement);
			Element parent = doc.getDocumentElement();

			XMLSignature signer = XMLSignatureManager
					.getXMLSignatureInstance();
			
			// 2000 is only the initial buffer size; the writer grows for longer output.
			StringWriter signedXML = new StringWriter(2000);
			// The ID is passed so the signature references this assertion; the DOM element is
			// afterwards treated as the signed assertion, so the signer is relied on to fill the
			// Signature in place.
			signer.sign(parent, this.getID(), key, cert, signedXML, this.digestAlgorithm);
			this.signedAssertionXML = signedXML.toString();
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Signed assertion: ")
						.append(this.signedAssertionXML).toString());
			}
			
			// Keeping the signed DOM lets encrypt() and validateSignature() work on the signed
			// form without parsing signedAssertionXML again.
			this.signedAssertionElement = parent;
			
			// Reading the signed DOM back gives the JAXB tree that convertToSAMLGenerator returns
			// from now on; trace or propagation strings cached before signing are not refreshed.
			JAXBElement<AssertionType> jaxbElement = SAML2JAXBUtils.unmarshalAssertionTokenFromDOM(parent);
			AssertionType signedAssertion = jaxbElement.getValue();
			this.signedAssertionJxb = signedAssertion;
			this.isSigned = true;

		} catch (Exception e) {
			throw new SAML2Exception("Failed to sign the Assertion", e);
		}
	}

	@Override
	public void validateSignature(Certificate senderCert) throws SAML2Exception {
		// An unsigned assertion is rejected before the verifier is called.
		if(!this.isSigned) {
			throw new SAML2Exception("The assertion is not signed.");
		}
		XMLSignature verifier = XMLSignatureManager.getXMLSignatureInstance();
		// Verification runs on the DOM from getSignedAssertion(), which for a text-built assertion
		// is parsed from the original text on first use.
		if(!verifier.verify(this.getSignedAssertion(), senderCert)) {
			if (logger.isWarnEnabled()) {
				logger.warn(new StringBuilder("Signature verification for Assertion with id: ")
				.append(this.id).append(" failed.").toString());
			}
			throw new SAML2Exception("Signature not valid!");
		} else if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Signature for Assertion with id: ")
					.append(this.id).append(" verified successfuly.").toString());
		}
	}

	@Override
	public SAML2ProxyRestriction getConditionsProxyRestriction() {
		return this.conditionsProxyRestriction;
	}

	@Override
	public void setConditionsProxyRestriction(SAML2ProxyRestriction conditionsProxyRestriction) {
		this.conditionsProxyRestriction = conditionsProxyRestriction;
	}

	@Override
	public List<SAML2NonStandardDefinedCondition> getConditionsNonStandardDefined() {
		return this.conditionsNonStandardDefined;
	}

	@Override
	public void setConditionsNonStandardDefined(List<SAML2NonStandardDefinedCondition> conditionsNonStandardDefined) {
		this.conditionsNonStandardDefined = conditionsNonStandardDefined;
	}

	@Override
	public String getXMLRepresentation() {
		// The cached value is built on first call; when no source text or DOM exists it stays
		// null, so each call retries and returns null.
		if (this.xmlRepresentationForTrace == null) {
			obtainXMLRepresenationForTrace();
		}
		return this.xmlRepresentationForTrace;
	}

	/**
	 * Builds the trace representation with each element on its own line.
	 */
	private void obtainXMLRepresenationForTrace() {
		if (this.assertionXML != null) {
			// Puts a line break between adjacent tags, so "<a><b/></a>" becomes "<a>\n<b/>\n</a>";
			// text between tags is left alone.
			this.xmlRepresentationForTrace = this.assertionXML.replaceAll("\\>\\<", ">\n<");
		} else
			if (this.signedAssertionXML != null) {
			this.xmlRepresentationForTrace = this.signedAssertionXML.replaceAll("\\>\\<", ">\n<");

		} else if (this.signedAssertionElement != null) {
			this.xmlRepresentationForTrace = SAML2Utils
					.transformDOMForTrace(this.signedAssertionElement);
		}
	}

	@Override
	public String getXMLRepresentationForPrinciplePropagation() {
		if (this.xmlRepresentationForPrinciplePropagation == null) {
			if (this.assertionXML != null) {
				this.xmlRepresentationForPrinciplePropagation = this.assertionXML
						.replaceAll("\\>\\<", "><");
			} else if (this.signedAssertionXML != null) {
				this.xmlRepresentationForPrinciplePropagation = this.signedAssertionXML
						.replaceAll("\\>\\<", "><");
			} else if (this.signedAssertionElement != null) {
				try {
					this.xmlRepresentationForPrinciplePropagation = SAML2Utils
							.transformDOMtoXML(this.signedAssertionElement);
				} catch (SAML2Exception tr) {
					logger.error(new StringBuilder("Cannot transform SAML2 assertion for principle propagation. The error is: ")
							.append(tr.toString()).toString());
				}
			}
		}

		return this.xmlRepresentationForPrinciplePropagation;
	}

	@Override
	public void setDigestAlgorithm(String digestAlgorithm) {
		// Only read by sign(), so it must be set before signing to take effect.
		this.digestAlgorithm = digestAlgorithm;
	}
}
