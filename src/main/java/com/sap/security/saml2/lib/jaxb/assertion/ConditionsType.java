package com.sap.security.saml2.lib.jaxb.assertion;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * propOrder writes all typed conditions before any unknown elements, whatever order they were read
 * in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConditionsType", propOrder = {"conditionOrAudienceRestrictionOrOneTimeUse", "unknownCondition"})
public class ConditionsType {

    // The element name picks the Java type. A bare Condition element maps to the declared
    // ConditionAbstractType. A new condition subclass needs its own entry here to be recognised.
    @XmlElements({
            @XmlElement(name = "AudienceRestriction", type = AudienceRestrictionType.class),
            @XmlElement(name = "OneTimeUse", type = OneTimeUseType.class),
            @XmlElement(name = "ProxyRestriction", type = ProxyRestrictionType.class),
            @XmlElement(name = "Condition")
    })
    protected List<ConditionAbstractType> conditionOrAudienceRestrictionOrOneTimeUse;

    // With lax = true, elements matching a known root class unmarshal to that class. All others
    // are kept as DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> unknownCondition;
    // Both time bounds are optional and null when the attribute is absent.
    @XmlAttribute(name = "NotBefore")
    protected XMLGregorianCalendar notBefore;
    @XmlAttribute(name = "NotOnOrAfter")
    protected XMLGregorianCalendar notOnOrAfter;

    /**
     * Gets the value of the conditionOrAudienceRestrictionOrOneTimeUse property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the conditionOrAudienceRestrictionOrOneTimeUse property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConditionOrAudienceRestrictionOrOneTimeUse().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AudienceRestrictionType }
     * {@link ConditionAbstractType }
     * {@link OneTimeUseType }
     * {@link ProxyRestrictionType }
     *
     *
     */
    public List<ConditionAbstractType> getConditionOrAudienceRestrictionOrOneTimeUse() {
        // Lazy creation; the returned list is live, so added conditions appear on marshal.
        if (conditionOrAudienceRestrictionOrOneTimeUse == null) {
            conditionOrAudienceRestrictionOrOneTimeUse = new ArrayList<ConditionAbstractType>();
        }
        return this.conditionOrAudienceRestrictionOrOneTimeUse;
    }

    /**
     * Gets the value of the unknownCondition property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the unknownCondition property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUnknownCondition().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     *
     *
     */
    public List<Object> getUnknownCondition() {
        // Same lazy rule. Entries may be JAXB objects or DOM elements, so callers must check the
        // type.
        if (unknownCondition == null) {
            unknownCondition = new ArrayList<Object>();
        }
        return this.unknownCondition;
    }

    /**
     * Gets the value of the notBefore property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getNotBefore() {
        return notBefore;
    }

    /**
     * Sets the value of the notBefore property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setNotBefore(XMLGregorianCalendar value) {
        this.notBefore = value;
    }

    /**
     * Gets the value of the notOnOrAfter property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getNotOnOrAfter() {
        return notOnOrAfter;
    }

    /**
     * Sets the value of the notOnOrAfter property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setNotOnOrAfter(XMLGregorianCalendar value) {
        this.notOnOrAfter = value;
    }

}
