package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.AnyType;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NonStandardDefinedCondition;
import com.sap.security.saml2.lib.jaxb.assertion.ConditionAbstractType;

/**
 * The JAXB specific implementation of SAML2NonStandardDefinedCondition.
 */
public class SAML2NonStandardDefinedConditionJxbImpl implements SAML2NonStandardDefinedCondition {

	/**
	 * The condition as it is written back: a ConditionAbstractType, or the content of an AnyType.
	 */
	private final Object condition;

	/**
	 * Keeps a Condition element of a type that the library does not know.
	 */
	public SAML2NonStandardDefinedConditionJxbImpl(ConditionAbstractType condition) throws SAML2Exception {
		if (condition == null) {
			throw new SAML2Exception("The condition cannot be null.");
		}
		this.condition = condition;
	}
	
	/**
	 * Keeps the content of any other element in the Conditions.
	 */
	public SAML2NonStandardDefinedConditionJxbImpl(AnyType condition) throws SAML2Exception {
		if (condition == null) {
			throw new SAML2Exception("The condition cannot be null.");
		}
		this.condition = condition.getContent();
	}

	/**
	 * Returns the kept condition for the generator of the assertion.
	 */
	Object getCondition() {
		return condition;
	}
}
