/*
 * Round-trips ManageNameID requests and responses. The roundTrip helper serializes a request,
 * rebuilds it from the string and parses it, so every assertion reads a freshly parsed copy. The
 * tests cover the three request variants (plain new ID, encrypted new ID, terminate) with plain or
 * encrypted NameIDs. They also check that setting one variant clears the others, that the response
 * links back through InResponseTo, and which messages the factory refuses.
 */
package com.sap.security.saml2.lib.protocols;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2NameID;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ManageNameIDRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ManageNameIDResponse;
import com.sap.security.saml2.lib.test.TestKeys;
import com.sap.security.saml2.lib.xmlsecurity.XMLEncryption;

import java.util.Date;

import org.junit.jupiter.api.Test;

class SAML2ManageNameIDTest {

	private static final SAML2ProtocolFactory PF = SAML2ProtocolFactory.getInstance();
	private static final SAML2DataFactory DF = SAML2DataFactory.getInstance();
	private static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

	/**
	 * Any SAML2Exception from generate, creation or parse propagates to the calling test.
	 */
	private static SAML2ManageNameIDRequest roundTrip(SAML2ManageNameIDRequest req) throws SAML2Exception {
		SAML2ManageNameIDRequest parsed = PF.createManageNameIDRequest(req.generate());
		parsed.parse();
		return parsed;
	}

	@Test
	void manageNameIDRequestsAndResponseRoundTrip() throws Exception {
		SAML2ManageNameIDRequest req = PF.createManageNameIDRequest("MNI-1", new Date(), DF.createSAML2NameID("alice"));
		req.setIssuer(DF.createSAML2NameID("https://sp"));
		req.setNewID(DF.createSAML2NewID("alice-new"));
		SAML2ManageNameIDRequest parsed = roundTrip(req);
		assertEquals("MNI-1", parsed.getID());
		assertEquals("https://sp", parsed.getIssuer().getName());
		assertEquals("alice", parsed.getNameID().getName());
		assertEquals("alice-new", parsed.getNewID().getNewID());
		// Terminate stays false when only a NewID is set.
		assertFalse(parsed.isTerminate());

		SAML2ManageNameIDRequest enc = PF.createManageNameIDRequest("MNI-2", new Date(),
				DF.createSAML2NameID("bob").encrypt(TestKeys.certificate("idp").getPublicKey(), XMLEncryption.ENC_ALGORITHM_URI_AES256));
		enc.setEncryptedNewID(DF.createSAML2NewID("bob-new").encrypt(TestKeys.certificate("idp").getPublicKey(), XMLEncryption.ENC_ALGORITHM_URI_AES128));
		parsed = roundTrip(enc);
		// Only the encrypted NewID was set, so the parsed request has no plain NewID.
		assertNull(parsed.getNewID());
		assertEquals("bob", parsed.getEncryptedNameID().decrypt(TestKeys.privateKey("idp")).getName());
		assertEquals("bob-new", parsed.getEncryptedNewID().decrypt(TestKeys.privateKey("idp")).getNewID());

		SAML2ManageNameIDRequest term = PF.createManageNameIDRequest("MNI-3", new Date(), DF.createSAML2NameID("carol"));
		term.setTerminate(true);
		parsed = roundTrip(term);
		assertTrue(parsed.isTerminate());
		// Terminate and a NewID exclude each other, so the terminate request parses with no NewID.
		assertNull(parsed.getNewID());

		SAML2ManageNameIDResponse res = PF.createManageNameIDResponse(parsed.getID(), SUCCESS, new Date());
		res.setStatusMessage("done");
		SAML2ManageNameIDResponse parsedRes = PF.createManageNameIDResponse(res.generate());
		parsedRes.parse();
		assertEquals("MNI-3", parsedRes.getInResponseTo());
		// As with the logout response, the generated ID carries a fixed prefix.
		assertTrue(parsedRes.getID().startsWith("RES-MNI-"), parsedRes.getID());
		assertEquals(SUCCESS, parsedRes.getTopLevelStatusCode());
		assertEquals("done", parsedRes.getStatusMessage());
	}

	@Test
	void newIDEncryptedNewIDAndTerminateExcludeEachOther() throws Exception {
		SAML2ManageNameIDRequest req = PF.createManageNameIDRequest("MNI-4", new Date(), DF.createSAML2NameID("dave"));
		req.setNewID(DF.createSAML2NewID("dave-new"));
		// Setting terminate after a NewID discards the NewID, as the next assertion checks.
		req.setTerminate(true);
		assertNull(req.getNewID());
		req.setEncryptedNewID(DF.createSAML2NewID("x").encrypt(TestKeys.certificate("idp").getPublicKey(), XMLEncryption.ENC_ALGORITHM_URI_TRIPLEDES));
		// Setting an encrypted NewID in turn clears terminate; the plain setNewID that follows
		// replaces the encrypted one, which the round trip confirms.
		assertFalse(req.isTerminate());
		req.setNewID(DF.createSAML2NewID("dave-new"));
		SAML2ManageNameIDRequest parsed = roundTrip(req);
		assertNull(parsed.getEncryptedNewID());
		assertEquals("dave-new", parsed.getNewID().getNewID());
	}

	@Test
	void refusesOtherMessagesAndMissingNameID() throws Exception {
		String response = PF.createManageNameIDResponse("MNI-5", SUCCESS, new Date()).generate();
		// The lambda wraps both creation and parse, so the test passes whichever of the two steps
		// rejects the response XML.
		assertThrows(SAML2Exception.class, () -> PF.createManageNameIDRequest(response).parse());
		assertThrows(SAML2Exception.class, () -> PF.createManageNameIDRequest("MNI-6", new Date(), (SAML2NameID) null));
		SAML2ManageNameIDResponse res = PF.createManageNameIDResponse(response);
		res.parse();
		// A response that was built from XML and parsed cannot be generated again; only responses
		// created from values serialize.
		assertThrows(SAML2Exception.class, res::generate);
	}
}
