package com.valnotec.cmm.util.pgp;

/**
 * Signature verification fault of {@link PGPCipher#decrypt}
 */
public class VerificationException extends RuntimeException {

	public VerificationException(final String message) {
		super(message);
	}
}
