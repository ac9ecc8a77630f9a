/*
 * Writes PKCS#8 RSA and DSA private keys to files named key_payments_RSA and key_payments_DSA, in
 * the folder that the nshield.keys.dir property points at. It then runs two round trips. The RSA
 * key encrypts and signs for itself. The DSA key signs a text encrypted to an RSA recipient that
 * is read from key files.
 */
package com.valnotec.cmm.util.pgp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.security.KeyPairGenerator;

import static org.junit.Assert.assertArrayEquals;

public class NShieldConnectKeyProviderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void rsaKeyEncryptsAndDsaKeySigns() throws Exception {
		// The property is set before any provider is made, so both providers see this test's
		// folder.
		System.setProperty("nshield.keys.dir", folder.getRoot().getPath());
		for (String algorithm : new String[] { "RSA", "DSA" }) {
			Files.write(folder.newFile("key_payments_" + algorithm).toPath(),
					KeyPairGenerator.getInstance(algorithm).generateKeyPair().getPrivate().getEncoded());
		}
		final PGPCipher cipher = new PGPCipher.Builder().withMandatorySignatureVerification().build();
		final byte[] original = "Valnotec payment order".getBytes();

		final KeyProvider rsa = new NShieldConnectKeyProvider("payments", "RSA", KeyAlgorithm.RSA);
		final String encrypted = Fixtures.encrypt(cipher, rsa, rsa, new ByteArrayInputStream(original), folder);
		assertArrayEquals(original, Fixtures.decrypt(cipher, rsa, rsa, encrypted));

		final KeyProvider dsa = new NShieldConnectKeyProvider("payments", "DSA", KeyAlgorithm.DSA);
		final String[] recipientFiles = Fixtures.rsaFiles(folder, "recipient");
		final KeyProvider recipient = new FileKeyProvider(new String[] { recipientFiles[0] }, recipientFiles[1], Fixtures.PASSPHRASE);
		final String signed = Fixtures.encrypt(cipher, recipient, dsa, new ByteArrayInputStream(original), folder);
		// On decryption the roles swap: the recipient's secret key decrypts, and the DSA key
		// checks the signature.
		assertArrayEquals(original, Fixtures.decrypt(cipher, dsa, recipient, signed));
	}
}
