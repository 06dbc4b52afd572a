package com.sap.security.saml2.lib.common;

/**
 * This interface defines various SAML2.0 related constants
 * 
 */
public interface SAML2Constants {

	/**
	 * SAML version string, using now by all messages, assertions, artifacts, attributes, etc.
	 */
	String SAML_VERSION_2_0 = "2.0";

	/**
	 * Use UTF-8 in string encoding and decoding ("UTF-8")
	 */
	String ENCODING = "UTF-8";

	/**
	 * The string "-----BEGIN CERTIFICATE-----\n" for generating PEM formatted X.509 certificates
	 */
	String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n";

	/**
	 * The string "\n-----END CERTIFICATE-----" for generating PEM formatted X.509 certificates
	 */
	String END_CERTIFICATE = "\n-----END CERTIFICATE-----";

	/**
	 * the namespace URI used for assertions in SAML 2.0
	 */
	String ASSERTION_NAMESPACE_URI = "urn:oasis:names:tc:SAML:2.0:assertion";
	
	/**
	 * the namespace URI used for protocol elements in SAML 2.0
	 */
	String PROTOCOL_NAMESPACE_URI = "urn:oasis:names:tc:SAML:2.0:protocol";

	/**
	 * the local name used for authentication request in SAML 2.0
	 */
	String SAML_AUTHN_REQUEST_NAME = "AuthnRequest";
	
	/**
	 * the local name used for authentication response in SAML 2.0
	 */
	String SAML_RESPONSE_NAME = "Response";

	/**
	 * the local name used for logout request in SAML 2.0
	 */
	String SAML_LOGOUT_REQUEST_NAME = "LogoutRequest";
	
	/**
	 * the local name used for logout response in SAML 2.0
	 */
	String SAML_LOGOUT_RESPONSE_NAME = "LogoutResponse";

	/**
	 * the local name used for artifact resolve messages in SAML 2.0
	 */
	String SAML_ARTIFACT_RESOLVE_NAME = "ArtifactResolve";
	
	/**
	 * the local name used for artifact response messages in SAML 2.0
	 */
	String SAML_ARTIFACT_RESPONSE_NAME = "ArtifactResponse";

	/**
	 * the local name used for manage name ID request in SAML 2.0
	 */
	String SAML_MANAGE_NAME_ID_REQUEST_NAME = "ManageNameIDRequest";
	
	/**
	 * the local name used for manage name ID response in SAML 2.0
	 */
	String SAML_MANAGE_NAME_ID_RESPONSE_NAME = "ManageNameIDResponse";
	
	/**
	 * the local name used for attribute value in SAML 2.0
	 */
	String ATTRIBUTE_VALUE_NAME = "AttributeValue";
	
	/**
	 * the top level status of the request or response was successful
	 */
	String STATUS_CODE_TOP_LEVEL_SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";
	
	/**
	 * the top level status of the request or response failed because the requester sent something bad that the responder doesn't like
	 */
	String STATUS_CODE_TOP_LEVEL_REQUESTER = "urn:oasis:names:tc:SAML:2.0:status:Requester";
	
	/**
	 * the top level status of the request or response failed because something is wrong with the responder
	 */
	String STATUS_CODE_TOP_LEVEL_RESPONDER = "urn:oasis:names:tc:SAML:2.0:status:Responder";
	
	/**
	 * the top level status of the request or response failed because the version of the request is not accepted by the responder
	 */
	String STATUS_CODE_TOP_LEVEL_VERSION_MISMATCH = "urn:oasis:names:tc:SAML:2.0:status:VersionMismatch";

	/**
	 * the second level status of the requsest or response is Authentication failed
	 */
	String STATUS_CODE_SECOND_LEVEL_AUTHN_FAILED = "urn:oasis:names:tc:SAML:2.0:status:AuthnFailed";
	
	/**
	 * the second level status of the requsest or response is invalid attribute name or value
	 */
	String STATUS_CODE_SECOND_LEVEL_INV_ATTR_NAME_OR_VALUE = "urn:oasis:names:tc:SAML:2.0:status:InvalidAttrNameOrValue";
	
	/**
	 * Invalid name id policy - the status of the request or response is invalid name id policy
	 */
	String STATUS_CODE_SECOND_LEVEL_INV_NAME_ID_POLICY = "urn:oasis:names:tc:SAML:2.0:status:InvalidNameIDPolicy";
	
	/**
	 * No authentication context - the status of the request or response is No authentication context
	 */
	String STATUS_CODE_SECOND_LEVEL_NO_AUTHN_CONTEXT = "urn:oasis:names:tc:SAML:2.0:status:NoAuthnContext";
	
	/**
	 * No available IDP - the status of the request or response is No available IDP
	 */
	String STATUS_CODE_SECOND_LEVEL_NO_AVAILABLE_IDP = "urn:oasis:names:tc:SAML:2.0:status:NoAvailableIDP";
	
	/**
	 * No passive - the status of the request or response is no passive
	 */
	String STATUS_CODE_SECOND_LEVEL_NO_PASSIVE = "urn:oasis:names:tc:SAML:2.0:status:NoPassive";
	
	/**
	 * No supported IDP - sthe status of the request or response is No supported IDP
	 */
	String STATUS_CODE_SECOND_LEVEL_NO_SUPPORTED_IDP = "urn:oasis:names:tc:SAML:2.0:status:NoSupportedIDP";
	
	/**
	 * Partial logout - the status of the request or response is partial logout
	 */
	String STATUS_CODE_SECOND_LEVEL_PARTIAL_LOGOUT = "urn:oasis:names:tc:SAML:2.0:status:PartialLogout";
	
	/**
	 * Proxy count exceeded - the status of the request or response is proxy count exceeded
	 */
	String STATUS_CODE_SECOND_LEVEL_PROXY_COUNT_EXCEEDED = "urn:oasis:names:tc:SAML:2.0:status:ProxyCountExceeded";
	
	/**
	 * Request denied - the status of the request or response is request denied
	 */
	String STATUS_CODE_SECOND_LEVEL_REQUEST_DENIED = "urn:oasis:names:tc:SAML:2.0:status:RequestDenied";
	
	/**
	 * Request unsupported - the status of the request or response is request unsupported
	 */
	String STATUS_CODE_SECOND_LEVEL_REQUEST_UNSUPPORTED = "urn:oasis:names:tc:SAML:2.0:status:RequestUnsupported";
	
	/**
	 * Request version deprecated - the status of the request or response is request version deprecated
	 */
	String STATUS_CODE_SECOND_LEVEL_REQUEST_VER_DEPRECATED = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionDeprecated";
	
	/**
	 * Request version too high - the status of the request or response is request version too high
	 */
	String STATUS_CODE_SECOND_LEVEL_REQUEST_VER_TOO_HIGH = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionTooHigh";
	
	/**
	 * Request version too low - the status of the request or response is request version too low
	 */
	String STATUS_CODE_SECOND_LEVEL_REQUEST_VER_TOO_LOW = "urn:oasis:names:tc:SAML:2.0:status:RequestVersionTooLow";
	
	/**
	 * Resource not recognized - the status of the request or response is resource not recognized
	 */
	String STATUS_CODE_SECOND_LEVEL_RECOURCE_NOT_RECOGNIZED = "urn:oasis:names:tc:SAML:2.0:status:ResourceNotRecognized";
	
	/**
	 * Too many responses - the status of the request or response is too many responses
	 */
	String STATUS_CODE_SECOND_LEVEL_TOO_MANY_RESPONSES = "urn:oasis:names:tc:SAML:2.0:status:TooManyResponses";
	
	/**
	 * Unknown attribute profile - the status of the request or response is unknown attribute profile
	 */
	String STATUS_CODE_SECOND_LEVEL_UNKNOWN_ATTR_PROFILE = "urn:oasis:names:tc:SAML:2.0:status:UnknownAttrProfile";
	
	/**
	 * Unknown principal - the status of the request or response is unknown principal
	 */
	String STATUS_CODE_SECOND_LEVEL_UNKNOWN_PRINCIPAL = "urn:oasis:names:tc:SAML:2.0:status:UnknownPrincipal";
	
	/**
	 * Unsupported binding - the status of the request or response is unsupported binding
	 */
	String STATUS_CODE_SECOND_LEVEL_UNSUPPORTED_BINDING = "urn:oasis:names:tc:SAML:2.0:status:UnsupportedBinding";

	/**
	 * logout reason: The user requested the termination of the security context
	 */
	String LOGOUT_REASON_USER_LOGOUT = "urn:oasis:names:tc:SAML:2.0:logout:user";
	
	/**
	 * logout reason: An administrative action has terminated the security context
	 */
	String LOGOUT_REASON_ADMIN_LOGOUT = "urn:oasis:names:tc:SAML:2.0:logout:admin";
	
	/**
	 * logout reason: The security context timed out based on a global timeout policy at the identity provider
	 */
	String LOGOUT_REASON_GLOBAL_TIMEOUT = "urn:oasis:names:tc:SAML:2.0:logout:global-timeout";
	
	/**
	 * logout reason: The security context timed out based on a timeout policy of the service provider
	 */
	String LOGOUT_REASON_SP_TIMEOUT = "urn:oasis:names:tc:SAML:2.0:logout:sp-timeout";
	
	/**
	 * Name id format persistent - the name id format is a persistent opaque value which identifies the principal for both the service provider and the identity provider
	 */
	String NAME_ID_FORMAT_PERSISTENT = "urn:oasis:names:tc:SAML:2.0:nameid-format:persistent";
	
	/**
	 * Name id format transient - the name id format is an opaque value which is guaranteed to be unique but should be discarded after the session
	 */
	String NAME_ID_FORMAT_TRANSIENT = "urn:oasis:names:tc:SAML:2.0:nameid-format:transient";
	
	/**
	 * Name id format unspecified - the name id format is is not define and the interpretation is left to the identity provider and service provider
	 */
	String NAME_ID_FORMAT_UNSPECIFIED = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";

	/**
	 * Name id format in the email address format as specified in RFC 2822
	 */
	String NAME_ID_FORMAT_EMAIL_ADDRESS = "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";
	
	/**
	 * Name id format in X.509 subject name format
	 */
	String NAME_ID_FORMAT_X509_SUBJECT_NAME = "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";
	
	/**
	 * Name id format in the Windows domain Qualified Name format
	 */
	String NAME_ID_FORMAT_WINDOWS_DOMAIN_QUALIFIER_NAME = "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";
	
	/**
	 * Name id format in the kerberos format as define by RFC 1510
	 */
	String NAME_ID_FORMAT_KERBEROS = "urn:oasis:names:tc:SAML:2.0:nameid-format:kerberos";
	
	/**
	 * Name id format to be used when the content of the name ID is an entity identifier
	 */
	String NAME_ID_FORMAT_ENTITY = "urn:oasis:names:tc:SAML:2.0:nameid-format:entity";
	
	/**
	 * Name id format to be used when the content of the name ID must be encrypted
	 */
	String NAME_ID_FORMAT_ENCRYPTED = "urn:oasis:names:tc:SAML:2.0:nameid-format:encrypted";

	/**
	 * Attribute name format unspecified - the format of this attribute is unspecified
	 */
	String ATTRIBUTE_NAME_FORMAT_UNSPECIFIED = "urn:oasis:names:tc:SAML:2.0:attrname-format:unspecified";
	
	/**
	 * Attribute name format URI - the format of this attribute is URI
	 */
	String ATTRIBUTE_NAME_FORMAT_URI = "urn:oasis:names:tc:SAML:2.0:attrname-format:uri";
	
	/**
	 * Attribute name format basic - the format of this attribute is basic
	 */
	String ATTRIBUTE_NAME_FORMAT_BASIC = "urn:oasis:names:tc:SAML:2.0:attrname-format:basic";
	
	/**
	 * Consent unspecified - All other cases where the URI for this attribute is not known or defined
	 */
	String CONSENT_UNSPECIFIED = "urn:oasis:names:tc:SAML:2.0:consent:unspecified";
	
	/**
	 * Consent obtained - Explicit consent has been obtained
	 */
	String CONSENT_OBTAINED = "urn:oasis:names:tc:SAML:2.0:consent:obtained";
	
	/**
	 * Consent prior - Previous consent has been obtained prior to making this authentication request
	 */
	String CONSENT_PRIOR = "urn:oasis:names:tc:SAML:2.0:consent:prior";
	
	/**
	 * Consent implicit - Consent has been implicitly obtained
	 */
	String CONSENT_IMPLICIT = "urn:oasis:names:tc:SAML:2.0:consent:current-implicit";
	
	/**
	 * Consent explicit - Consent has been explicitly obtained at the time of this authentication request
	 */
	String CONSENT_EXPLICIT = "urn:oasis:names:tc:SAML:2.0:consent:current-explicit";
	
	/**
	 * Unavailable consent
	 */
	String CONSENT_UNAVAILABLE = "urn:oasis:names:tc:SAML:2.0:consent:unavailable";
	
	/**
	 * Consent inapplicable
	 */
	String CONSENT_INAPPLICABLE = "urn:oasis:names:tc:SAML:2.0:consent:inapplicable";
	
	/**
	 * Binding SOAP
	 */
	String BINDING_SOAP = "urn:oasis:names:tc:SAML:2.0:bindings:SOAP";
	
	/**
	 * Binding HTTP redirect
	 */
	String BINDING_HTTP_REDIRECT = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect";
	
	/**
	 * Binding HTTP post
	 */
	String BINDING_HTTP_POST = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-POST";
	
	/**
	 * Binding HTTP artifact
	 */
	String BINDING_HTTP_ARTIFACT = "urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Artifact";

	/**
	 * Binding PAOS
	 */
	String BINDING_PAOS = "urn:oasis:names:tc:SAML:2.0:bindings:PAOS";
	
	/**
	 * Binding URI
	 */
	String BINDING_URI = "urn:oasis:names:tc:SAML:2.0:bindings:URI";
	
	/**
	 * Authenticate with password
	 */
	String AUTHN_CONTEXT_PASSWORD = "urn:oasis:names:tc:SAML:2.0:ac:classes:Password";
	
	/**
	 * Authenticate with password over a certain protection protocol
	 */
	String AUTHN_CONTEXT_PASSWORDPROTECTED = "urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport";
	
	/**
	 * Authenticate with kerberos
	 */
	String AUTHN_CONTEXT_KERBEROS = "urn:oasis:names:tc:SAML:2.0:ac:classes:Kerberos";
	
	/**
	 * Authenticate with a client certificate
	 */
	String AUTHN_CONTEXT_TLSCLIENT = "urn:oasis:names:tc:SAML:2.0:ac:classes:TLSClient";
	
	/**
	 * Authenticate over the Internet Protocol
	 */
	String AUTHN_CONTEXT_INTERNET_PROTOCOL = "urn:oasis:names:tc:SAML:2.0:ac:classes:InternetProtocol";
	
	/**
	 * Authenticated over the Internet Protocol with a password
	 */
	String AUTHN_CONTEXT_INTERNET_PROTOCOL_PASSWORD = "urn:oasis:names:tc:SAML:2.0:ac:classes:InternetProtocolPassword";
	
	/**
	 * Mobile one factor unregistered
	 */
	String AUTHN_CONTEXT_MOBILE_ONE_FACTOR_UNREGISTERED = "urn:oasis:names:tc:SAML:2.0:ac:classes:MobileOneFactorUnregistered";
	
	/**
	 * Mobile two factor unregistered
	 */
	String AUTHN_CONTEXT_MOBILE_TWO_FACTOR_UNREGISTERED = "urn:oasis:names:tc:SAML:2.0:ac:classes:MobileTwoFactorUnregistered";
	
	/**
	 * Mobile one factor contract
	 */
	String AUTHN_CONTEXT_MOBILE_ONE_FACTOR_CONTRACT = "urn:oasis:names:tc:SAML:2.0:ac:classes:MobileOneFactorContract";
	
	/**
	 * Mobile two factor contract
	 */
	String AUTHN_CONTEXT_MOBILE_TWO_FACTOR_CONTRACT = "urn:oasis:names:tc:SAML:2.0:ac:classes:MobileTwoFactorContract";
	
	/**
	 * Previous session
	 */
	String AUTHN_CONTEXT_PREVIOUS_SESSION = "urn:oasis:names:tc:SAML:2.0:ac:classes:PreviousSession";
	
	/**
	 * Authentication with X509 certificate
	 */
	String AUTHN_CONTEXT_X509 = "urn:oasis:names:tc:SAML:2.0:ac:classes:X509";

	/**
	 * Authentication with PGP
	 */
	String AUTHN_CONTEXT_PGP = "urn:oasis:names:tc:SAML:2.0:ac:classes:PGP";
	
	/**
	 * Authentication with SPKI
	 */
	String AUTHN_CONTEXT_SPKI = "urn:oasis:names:tc:SAML:2.0:ac:classes:SPKI";
	
	/**
	 * Authentication with XML digital signature
	 */
	String AUTHN_CONTEXT_XML_DSIG = "urn:oasis:names:tc:SAML:2.0:ac:classes:XMLDSig";
	
	/**
	 * Authentication with smart card
	 */
	String AUTHN_CONTEXT_SMART_CARD = "urn:oasis:names:tc:SAML:2.0:ac:classes:Smartcard";
	
	/**
	 * Authentication with smart card with PKI
	 */
	String AUTHN_CONTEXT_SMART_CARD_PKI = "urn:oasis:names:tc:SAML:2.0:ac:classes:SmartcardPKI";
	
	/**
	 * Authentication with software PKI
	 */
	String AUTHN_CONTEXT_SOFTWARE_PKI = "urn:oasis:names:tc:SAML:2.0:ac:classes:SoftwarePKI";
	
	/**
	 * Telephony via ITU-T E.164 number delivered over the PSTN
	 */
	String AUTHN_CONTEXT_TELEPHONY = "urn:oasis:names:tc:SAML:2.0:ac:classes:Telephony";
	
	/**
	 * Telephony via ITU-T E.164 number delivered over the PSTN which has public dialed address
	 */
	String AUTHN_CONTEXT_NOMAD_TELEPHONY = "urn:oasis:names:tc:SAML:2.0:ac:classes:NomadTelephony";
	
	/**
	 * Telephony via ITU-T E.164 number delivered over the PSTN at fixed location
	 */
	String AUTHN_CONTEXT_PERSONAL_TELEPHONY = "urn:oasis:names:tc:SAML:2.0:ac:classes:PersonalTelephony";
	
	/**
	 * Telephony via ITU-T E.164 number delivered over the PSTN at fixed location which has authenticated subscriber
	 */
	String AUTHN_CONTEXT_AUTHENTICATED_TELEPHONY = "urn:oasis:names:tc:SAML:2.0:ac:classes:AuthenticatedTelephony";
	
	/**
	 * Secure Remote Password
	 */
	String AUTHN_CONTEXT_SECURE_REMOTE_PASSWORD = "urn:oasis:names:tc:SAML:2.0:ac:classes:SecureRemotePassword";
	
	/**
	 * Authentication with time synchronized token
	 */
	String AUTHN_CONTEXT_TIME_SYNC_TOKEN = "urn:oasis:names:tc:SAML:2.0:ac:classes:TimeSyncToken";
	
	/**
	 * Unspeciffied
	 */
	String AUTHN_CONTEXT_UNSPECIFIED = "urn:oasis:names:tc:SAML:2.0:ac:classes:unspecified";
	
	/**
	 * SAP logon ticket
	 */
	String AUTHN_CONTEXT_SAP_LOGON_TICKET = "urn:sap:names:SAML:2.0:ac:classes:SAPLogonTicket";
	
	/**
	 * Subject confirmation method bearer
	 */
	String SUBJECT_CONFIRMATION_METHOD_BEARER = "urn:oasis:names:tc:SAML:2.0:cm:bearer";
	
	/**
	 * Subject confirmation method holder of key
	 */
	String SUBJECT_CONFIRMATION_METHOD_HOLDER_OF_KEY = "urn:oasis:names:tc:SAML:2.0:cm:holder-of-key";
	
	/**
	 * Subject confirmation method sender vouches
	 */
	String SUBJECT_CONFIRMATION_METHOD_SENDER_VOUCHES = "urn:oasis:names:tc:SAML:2.0:cm:sender-vouches";
	
	/**
	 * Comparison method authentication context exact
	 */
	String COMPARISON_METHOD_AUTHN_CONTEXTS_EXACT = "exact";
	
	/**
	 * Comparison method authentication context mimimum
	 */
	String COMPARISON_METHOD_AUTHN_CONTEXTS_MINIMUM = "minimum";
	
	/**
	 * Comparison method authentication context maximum
	 */
	String COMPARISON_METHOD_AUTHN_CONTEXTS_MAXIMUM = "maximum";
	
	/**
	 * Comparison method authentication context better
	 */
	String COMPARISON_METHOD_AUTHN_CONTEXTS_BETTER = "better";
	
	/**
	 * Digest algorithm SHA1
	 */
	String DIGEST_ALGORITHM_SHA1 = "http://www.w3.org/2000/09/xmldsig#sha1";

	/**
	 * Digest algorithm SHA256
	 */
	String DIGEST_ALGORITHM_SHA256 = "http://www.w3.org/2001/04/xmlenc#sha256";

	/**
	 * Digest algorithm SHA512
	 */
	String DIGEST_ALGORITHM_SHA512 = "http://www.w3.org/2001/04/xmlenc#sha512";

	/**
	 * Signing algorithm RSA Sha1
	 */
	String SIGNATURE_ALGORITHM_RSA_SHA1 = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";

	/**
	 * Signing algorithm RSA Sha256
	 */
	String SIGNATURE_ALGORITHM_RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

	/**
	 * Signing algorithm RSA Sha512
	 */
	String SIGNATURE_ALGORITHM_RSA_SHA512 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512";
	
	/**
	 * Signing algorithm Dsa Sha1
	 */
	String SIGNATURE_ALGORITHM_DSA_SHA1 = "http://www.w3.org/2000/09/xmldsig#dsa-sha1";

	/**
	 * Signing algorithm Dsa Sha256
	 */
	String SIGNATURE_ALGORITHM_DSA_SHA256 = "http://www.w3.org/2009/xmldsig11#dsa-sha256";
	
	/**
	 * For SAP system specific information to be added within AttributeQuery.
	 * To get logon page alias (Custom logon page) on requesting SAP UME.
	 */
	String ATTRIBUTE_NAME_FOR_CUSTOM_LOGON_PAGE_ALIAS = "ume.logon.application.ui_resources_alias";
}
