package com.valnotec.cmm.util.pgp;

/**
 * Processing fault of {@link PGPCipher}, wrapping what SecureBlackbox threw
 */
public class PGPException extends Exception {

	public PGPException(final Throwable cause) {
		super(cause);
	}
}
