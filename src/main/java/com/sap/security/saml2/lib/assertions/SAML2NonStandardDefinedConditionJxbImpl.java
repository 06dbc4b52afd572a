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
	 * Only checks for null; the condition is not stored, so the instance keeps no data from it.
	 */
	public SAML2NonStandardDefinedConditionJxbImpl(ConditionAbstractType condition) throws SAML2Exception {
		if (condition == null) {
			throw new SAML2Exception("The condition cannot be null.");
		}
	}
	
	/**
	 * Same null check for the AnyType form; the value is not kept either.
	 */
	public SAML2NonStandardDefinedConditionJxbImpl(AnyType condition) throws SAML2Exception {
		if (condition == null) {
			throw new SAML2Exception("The condition cannot be null.");
		}
	}
}
