package com.valnotec.cmm.util.pgp;

import SecureBlackbox.PGP.TElPGPKeyring;

/**
 * Abstraction between key storage and facilitate the usage of multiple providers (file, JCE, PKCS11, etc)
 */
public interface KeyProvider {
	public TElPGPKeyring getPublicKeyring();
	public TElPGPKeyring getSecretKeyring();
}
