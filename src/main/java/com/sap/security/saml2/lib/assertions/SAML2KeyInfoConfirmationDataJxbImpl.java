package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfo;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfoConfirmationData;
import com.sap.security.saml2.lib.jaxb.assertion.KeyInfoConfirmationDataType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.xmldsig.KeyInfoType;

import java.util.ArrayList;
import java.util.List;

/**
 * The JAXB specific implementation of SAML2KeyInfoConfirmationData.
 */
public class SAML2KeyInfoConfirmationDataJxbImpl extends SAML2SubjectConfirmationDataJxbImpl implements
		SAML2KeyInfoConfirmationData {
	/**
	 * Starts empty so the JAXB constructor can append to it; the list constructor replaces it with
	 * the caller's list.
	 */
	private List<SAML2KeyInfo> keyInfos = new ArrayList<SAML2KeyInfo>();

	/**
	 * Constructs a KeyInfoConfirmationData instance. The provided keyInfos list
	 * must contain at least one entry.
	 * 
	 * @param keyInfos
	 *            contains at least one KeyInfo element that will be included in the
	 *            KeyInfoConfirmationData element
	 * @throws SAML2Exception
	 *             if the provided list of keyInfos is null or contains no entries
	 */
	public SAML2KeyInfoConfirmationDataJxbImpl(List<SAML2KeyInfo> keyInfos) throws SAML2Exception {
		// Rejects both null and empty lists; at least one KeyInfo is required.
		if (keyInfos == null || keyInfos.size() < 1) {
			throw new SAML2Exception("KeyInfo list could not be empty");
		}

		// Stored by reference, so later changes by the caller appear in the generated element.
		this.keyInfos = keyInfos;
	}

	/**
	 * Initialise a KeyInfoConfirmationData instance from an existing JAXB
	 * KeyInfoConfirmationDataType.
	 * 
	 * @param keyInfoConfirmationData
	 *            the JAXB KeyInfoConfirmationDataType. It cannot be NULL.
	 * @throws SAML2Exception
	 *             if the provided KeyInfoConfirmationDataType is a null
	 *             reference
	 */
	public SAML2KeyInfoConfirmationDataJxbImpl(KeyInfoConfirmationDataType keyInfoConfirmationData) throws SAML2Exception {
		// Java requires the super call first, so the superclass receives the argument before the
		// null check below runs.
		super(keyInfoConfirmationData);

		if (keyInfoConfirmationData == null) {
			throw new SAML2Exception("The KeyInfoConfirmationData cannot be null.");
		}

		// An empty JAXB KeyInfo list is accepted here and leaves keyInfos empty, unlike the list
		// constructor.
		List<KeyInfoType> jaxbKeyInfos = keyInfoConfirmationData.getKeyInfo();

		for (KeyInfoType keyInfoType : jaxbKeyInfos) {
			keyInfos.add(new SAML2KeyInfoJxbImpl(keyInfoType));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.security.saml2.lib.interfaces.assertions.SAML2KeyInfoConfirmationData#
	 * convertToSAMLGenerator()
	 */
	public KeyInfoConfirmationDataType convertToSAMLGenerator() throws SAML2Exception {
		ObjectFactory objFactory = new ObjectFactory();
		KeyInfoConfirmationDataType keyConfData = objFactory.createKeyInfoConfirmationDataType();
		// Shared subject confirmation fields are filled first, then the KeyInfo children are
		// appended.
		super.fillSubjectConfirmationData(keyConfData);

		if (keyInfos != null) {
			for (SAML2KeyInfo keyInfo : keyInfos) {
				// Every entry must be a SAML2KeyInfoJxbImpl; other SAML2KeyInfo implementations
				// fail this cast.
				KeyInfoType jaxbKeyInfo = ((SAML2KeyInfoJxbImpl) keyInfo).convertToSAMLGenerator();
				keyConfData.getKeyInfo().add(jaxbKeyInfo);
			}

			return keyConfData;

		} else {
			return keyConfData;
		}
	}

	/**
	 * @return the keyInfos
	 */
	public List<SAML2KeyInfo> getKeyInfos() {
		return keyInfos;
	}
}
