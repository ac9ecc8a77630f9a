/*
 * Stores an RSA key pair, made as OpenPGP key rings, in a JCEKS key store file. It then checks
 * that a JceKeyProvider over that file lets a cipher that demands signatures encrypt, sign and
 * decrypt a text back to the same bytes.
 */
package com.valnotec.cmm.util.pgp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;

import static org.junit.Assert.assertArrayEquals;

public class JceKeyProviderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void encryptsAndDecryptsBackWithKeysFromAKeyStore() throws Exception {
		final byte[][] key = Fixtures.rsa("treasury", null);
		final KeyStore keyStore = KeyStore.getInstance("JCEKS");
		keyStore.load(null, null);
		// Each encoded key ring is stored whole as a raw secret-key entry named "PGP", with
		// PASSPHRASE as the entry password. The ring itself has no passphrase, because it was made
		// with null.
		keyStore.setKeyEntry("treasury.pub", new SecretKeySpec(key[0], "PGP"), Fixtures.PASSPHRASE.toCharArray(), null);
		keyStore.setKeyEntry("treasury.sec", new SecretKeySpec(key[1], "PGP"), Fixtures.PASSPHRASE.toCharArray(), null);
		final String keyStoreFile = folder.newFile().getPath();
		try (OutputStream out = new FileOutputStream(keyStoreFile)) {
			keyStore.store(out, "store password".toCharArray());
		}

		final KeyProvider keys = new JceKeyProvider(keyStoreFile, "store password", "treasury.pub", "treasury.sec", Fixtures.PASSPHRASE);
		final PGPCipher cipher = new PGPCipher.Builder().withMandatorySignatureVerification().build();
		final byte[] original = "Valnotec treasury report".getBytes();
		// One provider serves as both the public and the secret keys, so the text is encrypted to,
		// and signed by, the same key pair.
		final String encrypted = Fixtures.encrypt(cipher, keys, keys, new ByteArrayInputStream(original), folder);
		assertArrayEquals(original, Fixtures.decrypt(cipher, keys, keys, encrypted));
	}
}
