package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList;
import com.sap.security.saml2.lib.jaxb.protocol.IDPEntryType;
import com.sap.security.saml2.lib.jaxb.protocol.IDPListType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The JAXB specific implementation of SAML2IDPList.
 *
 */
public class SAML2IDPListJxbImpl implements SAML2IDPList {

	private List<SAML2IDPEntry> idpEntries;
	/**
	 * Holds the GetComplete value, a URI according to the setter.
	 */
	private String getComplete;

	/**
	 * Empty constructor for the class. It does not set any fields. They will be
	 * initialised further by setters.
	 */
	public SAML2IDPListJxbImpl() {

	}
	
	/**
	 * Construct IDPList from JAXB object IDPListType.
	 * 
	 * @param jaxbIDPList
	 *            the IDPListType
	 */
	public SAML2IDPListJxbImpl(IDPListType jaxbIDPList) {
		getComplete = jaxbIDPList.getGetComplete();

		List<IDPEntryType> jaxbIDPEntires = jaxbIDPList.getIDPEntry();

		// When the JAXB list is null or empty, idpEntries stays null rather than empty, so
		// getIdPEntries can return null.
		if (jaxbIDPEntires != null && jaxbIDPEntires.size() > 0) {

			idpEntries = new ArrayList<SAML2IDPEntry>();

			for (IDPEntryType entryType : jaxbIDPEntires) {
				// Null entries are dropped, so the result may be shorter than the JAXB list.
				if (entryType != null) {
					idpEntries.add(new SAML2IDPEntryJxbImpl(entryType));
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList#getGetComplete(
	 * )
	 */
	public String getGetComplete() {
		return getComplete;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList#getIdPEntries(
	 * )
	 */
	public List<SAML2IDPEntry> getIdPEntries() {
		return idpEntries;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList#
	 * setGetComplete(java.lang.String)
	 */
	public void setGetComplete(String getCompleteURI) {
		getComplete = getCompleteURI;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList#setIdPEntries(
	 * java.util.List)
	 */
	public void setIdPEntries(List<SAML2IDPEntry> idpEntries) {
		// Stores the caller's list by reference; later changes to it show up in
		// convertToSAMLGenerator.
		this.idpEntries = idpEntries;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPList#
	 * convertToSAMLGenerator()
	 */
	public IDPListType convertToSAMLGenerator() {
		ObjectFactory objFactory = new ObjectFactory();
		IDPListType result = objFactory.createIDPListType();

		if (idpEntries != null) {
			for (SAML2IDPEntry idpEntry : idpEntries) {
				if (idpEntry != null) {
					// Each entry's convertToSAMLGenerator must return an IDPEntryType, or the cast
					// throws ClassCastException.
					IDPEntryType idpEntryType = (IDPEntryType) idpEntry.convertToSAMLGenerator();
					result.getIDPEntry().add(idpEntryType);
				}
			}
		}

		result.setGetComplete(getComplete);
		
		return result;
	}

}
