package com.sap.security.saml2.lib.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attribute values extracted from an assertion, one {@link AttributeValuePair} per attribute
 * name, in the order the names were first put.
 */
public class AttributeValues {

	private final Map<String, AttributeValuePair> pairs = new LinkedHashMap<String, AttributeValuePair>();

	/**
	 * Returns the pair of the given attribute name, or null if there is none.
	 */
	public AttributeValuePair get(String name) {
		return pairs.get(name);
	}

	/**
	 * Puts the given pair under its name, replacing a pair of the same name.
	 */
	public void put(AttributeValuePair pair) {
		pairs.put(pair.getName(), pair);
	}
}
