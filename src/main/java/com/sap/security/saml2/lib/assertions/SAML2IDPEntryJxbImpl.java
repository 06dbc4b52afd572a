package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry;
import com.sap.security.saml2.lib.jaxb.protocol.IDPEntryType;
import com.sap.security.saml2.lib.jaxb.protocol.ObjectFactory;

/**
 * The JAXB specific implementation of SAML2IDPEntry.
 *
 */
public class SAML2IDPEntryJxbImpl implements SAML2IDPEntry {

	private String providerID;
	private String name;
	private String location;

	/**
	 * Minimal constructor of the entry with only the provider's ID. This ID is
	 * required and must be provided. The rest of the fields should be provided by
	 * setter methods if needed.
	 * 
	 * @param providerID
	 *            the identifier of the identity provider to be included in the
	 *            IDPEntry
	 * @throws SAML2Exception
	 *             if the provided ID is null
	 */
	public SAML2IDPEntryJxbImpl(String providerID) throws SAML2Exception {
		// The provider ID is the only mandatory field; name and location may stay null.
		if (providerID == null) {
			throw new SAML2Exception("Provider id cannot be null");
		}
		this.providerID = providerID;
	}

	/**
	 * Construct IDPEntry from JAXB object IDPEntryType.
	 * 
	 * @param idpEntry
	 *            the IDPEntryType
	 */
	public SAML2IDPEntryJxbImpl(IDPEntryType idpEntry) {
		// Copies the JAXB fields as they are, with no null check on the provider ID, unlike the
		// String constructor; a null idpEntry throws NullPointerException.
		this.providerID = idpEntry.getProviderID();
		this.name = idpEntry.getName();
		this.location = idpEntry.getLoc();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry#getLocation(
	 * )
	 */
	public String getLocation() {
		return location;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry#getName()
	 */
	public String getName() {
		return name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry#getProviderID(
	 * )
	 */
	public String getProviderID() {
		return providerID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry#setLocation(java.
	 * lang.String)
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry#setName(java.
	 * lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.security.saml2.lib.interfaces.assertions.SAML2IDPEntry#
	 * convertToSAMLGenerator()
	 */
	public IDPEntryType convertToSAMLGenerator() {
		// Builds a new JAXB object on every call, so edits to the result do not reach this entry;
		// null name or location are passed through as null.
		ObjectFactory objFactory = new ObjectFactory();
		IDPEntryType idpEntry = objFactory.createIDPEntryType();

		idpEntry.setProviderID(providerID);
		idpEntry.setName(name);
		idpEntry.setLoc(location);

		return idpEntry;
	}

}
