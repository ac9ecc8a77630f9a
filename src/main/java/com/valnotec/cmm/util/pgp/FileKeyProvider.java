/*
 * Loads PGP keys from files into the superclass's keyrings, adding one public key per public key
 * file, then optionally loading a secret key, applying the password to it and its subkeys, and
 * storing it together with its public half.
 */
package com.valnotec.cmm.util.pgp;

import SecureBlackbox.PGP.TElPGPPublicKey;
import SecureBlackbox.PGP.TElPGPSecretKey;

/**
 * Will obtain SecureBlackBox keys from the filesystem
 */
public class FileKeyProvider extends SecureBlackBoxKeyProvider {

	public FileKeyProvider(String[] publicKeyFiles,
			String secretKeyFile, String password) {
		super();
		
		// A null or empty array adds no public keys.
		if (publicKeyFiles != null && publicKeyFiles.length > 0) {
			for (String keyFile : publicKeyFiles) {
				TElPGPPublicKey publicKey = new TElPGPPublicKey();
				publicKey.loadFromFile(keyFile);
				this.publicKeyring.addPublicKey(publicKey);
			}
		}

		if (secretKeyFile != null) {
			TElPGPSecretKey secretKey = new TElPGPSecretKey();
			secretKey.loadFromFile(secretKeyFile);
			secretKey.setPassphrase(password);

			// Each subkey is enabled and given the same passphrase as the primary key.
			for (int i = 0; i < secretKey.getSubkeyCount(); i++) {
				secretKey.getSubkey(i).setEnabled(true);
				secretKey.getSubkey(i).setPassphrase(password);
			}

			// The secret key's public half also goes into the public keyring.
			TElPGPPublicKey publicKey = secretKey.getPublicKey();

			this.publicKeyring.addPublicKey(publicKey);
			this.secretKeyring.addSecretKey(secretKey);
		}
	}

}
