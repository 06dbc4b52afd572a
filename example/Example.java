/*
 * Runs a SAML single sign-on round trip inside one process, with one PKCS12 key pair playing the
 * identity provider. The SP builds an AuthnRequest and deflates it into a redirect URL. The IdP
 * reads it back from the query string and answers with a signed Assertion inside a signed
 * Response, written as an HTML form. The SP pulls the Response out of that form, parses it and
 * checks both signatures against the same certificate.
 */
import com.sap.security.saml2.lib.attributes.AttributeValues;
import com.sap.security.saml2.lib.bindings.HTTPPostBinding;
import com.sap.security.saml2.lib.bindings.HTTPRedirectBindingDeflate;
import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Assertion;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Attribute;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2AuthnStatement;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2AuthRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2Response;

import java.io.FileInputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single-sign-on round trip: the service provider (SP) asks over HTTP-Redirect, the identity
 * provider (IdP) answers with a signed Response over HTTP-POST, and the SP checks it.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		SAML2DataFactory data = SAML2DataFactory.getInstance();
		SAML2ProtocolFactory protocol = SAML2ProtocolFactory.getInstance();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		// try-with-resources closes the keystore file even when load throws.
		try (FileInputStream in = new FileInputStream("example/idp.p12")) {
			keys.load(in, "changeit".toCharArray());
		}
		PrivateKey idpKey = (PrivateKey) keys.getKey("idp", "changeit".toCharArray());
		// The private key signs, and this certificate from the same alias is later the only one
		// the SP validates against.
		X509Certificate idpCert = (X509Certificate) keys.getCertificate("idp");

		// SP: an AuthnRequest and the URL that sends it over HTTP-Redirect
		SAML2AuthRequest request = protocol.createAuthnRequest(SAML2Utils.generateUUID(), new Date());
		request.setIssuer(data.createSAML2NameID("https://sp.example.com"));
		request.setAssertionConsumerServiceURL("https://sp.example.com/acs");
		// The value "page-42" is passed here as relay state, and the IdP passes the same literal
		// again when it writes the form.
		String url = HTTPRedirectBindingDeflate.generateRedirectLocationURL("https://idp.example.com/sso",
				data.createRedirectPayloadDeflate(request, "page-42"));
		System.out.println("SP redirects to: " + url);

		// IdP: read the request back from the query string
		SAML2AuthRequest received = (SAML2AuthRequest) HTTPRedirectBindingDeflate
				.extractRedirectPayload(URI.create(url).getRawQuery()).getSAMLPayload();
		// received is rebuilt from the raw, still percent-encoded query, so its ID and issuer have
		// gone through the whole encode and decode path.
		System.out.println("IdP got AuthnRequest " + received.getID() + " from " + received.getIssuer().getName());

		// IdP: a signed assertion with a subject, an AuthnStatement and two attributes
		SAML2AuthnStatement authn = data.createSAML2AuthnStatement(new Date());
		authn.setAuthnContextClassRef("urn:oasis:names:tc:SAML:2.0:ac:classes:PasswordProtectedTransport");
		SAML2Assertion assertion = data.createSAML2Assertion(SAML2Utils.generateUUID(), new Date(),
				data.createSAML2NameID("https://idp.example.com"), Arrays.asList(authn));
		assertion.setSubjectNameID(data.createSAML2NameID("jane.doe@example.com"));
		SAML2Attribute mail = data.createSAML2Attribute("mail");
		// The explicit Object type argument makes asList return a List of Object rather than a
		// List of String.
		mail.setAttributeValues(Arrays.<Object>asList("jane.doe@example.com"));
		SAML2Attribute groups = data.createSAML2Attribute("groups");
		groups.setAttributeValues(Arrays.<Object>asList("staff", "admins"));
		assertion.setAttributeStatements(Arrays.asList(data.createSAML2AttributeStatement(Arrays.asList(mail, groups))));
		// The assertion is signed before it goes into the Response, so the Response signature
		// covers the already signed assertion.
		assertion.sign(idpKey, idpCert);

		// IdP: a signed Response answering the request, written as a self-posting HTML form
		SAML2Response response = protocol.createResponse(received.getID(),
				"urn:oasis:names:tc:SAML:2.0:status:Success", new Date(), Arrays.asList(assertion));
		// InResponseTo comes from received.getID(), which ties this Response to the decoded
		// request.
		response.setIssuer(data.createSAML2NameID("https://idp.example.com"));
		response.sign(idpKey, idpCert);
		String form = HTTPPostBinding.generateResponseForm(response.generate(), "page-42",
				received.getAssertionConsumerServiceURL(), Locale.ENGLISH);
		System.out.println("IdP posts a form of " + form.length() + " characters to " + received.getAssertionConsumerServiceURL());

		// SP: take SAMLResponse out of the form, parse it and check both signatures
		Matcher field = Pattern.compile("name=\"SAMLResponse\" value=\"([^\"]*)\"").matcher(form);
		// The result of find() is ignored; if the form has no SAMLResponse field, group(1) throws
		// IllegalStateException.
		field.find();
		// The captured attribute value is first HTML-unescaped, then Base64-decoded into the
		// Response XML.
		String xml = SAML2Utils.decodeBase64AsString(HTTPPostBinding.decodeHTML(field.group(1)));
		SAML2Response parsed = protocol.createResponse(xml);
		parsed.parse();
		// The Response and its first assertion are each validated on their own, because each
		// carries its own signature.
		parsed.validateSignature(idpCert);
		SAML2Assertion got = parsed.getAssertions().get(0);
		got.validateSignature(idpCert);
		System.out.println("SP verified Response " + parsed.getID() + " (InResponseTo " + parsed.getInResponseTo()
				+ ") and its assertion, both signed by " + idpCert.getSubjectX500Principal().getName());
		System.out.println("NameID: " + got.getSubjectNameID().getName());
		AttributeValues values = SAML2Utils.extractAttributeValues(got, null);
		for (String name : List.of("mail", "groups")) {
			// get returns null for a name that was not extracted, so a missing attribute would
			// throw NullPointerException here.
			System.out.println("Attribute " + name + ": " + values.get(name).getValuesAsStrings());
		}
	}
}
