/*
 * Tests the SAML 2.0 artifact value and the artifact resolve and response messages through the
 * data and protocol factories. It builds an artifact from an endpoint index, an entity ID and a
 * handle, reads it back from Base64, rejects malformed input, and round-trips resolve and response
 * through generate and parse. A signed logout request is carried as the response payload and
 * extracted again with its signature still verifiable. Each test builds its own objects from the
 * shared factory singletons, so no test depends on another.
 */
package com.sap.security.saml2.lib.assertions;

import static org.junit.jupiter.api.Assertions.*;

import com.sap.security.saml2.lib.common.SAML2DataFactory;
import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2ProtocolFactory;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ArtifactResolve;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ArtifactResponse;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2LogoutRequest;
import com.sap.security.saml2.lib.interfaces.protocols.SAML2ProtocolToken;
import com.sap.security.saml2.lib.test.TestKeys;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

class SAML2ArtifactTest {

	private static final SAML2ProtocolFactory PF = SAML2ProtocolFactory.getInstance();
	private static final SAML2DataFactory DF = SAML2DataFactory.getInstance();
	private static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

	/**
	 * Builds a fresh 20-byte message handle of bytes 0xF0, 0xF1 and so on, wrapping past 0xFF;
	 * every call returns a new array, so tests compare contents with assertArrayEquals and a
	 * change to one copy touches no other.
	 */
	private static byte[] handle() {
		byte[] handle = new byte[20];
		for (int i = 0; i < handle.length; i++) {
			handle[i] = (byte) (0xF0 + i);
		}
		return handle;
	}

	@Test
	void artifactFromPartsAndFromBase64() throws Exception {
		SAML2Artifact artifact = DF.createSAML2Artifact(300, "https://idp", handle());
		byte[] raw = Base64.getDecoder().decode(artifact.getValue());
		// The decoded artifact is 44 bytes: a 2-byte type code 0x0004, a 2-byte big-endian
		// endpoint index (300 is 0x01 * 256 + 0x2C), a 20-byte source ID and the 20-byte handle.
		assertEquals(44, raw.length);
		assertArrayEquals(new byte[] { 0x00, 0x04, 0x01, 0x2C }, Arrays.copyOf(raw, 4));

		SAML2Artifact parsed = DF.createSAML2Artifact(artifact.getValue());
		assertArrayEquals(new byte[] { 0x00, 0x04 }, parsed.getTypeCode());
		assertEquals(300, parsed.getEndpointIndex());
		// The source ID is the SHA-1 digest of the UTF-8 entity ID, not the ID text itself.
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest("https://idp".getBytes("UTF-8")), parsed.getSourceID());
		assertArrayEquals(handle(), parsed.getMessageHandle());
		// 65535 is the largest index two unsigned bytes hold, so it must survive a create, encode
		// and parse round trip.
		assertEquals(65535, DF.createSAML2Artifact(DF.createSAML2Artifact(65535, "i", handle()).getValue()).getEndpointIndex());
	}

	@Test
	void refusesMalformedArtifacts() throws Exception {
		byte[] raw = Base64.getDecoder().decode(DF.createSAML2Artifact(1, "https://idp", handle()).getValue());
		Base64.Encoder enc = Base64.getEncoder();
		// One byte short of or one byte over the 44-byte length is rejected on parse.
		assertThrows(SAML2Exception.class, () -> DF.createSAML2Artifact(enc.encodeToString(Arrays.copyOf(raw, 43))));
		assertThrows(SAML2Exception.class, () -> DF.createSAML2Artifact(enc.encodeToString(Arrays.copyOf(raw, 45))));
		// Changing the second byte turns the type code into 0x0005, which parsing refuses.
		raw[1] = 0x05;
		assertThrows(SAML2Exception.class, () -> DF.createSAML2Artifact(enc.encodeToString(raw)));
		// Indices outside 0 to 65535, an empty entity ID and a 19-byte handle are refused when
		// building, as is a resolve without an artifact.
		assertThrows(SAML2Exception.class, () -> DF.createSAML2Artifact(65536, "https://idp", handle()));
		assertThrows(SAML2Exception.class, () -> DF.createSAML2Artifact(-1, "https://idp", handle()));
		assertThrows(SAML2Exception.class, () -> DF.createSAML2Artifact(1, "", handle()));
		assertThrows(SAML2Exception.class, () -> DF.createSAML2Artifact(1, "https://idp", new byte[19]));
		assertThrows(SAML2Exception.class, () -> PF.createArtifactResolve("AR-0", new Date(), null));
	}

	@Test
	void artifactResolveAndResponseWithPayload() throws Exception {
		SAML2Artifact artifact = DF.createSAML2Artifact(2, "https://idp", handle());
		SAML2ArtifactResolve resolve = PF.createArtifactResolve("AR-1", new Date(), artifact);
		resolve.setIssuer(DF.createSAML2NameID("https://sp"));
		// The resolve is generated to XML and parsed into a new object, so the checks below test
		// what survives serialization, including the endpoint index read back from the artifact.
		SAML2ArtifactResolve parsedResolve = PF.createArtifactResolve(resolve.generate());
		parsedResolve.parse();
		assertEquals("AR-1", parsedResolve.getID());
		assertEquals("https://sp", parsedResolve.getIssuer().getName());
		assertEquals(artifact.getValue(), parsedResolve.getArtifact().getValue());
		assertEquals(2, parsedResolve.getArtifact().getEndpointIndex());

		SAML2LogoutRequest logout = PF.createLogoutRequest("LR-1", new Date(), DF.createSAML2NameID("alice"));
		logout.setSessionIndex(Arrays.asList("S-1"));
		// The logout request is signed before it is serialized into the payload, and the response
		// is signed after the payload is set.
		logout.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));
		SAML2ArtifactResponse response = PF.createArtifactResponse(parsedResolve.getID(), SUCCESS, new Date());
		response.setIssuer(DF.createSAML2NameID("https://idp"));
		response.setPayload(DF.createAnyType(logout.generate()));
		response.sign(TestKeys.privateKey("idp"), TestKeys.certificate("idp"));

		SAML2ArtifactResponse parsed = PF.createArtifactResponse(response.generate());
		parsed.parse();
		parsed.validateSignature(TestKeys.certificate("idp"));
		assertEquals("AR-1", parsed.getInResponseTo());
		// The response gets its own generated ID, expected to start with S, while InResponseTo
		// carries the resolve ID.
		assertNotEquals("AR-1", parsed.getID());
		assertTrue(parsed.getID().startsWith("S"), parsed.getID());
		assertEquals(SUCCESS, parsed.getTopLevelStatusCode());
		SAML2ProtocolToken payload = parsed.extractPayloadAsProtocolToken();
		SAML2LogoutRequest inner = assertInstanceOf(SAML2LogoutRequest.class, payload);
		assertEquals("LR-1", inner.getID());
		assertEquals("alice", inner.getNameID().getName());
		assertEquals(Arrays.asList("S-1"), inner.getSessionIndex());
		// The extracted request keeps its own signature: it verifies with the signing certificate
		// and fails with another one.
		inner.validateSignature(TestKeys.certificate("idp"));
		assertThrows(SAML2Exception.class, () -> inner.validateSignature(TestKeys.certificate("sp")));
	}

	@Test
	void payloadExtractionNeedsParsedResponseAndKnownPayload() throws Exception {
		SAML2ArtifactResponse created = PF.createArtifactResponse("AR-2", SUCCESS, new Date());
		// Extraction needs a parsed response; on a freshly created one it throws.
		assertThrows(SAML2Exception.class, created::extractPayloadAsProtocolToken);
		SAML2ArtifactResponse empty = PF.createArtifactResponse(created.generate());
		empty.parse();
		// A parsed response with no payload yields null rather than throwing.
		assertNull(empty.extractPayloadAsProtocolToken());
		// a DOM payload replaced by a JAXB payload leaves only the JAXB payload
		SAML2ArtifactResponse replaced = PF.createArtifactResponse("AR-3", SUCCESS, new Date());
		replaced.setPayload(DF.createAnyType("<x:First xmlns:x=\"urn:x\"/>"));
		replaced.setPayload(DF.createAnyType(new JAXBElement<String>(new QName("urn:x", "Second"), String.class, "v")));
		String xml = replaced.generate();
		assertTrue(xml.contains("Second") && !xml.contains("First"), xml);
		// Artifact response XML parsed as an artifact resolve is refused.
		assertThrows(SAML2Exception.class, () -> PF.createArtifactResolve(created.generate()).parse());
	}
}
