package com.sap.security.saml2.lib.interfaces.protocols;

import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2EncryptedNewID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NewID;

/**
 * Request to change or end a name identifier. The current identifier is given in clear or
 * encrypted form and is read-only here. The replacement comes either in clear form through
 * setNewID or in encrypted form through setEncryptedNewID. In SAML the Terminate flag stands in
 * place of a new identifier, so a request carries a new ID or asks to terminate, not both.
 */
public interface SAML2ManageNameIDRequest extends SAML2RequestBase {

    /**
     * Returns a SAML2NameID object as a clear text NameID.
     * 
     * @return a SAML2NameID object
     */
    SAML2NameID getNameID();

    /**
     * Returns a <code>SAML2EncryptedNameID</code> as an encrypted NameID.
     * 
     * @return a <code>SAML2EncryptedNameID</code> object
     */
    SAML2EncryptedNameID getEncryptedNameID();

    /**
     * Returns a <code>SAML2EncryptedNewID</code> object as an encrypted name identifier for the subject. The
     * encryption must be done using the public key associated with the recipient service provider or its delegate.
     * 
     * @return a <code>SAML2EncryptedNewID</code> object.
     */
    SAML2EncryptedNewID getEncryptedNewID();

    /**
     * Sets the <code>SAML2EncryptedNewID</code> object as an encrypted name identifier for the subject. The encryption
     * must be done using the public key associated with the recipient service provider or its delegate.
     * 
     * @param encryptedNewID
     */
    void setEncryptedNewID(SAML2EncryptedNewID encryptedNewID);

    /**
     * Returns a <code>SAML2NewID</code>.
     * 
     * @return a <code>SAML2NewID</code>
     */
    SAML2NewID getNewID();

    /**
     * Sets the name identifier of the subject in clear text format. Typically, it takes an identifier which will be
     * used by the recipient service provider to identify the subject.
     * 
     * @param newID
     */
    void setNewID(SAML2NewID newID);

    /**
     * Returns a boolean value to instruct the identity provider to terminate.
     * 
     * @return a boolean flag
     */
    boolean isTerminate();

    /**
     * Sets a boolean value to instruct the identity provider to terminate.
     * 
     * @param terminate
     */
    void setTerminate(boolean terminate);

}
