/*
 * Holds one named SAML attribute and its values in two parallel lists: the raw value objects and
 * their string forms. Each value added through a constructor or addValues goes into both lists, so
 * position i in one matches position i in the other. Equality and hashing use the name and both
 * lists, compared as sets, and ignore format and the encryption flag.
 */
package com.sap.security.saml2.lib.attributes;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class AttributeValuePair {

public AttributeValuePair(String name, List<Object> value) throws SAML2Exception
{
	// An empty name is rejected, but a null or empty value list is accepted and leaves both lists
	// empty.
	if (name == null || name.length() < 1) {
		throw new SAML2Exception("Invalid name: " + name);
	}
	this.name = name;
	if (value == null || value.size() <= 0) {
		return;
	}
	for (Object object : value) {
		this.values.add(object);
		this.valuesAsStrings.add(convertObjectToString(object));
	}
}

public AttributeValuePair(String name, List<Object> value, String format, boolean isEncrypted) throws SAML2Exception
{
	// Validation is left to the two-argument constructor; a null format is shown by toString as
	// the unspecified format.
	this(name, value);
	this.isEncrypted = isEncrypted;
	this.format = format;
}

public String getName()
{
	return name;
}

public List<Object> getValues()
{
	// The view is read-only but backed by the live list, so values added later through addValues
	// show up in it.
	List<Object> toBeReturned = Collections.unmodifiableList(values);
	return toBeReturned; 
}

public List<String> getValuesAsStrings()
{
	List<String> toBeReturned = Collections.unmodifiableList(valuesAsStrings);
	return toBeReturned; 
}

public void addValues(List<Object> values)
{
	if (values == null) {
		return;
	}
	for (Object object : values) {
		this.values.add(object);
		// Both lists grow together to keep their positions aligned; a null value is kept, and its
		// string entry is null.
		valuesAsStrings.add(convertObjectToString(object));
	}
}

private final String convertObjectToString(Object o)
{
	if (o == null) {
		return null;
	}
	if (o instanceof Element) {
		Element element = (Element) o;
		// Only an AttributeValue element in the assertion namespace is turned into text. For
		// example, one whose text reads "admin" gives "admin", while an element from another
		// namespace gives null.
		if ("urn:oasis:names:tc:SAML:2.0:assertion".equals(element.getNamespaceURI()) && "AttributeValue".equals(element.getLocalName())) {
			String s = SAML2Utils.getElementValueAsChildText(element);
			if (s != null) {
				return s;
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Received <AttributeValue> is empty or it does not contain only a Text child. " + "XML: {}",
							SAML2Utils.transformDOMForTrace(element));
				}
				return null;
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Received XML content in the place for <AttributeValue> does not correspond to the saml assertion "
						+ "schema. XML: {}", SAML2Utils.transformDOMForTrace(element));
			}
			return null;
		}
	} else {
		// Any value that is not a DOM element uses its own toString.
		return o.toString();
	}
}

@Override
public String toString()
{
	StringBuilder builder = new StringBuilder();
	builder.append("  Name: ").append(name != null ? name : "").append("\n");
	builder.append("  Format: ").append(format != null ? format : "urn:oasis:names:tc:SAML:2.0:attrname-format:unspecified").
			append("\n");
	builder.append("  Values: ").append(valuesAsStrings != null ? valuesAsStrings : "").append("\n");
	builder.append("  Encrypted: ").append(isEncrypted).append("\n");
	return builder.toString();
}

@Override
public int hashCode()
{
	final int prime = 31;
	int result = 1;
	result = prime * result + ((name == null) ? 0 : name.hashCode());
	// The value lists are hashed as sets, as equals compares them as sets.
	result = prime * result + ((values == null) ? 0 : new HashSet<Object>(values).hashCode());
	result = prime * result + ((valuesAsStrings == null) ? 0 : new HashSet<String>(valuesAsStrings).hashCode());
	// isEncrypted and format are excluded.
	return result;
}

@Override
public boolean equals(Object obj)
{
	if (this == obj) {
		return true;
	}
	if (obj == null) {
		return false;
	}
	// Requiring the exact class means a subclass instance never equals a base instance.
	if (getClass() != obj.getClass()) {
		return false;
	}
	AttributeValuePair other = (AttributeValuePair) obj;
	if (name == null) {
		if (other.name != null) {
			return false;
		}
	} else if (!name.equals(other.name)) {
		return false;
	}
	if (!myEquals(values, other.values)) {
		return false;
	}
	if (!myEquals(valuesAsStrings, other.valuesAsStrings)) {
		return false;
	}
	// isEncrypted and format are excluded.
	return true;
}

private boolean myEquals(List<?> l1, List<?> l2)
{
	if (l1 == null) {
		if (l2 != null) {
			return false;
		}
	} else {
		if (l2 == null) {
			return false;
		}
		// Checking containsAll both ways ignores order and duplicates, so [a, a, b] equals [b, a].
		// The set-based hashCode gives such lists the same hash.
		if (!(l1.containsAll(l2) && l2.containsAll(l1))) {
			return false;
		}
	}
	return true;
}

public boolean isEncrypted()
{
	return isEncrypted;
}

public String getFormat()
{
	return format;
}

private static final Logger logger = LoggerFactory.getLogger(AttributeValuePair.class);
private String name;
private String format;
private boolean isEncrypted;
private List<Object> values = new ArrayList<Object>();
private List<String> valuesAsStrings = new ArrayList<String>();
} // class AttributeValuePair
