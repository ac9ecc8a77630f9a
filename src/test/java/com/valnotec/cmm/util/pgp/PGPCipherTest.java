package com.valnotec.cmm.util.pgp;

import SecureBlackbox.Base.SBUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PGPCipherTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final byte[] original = "Valnotec statement line\n".repeat(1000).getBytes(StandardCharsets.UTF_8);

	private final PGPCipher cipher = new PGPCipher.Builder().withMandatorySignatureVerification().build();

	private String[] sender, recipient;

	@BeforeClass
	public static void license() {
		SBUtils.setLicenseKey("licence key of the tests");
	}

	@Before
	public void keys() throws Exception {
		sender = TestKeys.rsaFiles(folder, "sender");
		recipient = TestKeys.rsaFiles(folder, "recipient");
	}

	@Test
	public void encryptsAndDecryptsBack() throws Exception {
		final String plain = encrypt(cipher, senderKeys(sender[1]), new ByteArrayInputStream(original));
		assertArrayEquals(original, decrypt(cipher, plain));

		final PGPCipher tuned = new PGPCipher.Builder()
				.withCompression(CompressionAlgorithm.ZLIB, 9)
				.withEncryptionAlgorithm(EncryptionAlgorithm.AES256)
				.withHashingAlgorithm(HashingAlgorithm.SHA512)
				.withMandatorySignatureVerification()
				.build();
		final String compressed = encrypt(tuned, senderKeys(sender[1]), new BufferedInputStream(new ByteArrayInputStream(original)));
		assertArrayEquals(original, decrypt(tuned, compressed));
		assertTrue(new File(compressed).length() < new File(plain).length() / 4);
	}

	@Test
	public void refusesUnsignedForeignAndChangedFiles() throws Exception {
		final String unsigned = encrypt(cipher, senderKeys(null), new ByteArrayInputStream(original));
		assertArrayEquals(original, decrypt(new PGPCipher.Builder().build(), unsigned));
		assertEquals("File is not signed", assertThrows(VerificationException.class, () -> decrypt(cipher, unsigned)).getMessage());

		final String stranger = TestKeys.rsaFiles(folder, "stranger")[1];
		final String foreign = encrypt(cipher, senderKeys(stranger), new ByteArrayInputStream(original));
		assertEquals("No public key to verify the signature", assertThrows(VerificationException.class, () -> decrypt(cipher, foreign)).getMessage());

		final String changed = encrypt(cipher, senderKeys(sender[1]), new ByteArrayInputStream(original));
		final byte[] bytes = Files.readAllBytes(new File(changed).toPath());
		bytes[bytes.length - 5] ^= 1;
		Files.write(new File(changed).toPath(), bytes);
		assertThrows(PGPException.class, () -> decrypt(cipher, changed));
	}

	/**
	 * @param secretKeyFile the signer's secret key, none when null
	 */
	private KeyProvider senderKeys(final String secretKeyFile) {
		return new FileKeyProvider(new String[] { recipient[0] }, secretKeyFile, TestKeys.PASSPHRASE);
	}

	private String encrypt(final PGPCipher cipher, final KeyProvider keys, final InputStream content) throws Exception {
		final String encrypted = folder.newFile().getPath();
		cipher.encrypt(keys, keys, content, encrypted);
		return encrypted;
	}

	private byte[] decrypt(final PGPCipher cipher, final String encrypted) throws Exception {
		final KeyProvider keys = new FileKeyProvider(new String[] { sender[0] }, recipient[1], TestKeys.PASSPHRASE);
		final ByteArrayOutputStream target = new ByteArrayOutputStream();
		cipher.decrypt(keys, keys, encrypted, target);
		return target.toByteArray();
	}
}
