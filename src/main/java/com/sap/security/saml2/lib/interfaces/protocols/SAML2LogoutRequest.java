package com.sap.security.saml2.lib.interfaces.protocols;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;

import java.util.Date;
import java.util.List;

/**
 * Request to end a principal's sessions. The principal is named by either a clear name ID or an
 * encrypted name ID; this interface offers getters for both but no setters. The session index is a
 * list because one response may set up logins at several session participants. In SAML, omitting
 * the session index means the request covers every session of the principal. setNotOnOrAfter is
 * the only setter here that can throw SAML2Exception.
 */
public interface SAML2LogoutRequest extends SAML2RequestBase {

    /**
     * Returns a URI reference that indicates a reason for the logout of a session participant, i.e., whether the
     * principal intended this action, or in cases of session timeout, administration action resource constraints etc.
     * 
     * @return a URI reference indicating a reason for the logout.
     */
    String getReason();

    /**
     * Sets a URI reference that indicates a reason for the logout of a session participant, i.e., whether the principal
     * intended this action, or in cases of session timeout, administration action resource constraints etc.
     * 
     * @param reason
     *            a URI reference indicating a reason for the logout.
     */
    void setReason(String reason);

    /**
     * Returns the time indicating the time from which the requested logout must be carried out.
     * 
     * @return a <code>DateTime</code> value representing the requested logout time
     */
    Date getNotOnOrAfter();

    /**
     * Sets the time indicating the time from which the requested logout must be carried out.
     * 
     * @param notOnOrAfter
     *            a <code>DateTime</code> value representing the requested logout time
     * 
     * @throws SAML2Exception
     */
    void setNotOnOrAfter(final Date notOnOrAfter) throws SAML2Exception;

    /**
     * Returns a simple identifier for the principal in clear text.
     * 
     * @return an identifier string representing the principal.
     */
    SAML2NameID getNameID();

    /**
     * Returns an encrypted identifier for the principal in encrypted text.
     * 
     * @return an encrypted identifier string representing the principal.
     */
    SAML2EncryptedNameID getEncryptedNameID();

    /**
     * Returns the authentication session identifier for the session to be logged out. Each SAML2Repsonse may generate
     * multiple logins across multiple session participants.
     * 
     * @return a String representing the principal specific session index.
     */
    List<String> getSessionIndex();

    /**
     * Sets the authentication session identifier for the session to be logged out. Each SAML2Repsonse may generate
     * multiple logins across multiple session participants.
     * 
     * @param sessionIndex
     *            A String representing the principal specific session index.
     */
    void setSessionIndex(List<String> sessionIndex);

}
