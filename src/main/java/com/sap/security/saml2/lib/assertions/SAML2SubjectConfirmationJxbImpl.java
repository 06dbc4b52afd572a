/*
 * Models a SAML SubjectConfirmation: a method, an optional plain or encrypted name ID, and
 * optional confirmation data. The JAXB constructor wraps each child that is present in its Jxb
 * wrapper, and convertToSAMLGenerator reverses this into a new SubjectConfirmationType for each
 * non-null wrapper. The setSubjectConfData* methods create a plain confirmation data object on
 * first use and write through to it. The getSubjectConfData* methods read through to it and return
 * null when none exists.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmation;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2SubjectConfirmationData;
import com.sap.security.saml2.lib.jaxb.assertion.EncryptedElementType;
import com.sap.security.saml2.lib.jaxb.assertion.KeyInfoConfirmationDataType;
import com.sap.security.saml2.lib.jaxb.assertion.NameIDType;
import com.sap.security.saml2.lib.jaxb.assertion.ObjectFactory;
import com.sap.security.saml2.lib.jaxb.assertion.SubjectConfirmationDataType;
import com.sap.security.saml2.lib.jaxb.assertion.SubjectConfirmationType;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SAML2SubjectConfirmationJxbImpl implements SAML2SubjectConfirmation {

	/**
	 * Used only for the debug messages written when one name ID form replaces the other.
	 */
	private static final Logger logger = LoggerFactory.getLogger(SAML2SubjectConfirmationJxbImpl.class);

	private String method;
	private SAML2NameID nameId;
	private SAML2EncryptedNameID encryptedNameId;
	private SAML2SubjectConfirmationData subjectConfirmationData;

	/**
	 * Constructor.
	 * 
	 * @param method
	 *            : the Subject Confirmation Method.
	 */
	public SAML2SubjectConfirmationJxbImpl(String method) {

		this.method = method;
	}

	public SAML2SubjectConfirmationJxbImpl(SubjectConfirmationType subjConfirmation) throws SAML2Exception {

		if (subjConfirmation == null) {
			throw new SAML2Exception("The SubjectConfirmation cannot be null.");
		}

		this.method = subjConfirmation.getMethod();

		NameIDType nameId = subjConfirmation.getNameID();
		if (nameId != null) {
			// have a plain text name ID
			this.nameId = new SAML2NameIDJxbImpl(nameId);
		}
		// If the input holds both forms, both are copied; only the setters below keep the two
		// forms exclusive.
		EncryptedElementType enType = subjConfirmation.getEncryptedID();
		if (enType != null) {
			// have an encrypted name ID
			this.encryptedNameId = new SAML2EncryptedNameIDJxbImpl(enType);
		}

		SubjectConfirmationDataType confData = subjConfirmation.getSubjectConfirmationData();
		// The key-info subtype is tested first so it gets its specialised wrapper, since the
		// generic branch would also accept it. instanceof is false for null, so a missing element
		// leaves the field null.
		if (confData instanceof KeyInfoConfirmationDataType) {
			this.subjectConfirmationData =
				new SAML2KeyInfoConfirmationDataJxbImpl((KeyInfoConfirmationDataType) confData);
		}
		else if (confData != null) {
			this.subjectConfirmationData = new SAML2SubjectConfirmationDataJxbImpl(confData);
		}

	}

	public SubjectConfirmationType convertToSAMLGenerator() throws SAML2Exception {

		ObjectFactory factory = new ObjectFactory();
		SubjectConfirmationType subjConf = factory.createSubjectConfirmationType();

		// The method is copied unconditionally, while the children below are added only when
		// present.
		subjConf.setMethod(this.method);

		if (this.nameId != null) {
			subjConf.setNameID(this.nameId.convertToSAMLGenerator());
		}
		if (this.encryptedNameId != null) {
			// The interface type is cast to the Jxb class to reach its conversion method, so the
			// field must hold that class or a subclass, or a ClassCastException follows.
			subjConf.setEncryptedID(((SAML2EncryptedNameIDJxbImpl) this.encryptedNameId).convertToSAMLGenerator());
		}

		if (this.subjectConfirmationData != null) {
			// Requires the stored data to be a SAML2SubjectConfirmationDataJxbImpl or a subclass;
			// the objects created lazily by the setters below always are.
			subjConf.setSubjectConfirmationData(((SAML2SubjectConfirmationDataJxbImpl) this.subjectConfirmationData)
				.convertToSAMLGenerator());
		}

		return subjConf;
	}

	/**
	 * @return the method
	 */
	public String getMethod() {
		return this.method;
	}

	/**
	 * @return the nameID
	 */
	public SAML2NameID getNameID() {
		return this.nameId;
	}

	/**
	 * @return the encrypted nameID
	 */
	public SAML2EncryptedNameID getEncryptedNameID() {
		return this.encryptedNameId;
	}

	/**
	 * @return the subjectConfirmationData
	 */
	public SAML2SubjectConfirmationData getSubjectConfirmationData() {
		return this.subjectConfirmationData;
	}

	public void setSubjectConfirmationData(SAML2SubjectConfirmationData confirmationData) {
		this.subjectConfirmationData = confirmationData;
	}

	/**
	 * Each of these getters reads through to the confirmation data and yields null when none has
	 * been parsed or set, without creating one.
	 */
	public String getSubjectConfDataAddress() {
		if (this.subjectConfirmationData != null) {
			return this.subjectConfirmationData.getAddress();
		}
		return null;
	}

	public String getSubjectConfDataInResponseTo() {
		if (this.subjectConfirmationData != null) {
			return this.subjectConfirmationData.getInResponseTo();
		}
		return null;
	}

	public Date getSubjectConfDataNotBefore() {
		if (this.subjectConfirmationData != null) {
			return this.subjectConfirmationData.getNotBefore();
		}
		return null;
	}

	public Date getSubjectConfDataNotOnOrAfter() {
		if (this.subjectConfirmationData != null) {
			return this.subjectConfirmationData.getNotOnOrAfter();
		}
		return null;
	}

	public String getSubjectConfDataRecipient() {
		if (this.subjectConfirmationData != null) {
			return this.subjectConfirmationData.getRecipient();
		}
		return null;
	}

	/**
	 * Sets the plain text name ID. Note: this operation will replace any encrypted name ID found by a plain text one.
	 * @param nameId
	 *            : the nameID to set.
	 */
	public void setNameID(SAML2NameID nameId) {
		// A null argument is ignored and neither field is cleared, so this cannot be used to
		// remove a name ID.
		if (nameId != null) {
			// Checked first so the message string is built only when debug output is on.
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("The encrypted nameID: ").append(this.encryptedNameId).append(
					" will be replaced by the plain nameId: ").append(nameId).toString());
			}
			// Dropping the encrypted form means that, after this call, conversion emits only the
			// plain name ID.
			this.encryptedNameId = null;
			this.nameId = nameId;
		}
	}

	/**
	 * Sets the encrypted name ID. Note: this operation will replace any plain text name ID found by an encrypted one.
	 * @param encryptedNameId
	 *            : the encrypted nameID to set.
	 */
	public void setEncryptedNameID(SAML2EncryptedNameID encryptedNameId) {
		if (encryptedNameId != null) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("The plain nameID: ").append(this.nameId).append(
					" will be replaced by the encrypted nameId: ").append(encryptedNameId).toString());
			}
			// Mirror of setNameID: the plain form is dropped, so conversion emits only the
			// encrypted name ID.
			this.nameId = null;
			this.encryptedNameId = encryptedNameId;
		}
	}

	public void setSubjectConfDataAddress(String address) {
		// Creates the plain data object on first use, so calling any setSubjectConfData* setter is
		// enough to make the element appear on conversion. An existing data object, of whatever
		// kind, is kept and updated instead.
		if (this.subjectConfirmationData == null) {
			this.subjectConfirmationData = new SAML2SubjectConfirmationDataJxbImpl();
		}
		this.subjectConfirmationData.setAddress(address);
	}

	public void setSubjectConfDataInResponseTo(String inResponseTo) {
		if (this.subjectConfirmationData == null) {
			this.subjectConfirmationData = new SAML2SubjectConfirmationDataJxbImpl();
		}
		this.subjectConfirmationData.setInResponseTo(inResponseTo);
	}

	public void setSubjectConfDataNotBefore(Date date) {
		if (this.subjectConfirmationData == null) {
			this.subjectConfirmationData = new SAML2SubjectConfirmationDataJxbImpl();
		}
		this.subjectConfirmationData.setNotBefore(date);
	}

	public void setSubjectConfDataNotOnOrAfter(Date date) {
		if (this.subjectConfirmationData == null) {
			this.subjectConfirmationData = new SAML2SubjectConfirmationDataJxbImpl();
		}
		this.subjectConfirmationData.setNotOnOrAfter(date);
	}

	public void setSubjectConfDataRecipient(String anyURI) {
		if (this.subjectConfirmationData == null) {
			this.subjectConfirmationData = new SAML2SubjectConfirmationDataJxbImpl();
		}
		this.subjectConfirmationData.setRecipient(anyURI);
	}

	@Override
	public String toString() {
		// Prints only the recipient, InResponseTo and method, replacing nulls with empty strings;
		// name IDs and the time window are left out.
		StringBuilder builder = new StringBuilder(128);
		if (this.subjectConfirmationData != null) {
			builder.append("  Recipient: ").append(
				this.subjectConfirmationData.getRecipient() != null ? this.subjectConfirmationData.getRecipient() : "")
				.append("\n");
			builder.append("  In Response To: ").append(
				this.subjectConfirmationData.getInResponseTo() != null ? this.subjectConfirmationData.getInResponseTo()
					: "").append("\n");
		}
		// The method line is always written, even when there is no confirmation data.
		builder.append("  Subject Confirmation Method: ").append(this.method != null ? this.method : "").append("\n");

		return builder.toString();
	}

}
