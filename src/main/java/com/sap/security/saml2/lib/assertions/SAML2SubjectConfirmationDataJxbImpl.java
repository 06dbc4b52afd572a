/*
 * Carries SubjectConfirmationData values: an address, InResponseTo, the NotBefore/NotOnOrAfter
 * window and a recipient. The JAXB constructor copies the strings directly and turns the
 * XMLGregorianCalendar times into Date through SAML2Utils. convertToSAMLGenerator goes the other
 * way: it creates an empty JAXB object and hands it to fillSubjectConfirmationData, which does the
 * copying. The setters change fields between the two steps.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmationData;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.assertion.SubjectConfirmationDataType;

import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

public class SAML2SubjectConfirmationDataJxbImpl implements SAML2SubjectConfirmationData {

	private String address;
	private String inResponseTo;
	private Date notBefore;
	private Date notOnOrAfter;
	private String recipient;

	/**
	 * Constructor.
	 */
	public SAML2SubjectConfirmationDataJxbImpl() {
		// nothing to do
	}

	/**
	 * Constructor.
	 * 
	 * @param subjectConfirmationData
	 *            : a JAXB SubjectConfirmationDataType object.
	 * 
	 * @throws SAML2Exception
	 *             if the conversion cannot be made.
	 */
	public SAML2SubjectConfirmationDataJxbImpl(SubjectConfirmationDataType subjectConfirmationData) throws SAML2Exception {

		// Rejects null up front, so a missing element gives a SAML2Exception instead of failing on
		// the first getter call.
		if (subjectConfirmationData == null) {
			throw new SAML2Exception("The SubjectConfirmationData cannot be null.");
		}

		this.address = subjectConfirmationData.getAddress();

		this.inResponseTo = subjectConfirmationData.getInResponseTo();

		// Times are held as Date inside this class; they are converted back to XML form only in
		// fillSubjectConfirmationData.
		this.notBefore = SAML2Utils.convertXMLGregorianCalendarToDate(subjectConfirmationData.getNotBefore());
		this.notOnOrAfter = SAML2Utils.convertXMLGregorianCalendarToDate(subjectConfirmationData.getNotOnOrAfter());

		this.recipient = subjectConfirmationData.getRecipient();
	}

	public SubjectConfirmationDataType convertToSAMLGenerator() throws SAML2Exception {

		ObjectFactory factory = new ObjectFactory();
		SubjectConfirmationDataType subjConfData = factory.createSubjectConfirmationDataType();

		return fillSubjectConfirmationData(subjConfData);
	}

	/**
	 * Fills an object supplied by the caller and returns that same object. Code holding a subtype
	 * of SubjectConfirmationDataType can therefore have these five base fields set on it while
	 * keeping its own extra fields.
	 */
	protected SubjectConfirmationDataType fillSubjectConfirmationData(SubjectConfirmationDataType subjConfData)
		throws SAML2Exception {
		XMLGregorianCalendar notBeforeGregorian = null, notAfterGregorian = null;

		// Any failure in this block, including one in the date conversions, is rethrown as
		// SAML2Exception with the cause attached, so callers deal with one checked exception type.
		try {
			subjConfData.setAddress(this.address);

			subjConfData.setInResponseTo(this.inResponseTo);

			notBeforeGregorian = SAML2Utils.convertDateToXMLGregorianCalendar(this.notBefore);
			subjConfData.setNotBefore(notBeforeGregorian);

			notAfterGregorian = SAML2Utils.convertDateToXMLGregorianCalendar(this.notOnOrAfter);
			subjConfData.setNotOnOrAfter(notAfterGregorian);

			subjConfData.setRecipient(this.recipient);

			return subjConfData;
		}
		catch (Exception e) {
			throw new SAML2Exception("Failed to set data", e);
		}

	}

	public String getAddress() {
		return this.address;
	}

	public String getInResponseTo() {
		return this.inResponseTo;
	}

	public Date getNotBefore() {
		return this.notBefore;
	}

	public Date getNotOnOrAfter() {
		return this.notOnOrAfter;
	}

	public String getRecipient() {
		return this.recipient;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setInResponseTo(String inResponseTo) {
		this.inResponseTo = inResponseTo;
	}

	public void setNotBefore(Date date) {
		this.notBefore = date;
	}

	public void setNotOnOrAfter(Date date) {
		this.notOnOrAfter = date;
	}

	public void setRecipient(String anyURI) {
		this.recipient = anyURI;
	}

}
