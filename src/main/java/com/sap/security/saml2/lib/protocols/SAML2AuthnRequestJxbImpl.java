/*
 * Wraps a SAML 2.0 AuthnRequest held as a JAXB AuthnRequestType and exposes its attributes,
 * NameIDPolicy, RequestedAuthnContext, Scoping and Subject through plain getters and setters. A
 * wrapper is built from an existing JAXB object with its DOM, from a DOM element, from XML text,
 * or new from an ID, version and issue instant; each constructor hands the base class an
 * AuthnRequestType made by the protocol ObjectFactory. Every accessor reaches the model through
 * getJaxbAuthnRequest, which casts the base class's request, so all reads and writes act on that
 * one shared JAXB object. Setters for NameIDPolicy, RequestedAuthnContext and Subject values
 * create the missing element on first use, and the list setters append rather than replace. The
 * marshal and unmarshal overrides convert between that model and DOM or XML text, refusing any
 * parsed value that is not an AuthnRequestType.
 */
package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.assertions.SAML2EncryptedNameIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2NameIDJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2ScopingJxbImpl;
import com.sap.security.saml2.lib.assertions.SAML2SubjectConfirmationJxbImpl;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2JAXBUtils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Scoping;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.SubjectConfirmationType;
import com.sap.security.saml2.lib.jaxb.assertion.SubjectType;
import com.sap.security.saml2.lib.jaxb.protocol.AuthnContextComparisonType;
import com.sap.security.saml2.lib.jaxb.protocol.AuthnRequestType;
import com.sap.security.saml2.lib.jaxb.protocol.NameIDPolicyType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.protocol.RequestedAuthnContextType;
import com.sap.security.saml2.lib.jaxb.protocol.ScopingType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAML2AuthnRequestJxbImpl extends SAML2RequestBaseJxbImpl implements SAML2AuthRequest {

    public SAML2AuthnRequestJxbImpl(AuthnRequestType jaxbAuthnRequest, Element domForSecOperations)
            throws SAML2Exception {
        super(jaxbAuthnRequest, domForSecOperations);
    }

    /**
     * An empty AuthnRequestType from the ObjectFactory goes to the base class together with the
     * element to be read.
     */
    public SAML2AuthnRequestJxbImpl(Element requestElement) throws SAML2Exception {
        super(requestElement, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory()).createAuthnRequestType());
    }

    public SAML2AuthnRequestJxbImpl(String xmlRequest) throws SAML2Exception {
        super(xmlRequest, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory()).createAuthnRequestType());
    }

    /**
     * Starts a new request on a fresh AuthnRequestType; optional parts such as NameIDPolicy,
     * RequestedAuthnContext or Subject are only added later by the setters below.
     */
    public SAML2AuthnRequestJxbImpl(String id, String samlVersion, Date issueInstant) throws SAML2Exception {
        super(id, samlVersion, issueInstant, (new com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory())
                .createAuthnRequestType());
    }

    /**
     * Handles the conversion from the JAXB protocol model to a DOM document representation
     */
    @Override
    public Document marshalToDOM() throws SAML2Exception {
        // The JAXB request is wrapped by createAuthnRequest into a JAXBElement so the marshalled
        // root element gets the AuthnRequest name.
        JAXBElement<AuthnRequestType> req = (new ObjectFactory()).createAuthnRequest(getJaxbAuthnRequest());
        Document doc = SAML2JAXBUtils.marshalProtocolTokenToDOM(req);
        return doc;
    }

    /**
     * Handles the conversion from the JAXB protocol model to a XML text representation
     */
    @Override
    protected String marshalToXMLText() throws SAML2Exception {
        // Same wrapping as marshalToDOM, but the token is written out as XML text.
        JAXBElement<AuthnRequestType> req = (new ObjectFactory()).createAuthnRequest(getJaxbAuthnRequest());
        String result = SAML2JAXBUtils.marshalProtocolTokenToText(req);
        return result;
    }

    @SuppressWarnings("rawtypes")
    /**
     * Handles the conversion from a DOM document to a JAXB protocol model
     */
    @Override
    protected AuthnRequestType unmarshalFromDOM(Element parent) throws SAML2Exception {
        JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromDOM(parent);
        // The parsed element may hold any protocol type, so the value is checked here: a
        // LogoutRequest or any other non-AuthnRequestType value ends in a SAML2Exception rather
        // than a ClassCastException later.
        Object jaxbValue = jaxbElement.getValue();
        if (jaxbValue instanceof AuthnRequestType) {
            return (AuthnRequestType) jaxbValue;
        } else {
            throw new SAML2Exception("Invalid protocol type. Must be \"AuthnRequest\".");
        }
    }

    @SuppressWarnings("rawtypes")
    /**
     * Handles the conversion from a XML text representation to a JAXB protocol model
     */
    @Override
    protected AuthnRequestType unmarshalFromXMLText(String xml) throws SAML2Exception {
        JAXBElement jaxbElement = SAML2JAXBUtils.unmarshalProtocolTokenFromXMLText(xml);
        // Same type check as unmarshalFromDOM, applied to the result of parsing XML text.
        Object jaxbValue = jaxbElement.getValue();
        if (jaxbValue instanceof AuthnRequestType) {
            return (AuthnRequestType) jaxbValue;
        } else {
            throw new SAML2Exception("Invalid protocol type. Must be \"AuthnRequest\".");
        }
    }

    @Override
    public String getAssertionConsumerServiceURL() {
        return getJaxbAuthnRequest().getAssertionConsumerServiceURL();
    }

    @Override
    public String getNameIDPolicyFormat() {
        String format = null;
        // A request without a NameIDPolicy yields null, the same as a policy that has no Format.
        NameIDPolicyType policy = getJaxbAuthnRequest().getNameIDPolicy();
        if (policy != null) {
            format = policy.getFormat();
        }
        return format;
    }

    @Override
    public String getNameIDPolicySPNameQualifier() {
        String spNameQualifier = null;
        NameIDPolicyType policy = getJaxbAuthnRequest().getNameIDPolicy();
        if (policy != null) {
            spNameQualifier = policy.getSPNameQualifier();
        }
        return spNameQualifier;
    }

    @Override
    public String getProtocolBinding() {
        return getJaxbAuthnRequest().getProtocolBinding();
    }

    @Override
    public String getProviderName() {
        return getJaxbAuthnRequest().getProviderName();
    }

    @Override
    public boolean isForceAuthn() {
        // ForceAuthn is an optional Boolean in the JAXB model; an absent attribute is reported as
        // false, so callers cannot tell unset from explicitly false.
        Boolean forceAuthn = getJaxbAuthnRequest().isForceAuthn();
        if (forceAuthn != null) {
            return forceAuthn.booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public boolean isNameIDPolicyAllowCreate() {
        // False unless both the NameIDPolicy and its AllowCreate attribute are present and
        // AllowCreate is true.
        NameIDPolicyType policy = getJaxbAuthnRequest().getNameIDPolicy();
        if (policy != null) {
            Boolean allowCreate = policy.isAllowCreate();
            if (allowCreate != null) {
                return allowCreate.booleanValue();
            }
        }
        return false;
    }

    @Override
    public boolean isPassive() {
        // As with ForceAuthn, an absent IsPassive attribute reads as false.
        Boolean isPasive = getJaxbAuthnRequest().isIsPassive();
        if (isPasive != null) {
            return isPasive.booleanValue();
        } else {
            return false;
        }
    }

    @Override
    public void setAssertionConsumerServiceURL(String uri) {
        getJaxbAuthnRequest().setAssertionConsumerServiceURL(uri);
    }

    @Override
    public void setForceAuthn(boolean fourceAuthn) {
        // The primitive is boxed, so after this call the attribute is present even when false.
        getJaxbAuthnRequest().setForceAuthn(fourceAuthn);
    }

    @Override
    public void setNameIDPolicyAllowCreate(boolean allowCreate) {
        // Creates the NameIDPolicy on first use; the Format and SPNameQualifier setters follow the
        // same pattern, so any of the three may create it and later calls reuse it. For example,
        // setNameIDPolicyFormat followed by setNameIDPolicyAllowCreate(true) leaves one policy
        // holding both values.
        NameIDPolicyType policy = getJaxbAuthnRequest().getNameIDPolicy();
        if (policy != null) {
            policy.setAllowCreate(allowCreate);
        } else {
            ObjectFactory objectFactory = new ObjectFactory();
            policy = objectFactory.createNameIDPolicyType();
            policy.setAllowCreate(allowCreate);
            getJaxbAuthnRequest().setNameIDPolicy(policy);
        }
    }

    @Override
    public void setNameIDPolicyFormat(String format) {
        NameIDPolicyType policy = getJaxbAuthnRequest().getNameIDPolicy();
        if (policy != null) {
            policy.setFormat(format);
        } else {
            // A policy created here has AllowCreate unset, which isNameIDPolicyAllowCreate reports
            // as false.
            ObjectFactory objectFactory = new ObjectFactory();
            policy = objectFactory.createNameIDPolicyType();
            policy.setFormat(format);
            getJaxbAuthnRequest().setNameIDPolicy(policy);
        }
    }

    @Override
    public void setNameIDPolicySPNameQualifier(String spNameQualifier) {
        NameIDPolicyType policy = getJaxbAuthnRequest().getNameIDPolicy();
        if (policy != null) {
            policy.setSPNameQualifier(spNameQualifier);
        } else {
            ObjectFactory objectFactory = new ObjectFactory();
            policy = objectFactory.createNameIDPolicyType();
            policy.setSPNameQualifier(spNameQualifier);
            getJaxbAuthnRequest().setNameIDPolicy(policy);
        }
    }

    @Override
    public void setPassive(boolean passive) {
        getJaxbAuthnRequest().setIsPassive(passive);
    }

    @Override
    public void setProtocolBinding(String uri) {
        getJaxbAuthnRequest().setProtocolBinding(uri);
    }

    @Override
    public void setProviderName(String name) {
        getJaxbAuthnRequest().setProviderName(name);
    }

    /**
     * Returns the AuthnRequest JAXB type for this SAML2AuthnRequest wrapper
     */
    protected AuthnRequestType getJaxbAuthnRequest() {
        // Every constructor supplies an AuthnRequestType and both unmarshal methods return only
        // that type, which is what this cast relies on.
        return (AuthnRequestType) super.getJaxbRequest();
    }

    /**
     * @see com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest#getRequestedAuthnContextClassRefs()
     */
    @Override
    public List<String> getRequestedAuthnContextClassRefs() {
        // Null means the request has no RequestedAuthnContext element; when the element exists,
        // its ClassRef list is returned, possibly empty.
        RequestedAuthnContextType authnContext = this.getJaxbAuthnRequest().getRequestedAuthnContext();
        if (authnContext != null) {
            return authnContext.getAuthnContextClassRef();
        } else {
            return null;
        }
    }

    @Override
    public void setRequestedAuthnContextClassRefs(List<String> anyURIs) {
        // Appends rather than replaces: with existing refs [a], passing [b] leaves [a, b], and
        // passing [a] again gives [a, a]. The argument must not be null because addAll is called
        // with it.
        RequestedAuthnContextType authnContext = this.getJaxbAuthnRequest().getRequestedAuthnContext();

        if (authnContext != null) {
            authnContext.getAuthnContextClassRef().addAll(anyURIs);
        } else {
            // Without a RequestedAuthnContext one is created and attached; its Comparison stays
            // unset until setRequestedAuthnContextComparison is called.
            ObjectFactory objectFactory = new ObjectFactory();
            authnContext = objectFactory.createRequestedAuthnContextType();
            authnContext.getAuthnContextClassRef().addAll(anyURIs);
            getJaxbAuthnRequest().setRequestedAuthnContext(authnContext);
        }
    }

    @Override
    public List<String> getRequestedAuthnContextDeclRefs() {
        RequestedAuthnContextType authnContext = this.getJaxbAuthnRequest().getRequestedAuthnContext();
        if (authnContext != null) {
            return authnContext.getAuthnContextDeclRef();
        } else {
            return null;
        }
    }

    @Override
    public void setRequestedAuthnContextDeclRefs(List<String> anyURIs) {
        // Same append-and-create behaviour as the ClassRef setter on the same
        // RequestedAuthnContext, so ClassRefs and DeclRefs set through the two setters end up in
        // one element.
        RequestedAuthnContextType authnContext = this.getJaxbAuthnRequest().getRequestedAuthnContext();

        if (authnContext != null) {
            authnContext.getAuthnContextDeclRef().addAll(anyURIs);
        } else {
            ObjectFactory objectFactory = new ObjectFactory();
            authnContext = objectFactory.createRequestedAuthnContextType();
            authnContext.getAuthnContextDeclRef().addAll(anyURIs);
            getJaxbAuthnRequest().setRequestedAuthnContext(authnContext);
        }

    }

    @Override
    public String getRequestedAuthnContextComparison() {
        // Returns the enum's schema value string, or null when either the RequestedAuthnContext or
        // its Comparison attribute is missing.
        RequestedAuthnContextType authnContext = this.getJaxbAuthnRequest().getRequestedAuthnContext();
        if (authnContext != null) {
            AuthnContextComparisonType comparisonType = authnContext.getComparison();
            if (comparisonType != null) {
                return comparisonType.value();
            }
        }
        return null;
    }

    @Override
    public void setRequestedAuthnContextComparison(String comparisonMethod) {
        RequestedAuthnContextType authnContext = this.getJaxbAuthnRequest().getRequestedAuthnContext();

        if (authnContext != null) {
            // The string is turned into an AuthnContextComparisonType with fromValue, so it must
            // match one of that enum's values; a missing RequestedAuthnContext is created first,
            // as in the ref setters.
            authnContext.setComparison(AuthnContextComparisonType.fromValue(comparisonMethod));
        } else {
            ObjectFactory objectFactory = new ObjectFactory();
            authnContext = objectFactory.createRequestedAuthnContextType();
            authnContext.setComparison(AuthnContextComparisonType.fromValue(comparisonMethod));
            getJaxbAuthnRequest().setRequestedAuthnContext(authnContext);
        }

    }

    @Override
    public Integer getAssertionConsumerServiceIndex() {
        return getJaxbAuthnRequest().getAssertionConsumerServiceIndex();
    }

    @Override
    public void setAssertionConsumerServiceIndex(Integer index) {
        // A null index is ignored, so this setter cannot remove an index once one has been set.
        if (index != null) {
            getJaxbAuthnRequest().setAssertionConsumerServiceIndex(index);
        }
    }

    @Override
    public SAML2Scoping getScoping() {
        ScopingType jaxbScoping = getJaxbAuthnRequest().getScoping();
        if (jaxbScoping != null) {
            // A new wrapper is built around the JAXB Scoping object on each call.
            return new SAML2ScopingJxbImpl(jaxbScoping);
        }
        return null;
    }

    @Override
    public void setScoping(SAML2Scoping scoping) {
        if (scoping != null) {
            // The wrapper's generator object must be a ScopingType or the cast fails; a null
            // argument leaves any existing Scoping in place.
            ScopingType jaxbScoping = (ScopingType) scoping.convertToSAMLGenerator();
            getJaxbAuthnRequest().setScoping(jaxbScoping);
        }
    }

    @Override
    public SAML2EncryptedNameID getEncryptedSubjectNameID() {
        SubjectType subject = getJaxbAuthnRequest().getSubject();
        // Null when there is no Subject or the Subject carries no EncryptedID.
        if ((subject != null) && (subject.getEncryptedID() != null)) {
            return new SAML2EncryptedNameIDJxbImpl(subject.getEncryptedID());
        }
        return null;
    }

    @Override
    public SAML2NameID getSubjectNameID() {
        SubjectType subject = getJaxbAuthnRequest().getSubject();
        if ((subject != null) && (subject.getNameID() != null)) {
            return new SAML2NameIDJxbImpl(subject.getNameID());
        }
        return null;
    }

    @Override
    public List<SAML2SubjectConfirmation> getSubjectConfirmations() {
        List<SAML2SubjectConfirmation> result = null;
        SubjectType subject = getJaxbAuthnRequest().getSubject();
        // Null when there is no Subject; a Subject whose confirmation list is empty gives an empty
        // list.
        if ((subject != null) && (subject.getSubjectConfirmation() != null)) {
            List<SubjectConfirmationType> subjectConfirmations = subject.getSubjectConfirmation();
            result = new ArrayList<SAML2SubjectConfirmation>(subjectConfirmations.size());
            for (SubjectConfirmationType subjectConfirmation : subjectConfirmations) {
                try {
                    // Null entries in the JAXB list are skipped, so the result can be shorter than
                    // the source list.
                    if (subjectConfirmation != null) {
                        result.add(new SAML2SubjectConfirmationJxbImpl(subjectConfirmation));
                    }
                } catch (SAML2Exception e) {
                    // A wrapping failure is rethrown unchecked as IllegalStateException, since
                    // this getter declares no checked exception.
                    throw new IllegalStateException(e);
                }
            }
        }

        return result;
    }

    @Override
    public void setEncryptedSubjectNameID(SAML2EncryptedNameID encryptedNameId) {
        // A null argument changes nothing. The Subject is created on first use and shared with
        // setSubjectNameID and setSubjectConfirmations; any NameID already on it is left in place.
        if (encryptedNameId != null) {
            SubjectType subject = getJaxbAuthnRequest().getSubject();
            if (subject == null) {
                subject = new SubjectType();
                getJaxbAuthnRequest().setSubject(subject);
            }
            try {
                // The generator object is cast to EncryptedElementType; a conversion failure
                // surfaces as IllegalStateException.
                subject.setEncryptedID((EncryptedElementType) encryptedNameId.convertToSAMLGenerator());
            } catch (SAML2Exception e) {
                throw new IllegalStateException(e);
            }
        }

    }

    @Override
    public void setSubjectNameID(SAML2NameID nameId) {
        if (nameId != null) {
            // A null NameID changes nothing; any EncryptedID already on the Subject is kept
            // alongside the new NameID.
            SubjectType subject = getJaxbAuthnRequest().getSubject();
            if (subject == null) {
                subject = new SubjectType();
                getJaxbAuthnRequest().setSubject(subject);
            }
            subject.setNameID(nameId.convertToSAMLGenerator());
        }
    }

    @Override
    public void setSubjectConfirmations(List<SAML2SubjectConfirmation> confirmations) {
        // A null or empty list leaves the request unchanged, so no empty Subject is created.
        // Confirmations are appended to existing ones: two calls with one confirmation each leave
        // two.
        if (confirmations != null && !confirmations.isEmpty()) {
            SubjectType subject = getJaxbAuthnRequest().getSubject();
            if (subject == null) {
                subject = new SubjectType();
                getJaxbAuthnRequest().setSubject(subject);
            }

            for (SAML2SubjectConfirmation subjectConfirmation : confirmations) {
                try {
                    // Null entries are skipped; a failed conversion aborts with
                    // IllegalStateException after any earlier entries have already been added.
                    if (subjectConfirmation != null) {
                        subject.getSubjectConfirmation().add(
                                (SubjectConfirmationType) subjectConfirmation.convertToSAMLGenerator());
                    }
                } catch (SAML2Exception e) {
                    throw new IllegalStateException(e);
                }
            }

        }
    }
}
