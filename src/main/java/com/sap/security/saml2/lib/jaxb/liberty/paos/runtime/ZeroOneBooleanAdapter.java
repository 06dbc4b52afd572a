package com.sap.security.saml2.lib.jaxb.liberty.paos.runtime;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a Boolean as "1" or "0", the form SOAP 1.1 expects for S:mustUnderstand. Reading accepts
 * every xs:boolean form ("1", "0", "true", "false").
 */
public class ZeroOneBooleanAdapter
    extends XmlAdapter<String, Boolean>
{

    /**
     * Reads an xs:boolean value.
     * 
     * @param v
     *     the attribute value, or null
     * @return
     *     the Boolean, or null for a null value
     */
    public Boolean unmarshal(String v) {
        if (v == null) {
            return null;
        }
        return DatatypeConverter.parseBoolean(v);
    }

    /**
     * Writes "1" for true and "0" for false.
     * 
     * @param v
     *     the Boolean, or null
     * @return
     *     "1", "0", or null (the attribute is left out) for a null value
     */
    public String marshal(Boolean v) {
        if (v == null) {
            return null;
        }
        return v.booleanValue() ? "1" : "0";
    }

}
