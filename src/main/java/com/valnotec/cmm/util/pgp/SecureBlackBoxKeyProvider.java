/*
 * Holds one secret and one public PGP keyring, created with the provider and returned by reference
 * from the KeyProvider getters.
 */
package com.valnotec.cmm.util.pgp;

import SecureBlackbox.PGP.TElPGPKeyring;

public class SecureBlackBoxKeyProvider implements KeyProvider {
	final TElPGPKeyring secretKeyring = new TElPGPKeyring();
	final TElPGPKeyring publicKeyring = new TElPGPKeyring();
	public static boolean flag;

	/**
	 * Package-private, so only code in this package creates providers.
	 */
	SecureBlackBoxKeyProvider() {}
	
	@Override
	public TElPGPKeyring getPublicKeyring() {
		return publicKeyring;
	}

	@Override
	public TElPGPKeyring getSecretKeyring() {
		return secretKeyring;
	}


}
