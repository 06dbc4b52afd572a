package com.sap.security.saml2.lib.jaxb.assertion;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes the identifier before the confirmations. Nothing in this class stops more than
 * one of baseID, nameID and encryptedID from being set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectType", propOrder = {"baseID", "nameID", "encryptedID", "subjectConfirmation"})
public class SubjectType {

    // Declared with an abstract type, so the runtime class comes from what JAXB can map for the
    // element.
    @XmlElement(name = "BaseID")
    protected BaseIDAbstractType baseID;
    @XmlElement(name = "NameID")
    protected NameIDType nameID;
    @XmlElement(name = "EncryptedID")
    protected EncryptedElementType encryptedID;
    @XmlElement(name = "SubjectConfirmation")
    protected List<SubjectConfirmationType> subjectConfirmation;

    /**
     * Gets the value of the baseID property.
     *
     * @return possible object is
     * {@link BaseIDAbstractType }
     */
    public BaseIDAbstractType getBaseID() {
        return baseID;
    }

    /**
     * Sets the value of the baseID property.
     *
     * @param value allowed object is
     *              {@link BaseIDAbstractType }
     */
    public void setBaseID(BaseIDAbstractType value) {
        this.baseID = value;
    }

    /**
     * Gets the value of the nameID property.
     *
     * @return possible object is
     * {@link NameIDType }
     */
    public NameIDType getNameID() {
        return nameID;
    }

    /**
     * Sets the value of the nameID property.
     *
     * @param value allowed object is
     *              {@link NameIDType }
     */
    public void setNameID(NameIDType value) {
        this.nameID = value;
    }

    /**
     * Gets the value of the encryptedID property.
     *
     * @return possible object is
     * {@link EncryptedElementType }
     */
    public EncryptedElementType getEncryptedID() {
        return encryptedID;
    }

    /**
     * Sets the value of the encryptedID property.
     *
     * @param value allowed object is
     *              {@link EncryptedElementType }
     */
    public void setEncryptedID(EncryptedElementType value) {
        this.encryptedID = value;
    }

    /**
     * Gets the value of the subjectConfirmation property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the subjectConfirmation property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSubjectConfirmation().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubjectConfirmationType }
     *
     *
     */
    public List<SubjectConfirmationType> getSubjectConfirmation() {
        // Lazy creation: an absent SubjectConfirmation list reads back as an empty, live list
        // whose additions are marshalled.
        if (subjectConfirmation == null) {
            subjectConfirmation = new ArrayList<SubjectConfirmationType>();
        }
        return this.subjectConfirmation;
    }

}
