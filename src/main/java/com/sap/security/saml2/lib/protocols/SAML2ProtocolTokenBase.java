package com.sap.security.saml2.lib.protocols;

import com.sap.security.saml2.lib.interfaces.protocols.SAML2ProtocolToken;

/**
 * Holds per-token flags. Until their setters are called they are false, the parent id is null and
 * mode is 0.
 */
public abstract class SAML2ProtocolTokenBase implements SAML2ProtocolToken {
	
	/**
	 * contains a flag, indicating whether signing of the token is scheduled
	 */
	private boolean signingScheduled;
	
	/**
	 * contains a flag, indicating whether the token is signed on binding level
	 */
	private boolean isSignedOnBindingLevel;

	/**
	 * contains a flag, indicating whether the signature of the parent SAML2Token
	 * has been verified
	 */
	private boolean parentSAML2TokenSignatureVerified;
	
	/**
	 * id of the parent SAML2Token, if the token is part of one
	 */
	private String parentSAML2TokenId;
	
	/**
	 * contains the processing / creation mode (if any)
	 */
	private int mode;
	
	
	@Override
	public boolean isSignedOnBindingLevel() {
		return isSignedOnBindingLevel;
	}

	public void setSignedOnBindingLevel(boolean isSigned) {
		this.isSignedOnBindingLevel = isSigned;
	}

	@Override
	public String getParentSAML2TokenId() {
		return parentSAML2TokenId;
	}

	@Override
	public boolean isParentSAML2TokenSignatureVerified() {
		return parentSAML2TokenSignatureVerified;
	}

	/**
	 * The flag is stored as given. Nothing in this class verifies a signature.
	 */
	@Override
	public void setParentSAML2TokenSignatureVerified(boolean isVerified) {
		this.parentSAML2TokenSignatureVerified = isVerified;
		
	}

	@Override
	public void setParentTokenId(String id) {
		this.parentSAML2TokenId = id;
		
	}
	
	/**
	 * Visible to subclasses only, unlike the public binding-level and parent setters.
	 */
	protected void setSigningScheduled(boolean signingScheduled) {
		this.signingScheduled = signingScheduled;
	}

	protected boolean isSigningScheduled() {
		return signingScheduled;
	}

	/**
	 * Mode is an unrestricted int. This class gives no meaning to its values.
	 */
	protected void setMode(int mode) {
		this.mode = mode;
	}

	protected int getMode() {
		return mode;
	}

}
