package com.sap.security.saml2.lib.interfaces.protocols;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.interfaces.SAML2SignableToken;
import com.sap.security.saml2.lib.interfaces.assertions.AnyType;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.List;

/**
 * Common base of all SAML2 protocol messages. The mode constants occupy distinct bits (2, 4, 8,
 * 16), so a set of modes fits in one int and can be tested with a bitwise AND; for example,
 * MODE_CREATED | MODE_PARSED is 0x18, which is 24. The two INITIAL modes cover a token built fresh
 * or parsed for the first time, and the other two cover a token generated again after a change or
 * parsed again. The parent token fields link this token to a signature held by an enclosing SOAP
 * header entry. A signature verified there is recorded with setParentSAML2TokenSignatureVerified
 * and is kept apart from this token's own signature. The ID returned by getID is what a response
 * puts into InResponseTo.
 */
public interface SAML2ProtocolToken extends SAML2SignableToken {

    /**
     * Mode constants
     */
    /** Mode: Token created/generated, as a new instance (initial creation) */
    int MODE_INITIAL_CREATE = 0x02;
    /** Mode: Token parsed, from a previous created/generated token */
    int MODE_INITIAL_PARSE = 0x04;
    /** Mode: Token created/generated, as a modified token */
    int MODE_CREATED = 0x08;
    /** Mode: Token parsed, from a previous created/generated token */
    int MODE_PARSED = 0x10;

    /**
     * Returns the Issuer.
     * 
     * @return the <code>Issuer</code>
     */
    SAML2NameID getIssuer();

    /**
     * Sets the Issuer. The issuer must be an entity identifier of the sender.
     * 
     * @param issuer
     *            the <code>Issuer</code>
     * 
     * @see SAML2NameID
     */
    void setIssuer(SAML2NameID issuer);

    /**
     * Returns the identifier of the SAML message. This is required to be unique within a given time context.
     * 
     * @return the ID
     */
    String getID();

    /**
     * Returns the version of <code>SAMLProtocolToken</code>.
     * 
     * @return the version number
     */
    String getVersion();

    /**
     * Returns the time value.
     * 
     * @return the <code>DateTime</code>
     */
    Date getIssueInstant();

    /**
     * Returns the destination URI of the SAML attribute statement.
     * 
     * @return the destination of the SAML attribute
     */
    String getDestination();

    /**
     * Sets the destination URI of the SAML attribute Statement.
     * 
     * @param destination
     */
    void setDestination(String destination);

    /**
     * Returns a URI reference, indicating whether any consent was obtained from the identity provider end-user.
     * 
     * @return the consent URI
     */
    String getConsent();

    /**
     * Sets whether any consent was obtained from the identity provider end-user.
     * 
     * @param consent
     */
    void setConsent(String consent);

    /**
     * Retrieves the signature from parsed stuff, only.
     * 
     * @return the signature
     */
    String getSignature();

    /**
     * Returns the native extension elements. The extension elements can be provider-specific, and are not defined in
     * the SAML/2.0 namespace.
     * 
     * @return the extensions
     */
    List<AnyType> getExtensions();

    /**
     * Sets the native extension elements. The extension elements can be provider-specific, and are not defined in the
     * SAML/2.0 namespace. The format of the extension types will be interpreted and resolved by provider-specific means
     * / components, e.g. by providing a <code>ChainProtocolToken</code> implementation.
     * 
     * @param extensions
     *            the extensions to add
     */
    void setExtensions(List<AnyType> extensions);

    /**
     * Will return true, if a related - held by the <code>SOAPHeaderEntry</code>, which is related to the
     * <code>SAMLProtocolToken</code> - signature has been verified.
     * 
     * @return true, if the signature has been verified
     */
    boolean isParentSAML2TokenSignatureVerified();

    /**
     * Set, if a related - held by the <code>SOAPHeaderEntry</code>, which is related to the
     * <code>SAMLProtocolToken</code> - signature has been verified.
     * 
     * @param parentSAML2TokenSignatureVerified
     */
    void setParentSAML2TokenSignatureVerified(boolean parentSAML2TokenSignatureVerified);

    /**
     * Holds the ID of the parent token, e.g. held by the <code>SOAPHeaderEntry</code>, which is related to the
     * <code>SAMLProtocolToken</code>.
     * 
     * @return the parent <code>SAML2TokenId</code>
     */
    String getParentSAML2TokenId();

    /**
     * Sets the ID of the parent token, e.g. held by the <code>SOAPHeaderEntry</code>, which is related to the
     * <code>SAMLProtocolToken</code>.
     * 
     * @param parentSAML2TokenId
     *            the parent <code>SAML2TokenId</code>
     */
    void setParentTokenId(String parentSAML2TokenId);

    /**
     * True if the token is signed at the binding level rather than by an XML signature inside the
     * token. The SAML redirect binding works this way, because its signature travels in the query
     * string.
     */
    boolean isSignedOnBindingLevel();

    /**
     * Signs the current <code>SAMLProtocolToken</code> signature field. Note: a method is required. Assertion signing
     * is not per default - as multiple, dependend - signatures within the same XML element structure are forbidden (see
     * also OASIS). Multiple signing of the enclosing protocol token is ok.
     * 
     * @param signingKey
     * 
     * @throws SAML2Exception
     */
    void sign(final PrivateKey signingKey) throws SAML2Exception;

    /**
     * Signs the current SAMLProtocolToken signature field. Note: a method is required. Assertion signing is not per
     * default - as multiple, dependend - signatures within the same XML element structure are forbidden (see also
     * OASIS). Multiple signing of the enclosing protocol token is ok.
     * 
     * @param signingKey
     * @param relatedSigningCert
     * 
     * @throws SAML2Exception
     */
    void sign(final PrivateKey signingKey, final Certificate relatedSigningCert) throws SAML2Exception;

    /**
     * Generates XML representation of the SAMLProtocolToken.
     * 
     * @return the XML representation as String
     * 
     * @throws SAML2Exception
     */
    String generate() throws SAML2Exception;

    /**
     * Method for parsing (the XML string representation) the SAMLProtocolToken instance.
     * 
     * @throws SAML2Exception
     */
    void parse() throws SAML2Exception;

    /**
     * Method for generic validation of the SAMLProtocolToken instance data. Two checks will be made: - instance data
     * check (currently not applicable) - instance status check (if the SAML2 token has already been signed)
     * 
     * @throws SAML2Exception
     */
    void validateData() throws SAML2Exception;

    /**
     * Returns the XML representation.
     * 
     * @return return the formatted XML String
     */
    String getXMLRepresentation();

}
