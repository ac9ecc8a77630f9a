/*
 * Sends a long text from a sender to a recipient, each with RSA key files protected by PASSPHRASE.
 * It round-trips the text first with a plain cipher, then with ZLIB level 9, AES-256 and SHA-512.
 * It also checks that a cipher demanding signatures refuses unsigned files and files signed by an
 * unknown key, each with its message, and raises PGPException for an altered file.
 */
package com.valnotec.cmm.util.pgp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;

public class PGPCipherTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * 24 characters times 1000 gives 24000 bytes of repetitive text, so compression makes a large,
	 * measurable difference.
	 */
	private final byte[] original = "Valnotec statement line\n".repeat(1000).getBytes(StandardCharsets.UTF_8);

	private final PGPCipher cipher = new PGPCipher.Builder().withMandatorySignatureVerification().build();

	private String[] sender, recipient;

	@Before
	public void keys() throws Exception {
		sender = Fixtures.rsaFiles(folder, "sender");
		recipient = Fixtures.rsaFiles(folder, "recipient");
	}

	@Test
	public void encryptsAndDecryptsBack() throws Exception {
		final String plain = encrypt(cipher, sender[1], new ByteArrayInputStream(original));
		assertArrayEquals(original, decrypt(cipher, plain));

		final PGPCipher tuned = new PGPCipher.Builder()
				.withCompression(CompressionAlgorithm.ZLIB, 9)
				.withEncryptionAlgorithm(EncryptionAlgorithm.AES256)
				.withHashingAlgorithm(HashingAlgorithm.SHA512)
				.withMandatorySignatureVerification()
				.build();
		final String compressed = encrypt(tuned, sender[1], new BufferedInputStream(new ByteArrayInputStream(original)));
		assertArrayEquals(original, decrypt(tuned, compressed));
		// Compression must shrink the output below a quarter of the size of the file made without
		// compression settings.
		assertTrue(new File(compressed).length() < new File(plain).length() / 4);
	}

	@Test
	public void refusesUnsignedForeignAndChangedFiles() throws Exception {
		final String unsigned = encrypt(cipher, null, new ByteArrayInputStream(original));
		assertArrayEquals(original, decrypt(new PGPCipher.Builder().build(), unsigned));
		assertEquals("File is not signed", assertThrows(VerificationException.class, () -> decrypt(cipher, unsigned)).getMessage());

		final String foreign = encrypt(cipher, Fixtures.rsaFiles(folder, "stranger")[1], new ByteArrayInputStream(original));
		assertEquals("No public key to verify the signature",
				assertThrows(VerificationException.class, () -> decrypt(cipher, foreign)).getMessage());

		final Path changed = Path.of(encrypt(cipher, sender[1], new ByteArrayInputStream(original)));
		final byte[] bytes = Files.readAllBytes(changed);
		// Flipping the lowest bit of a byte near the end alters the encrypted data, so decryption
		// must fail instead of returning content.
		bytes[bytes.length - 5] ^= 1;
		Files.write(changed, bytes);
		assertThrows(PGPException.class, () -> decrypt(cipher, changed.toString()));
	}

	/**
	 * @param signerSecretKeyFile signs the file, none when null
	 */
	private String encrypt(final PGPCipher cipher, final String signerSecretKeyFile, final InputStream content) throws Exception {
		// Always encrypts to the recipient's public key; a null secret key file leaves the output
		// unsigned.
		final KeyProvider keys = new FileKeyProvider(new String[] { recipient[0] }, signerSecretKeyFile, Fixtures.PASSPHRASE);
		return Fixtures.encrypt(cipher, keys, keys, content, folder);
	}

	private byte[] decrypt(final PGPCipher cipher, final String encrypted) throws Exception {
		// Only the sender's public key is available to check signatures, so a file signed by any
		// other key has nothing to check against.
		final KeyProvider keys = new FileKeyProvider(new String[] { sender[0] }, recipient[1], Fixtures.PASSPHRASE);
		return Fixtures.decrypt(cipher, keys, keys, encrypted);
	}
}
