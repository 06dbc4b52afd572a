package com.sap.security.saml2.lib.jaxb.assertion;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the marshalled element order: class reference, declaration, declaration
 * reference, then authorities. Reordering the fields does not change the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuthnContextType", propOrder = {"authnContextClassRef", "authnContextDecl",
        "authnContextDeclRef", "authenticatingAuthority"})
public class AuthnContextType {

    @XmlElement(name = "AuthnContextClassRef")
    protected String authnContextClassRef;
    @XmlElement(name = "AuthnContextDecl")
    protected Object authnContextDecl;
    @XmlElement(name = "AuthnContextDeclRef")
    protected String authnContextDeclRef;
    // Zero or more authority entries. The field stays null until the getter is first called.
    @XmlElement(name = "AuthenticatingAuthority")
    protected List<String> authenticatingAuthority;

    /**
     * Gets the value of the authnContextClassRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthnContextClassRef() {
        return authnContextClassRef;
    }

    /**
     * Sets the value of the authnContextClassRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthnContextClassRef(String value) {
        this.authnContextClassRef = value;
    }

    /**
     * Gets the value of the authnContextDecl property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getAuthnContextDecl() {
        return authnContextDecl;
    }

    /**
     * Sets the value of the authnContextDecl property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setAuthnContextDecl(Object value) {
        this.authnContextDecl = value;
    }

    /**
     * Gets the value of the authnContextDeclRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthnContextDeclRef() {
        return authnContextDeclRef;
    }

    /**
     * Sets the value of the authnContextDeclRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthnContextDeclRef(String value) {
        this.authnContextDeclRef = value;
    }

    /**
     * Gets the value of the authenticatingAuthority property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the authenticatingAuthority property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAuthenticatingAuthority().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAuthenticatingAuthority() {
        // Lazy creation means an absent list stays null after unmarshalling, yet callers get a
        // live list whose additions are written back on marshal.
        if (authenticatingAuthority == null) {
            authenticatingAuthority = new ArrayList<String>();
        }
        return this.authenticatingAuthority;
    }

}
