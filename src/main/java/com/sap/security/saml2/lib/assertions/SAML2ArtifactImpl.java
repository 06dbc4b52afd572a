/*
 * Parses and builds SAML 2.0 artifacts of type code 0x0004, stored as a Base64 encoding of 44
 * bytes: a 2-byte type code, a 2-byte endpoint index, a 20-byte source ID and a 20-byte message
 * handle. The string constructor decodes an existing value, checks its length and type code, then
 * splits it into these parts. The other constructor validates the parts, derives the source ID
 * from the issuer name and assembles the encoded value. Either way every field is set once, so the
 * getters only return stored state, with the endpoint index turned back into an int.
 */
package com.sap.security.saml2.lib.assertions;

import com.sap.security.saml2.lib.common.SAML2Exception;
import com.sap.security.saml2.lib.common.SAML2Utils;
import com.sap.security.saml2.lib.interfaces.assertions.SAML2Artifact;

import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SAML2ArtifactImpl implements SAML2Artifact {

    private static final Logger logger = LoggerFactory.getLogger(SAML2ArtifactImpl.class);

    private static final byte ARTIFACT_TYPE_CODE_BYTE_1 = 0x00;
    
    private static final byte ARTIFACT_TYPE_CODE_BYTE_2 = 0x04;
    
    private byte[] type;
    
    private byte[] endpointIndex;
    
    private byte[] sourceId;
    
    private byte[] messageHandle;
    
    private String artifactValue;
    
    public SAML2ArtifactImpl(String base64EncodedArtifact) throws SAML2Exception {
        logger.debug("Entering method {} with ({})", "SAML2ArtifactImpl(String)", new Object[]{base64EncodedArtifact});
        
        // The raw input is kept as the artifact value, so getValue and toString return exactly the
        // string given, not a re-encoding of it.
        artifactValue = base64EncodedArtifact;  // will be verified on the next lines
        
        byte[] bytes = SAML2Utils.decodeBase64(artifactValue);
        // A null decode result or any length other than 44 is rejected before slicing, which is
        // why the fixed offsets below can never run past the array.
        if(bytes == null || bytes.length != 44) {
            String errMsg = new StringBuilder("Unsupported artifact. Should be Base64 encoded 44 byte sequence. ")
                            .append("Artifact: ").append(base64EncodedArtifact).toString();
            throw new SAML2Exception(errMsg);
        }
            
        type = extractBytes(bytes, 0, 2);
        if(type[0] != ARTIFACT_TYPE_CODE_BYTE_1 || type[1] != ARTIFACT_TYPE_CODE_BYTE_2) {
            String errMsg = new StringBuilder("Unsupported artifact type. Should be 0x0004. ")
                            .append("Artifact type: ").append(new String(type, Charset.forName("UTF-8"))).toString();
            throw new SAML2Exception(errMsg);
        }
        
        // The byte offsets follow the layout: 0-1 type, 2-3 endpoint index, 4-23 source ID, 24-43
        // message handle (24 + 20 = 44).
        endpointIndex = extractBytes(bytes, 2, 2);
        
        sourceId = extractBytes(bytes, 4, 20);
        
        messageHandle = extractBytes(bytes, 24, 20);
        
        logger.debug("Exiting method {}", "SAML2ArtifactImpl(String)");
    }
    
    public SAML2ArtifactImpl(int endpointIndex, String issuerName, byte[] messageHandle) throws SAML2Exception {
        
        if(logger.isDebugEnabled()) {
            logger.debug("Entering method {} with ({})", "SAML2ArtifactImpl(int, String, byte[])",  new Object[]{endpointIndex,  issuerName,  messageHandle});
        }
        
        // Limits the index to the unsigned 16-bit range, because convertIntToTwoBytes keeps only
        // the low two bytes; 65536 would otherwise wrap to 0.
        if(endpointIndex < 0 || endpointIndex > 65535) {
            throw new SAML2Exception("Invalid Endpoint Index argument value range. Should be between 0 and 65535");
        }
        
        if(issuerName == null || issuerName.length() < 1) {
            throw new SAML2Exception(new StringBuilder("Invalide issuer name: \"").append(issuerName).append("\"").toString());
        }
        
        if(messageHandle == null || messageHandle.length != 20) {
            throw new SAML2Exception("Invalid message handle. Should be array of 20 bytes.");
        }
        
        // type[0] keeps Java's default zero, which matches ARTIFACT_TYPE_CODE_BYTE_1, so only the
        // second byte is set.
        this.type = new byte[2];
        type[1]= ARTIFACT_TYPE_CODE_BYTE_2;
        
        this.endpointIndex = convertIntToTwoBytes(endpointIndex);
        
        // The source ID is the hash of the issuer name computed by SAML2Utils.calculateSha1Hash,
        // copied into the 20-byte slot of the artifact.
        this.sourceId = SAML2Utils.calculateSha1Hash(issuerName);
        
        this.messageHandle = messageHandle;
        
        this.artifactValue = convertToEncodedArtifactValue(type, this.endpointIndex, sourceId, this.messageHandle);
        
        logger.debug("Exiting method {}", "SAML2ArtifactImpl(int, String, byte[])");
    }
    
    
    /**
     * Endpoint index is an arbitrary index value used to select an endpoint to which a 
     * requester may later de-reference the artifact.
     * 
     */
    @Override
    public int getEndpointIndex() {
        return convertTwoBytesToInt(this.endpointIndex);
    }

    @Override
    public byte[] getMessageHandle() {
        return this.messageHandle;
    }

    @Override
    public byte[] getSourceID() {
        return this.sourceId;
    }

    @Override
    public byte[] getTypeCode() {
        return this.type;
    }
    
    @Override
    public String getValue() {
        return this.artifactValue;
    }

    @Override
    public String toString() {
        return this.artifactValue;
    }

    private int convertTwoBytesToInt(byte[] bytes) {
        // Masking with 0xFF stops sign extension of bytes 0x80 and above, so {0x01, (byte)0xF4}
        // gives 256 + 244 = 500 rather than a negative value.
        int result = (((bytes[0] & 0xFF) << 8) + (bytes[1] & 0xFF));
        return result;
    }
    
    private byte[] convertIntToTwoBytes(int value) throws SAML2Exception {
        byte[] result = new byte[2];
        // Big-endian split: 500 becomes 0x01 (500 >>> 8) and 0xF4 (the cast keeps the low 8 bits).
        result[0] = (byte) (value >>> 8);
        result[1] = (byte) (value);
        return result;
    }
    
    private String convertToEncodedArtifactValue(byte[] type, byte[] endpointIndex, byte[] sourceId, byte[] messageHandle) throws SAML2Exception {
        byte[] artifactArray = new byte[44];
        int offset = 0;
        System.arraycopy(type, 0, artifactArray, offset, 2);
        offset += 2;
        System.arraycopy(endpointIndex, 0, artifactArray, offset, 2);
        offset += 2;
        System.arraycopy(sourceId, 0, artifactArray, offset, 20);
        offset += 20;
        System.arraycopy(messageHandle, 0, artifactArray, offset, 20);
        String result = SAML2Utils.encodeBase64(artifactArray);
        return result;
    }

    private byte[] extractBytes(byte[] source, int beginIndex, int count) throws SAML2Exception {
        // Reads of beginIndex through beginIndex + count - 1 must stay inside source; the shown
        // callers always end at or before index 43.
        if(source == null || beginIndex + count > source.length ) {
            throw new SAML2Exception("Invalid arguments");
        }
        byte[] result = new byte[count];
        for (int i = 0; i < result.length; i++) {
            result[i] = source[beginIndex + i];
        }
        return result;
    }
    
}
