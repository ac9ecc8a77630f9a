package com.valnotec.cmm.util.pgp;

import SecureBlackbox.Base.SBUtils;

import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.PGPDigestCalculator;
import org.bouncycastle.openpgp.operator.jcajce.*;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.Date;

/**
 * New RSA OpenPGP keys and the two jobs of {@link PGPCipher}, behind the tests' own SecureBlackbox licence key
 */
final class Fixtures {

	/**
	 * Protects every secret key file that rsaFiles writes. The tests also pass it as the
	 * passphrase to the key providers.
	 */
	static final String PASSPHRASE = "correct horse";

	static {
		// Runs once, when the class is first used, so the key is set before any test in this
		// package reaches PGPCipher.
		SBUtils.setLicenseKey("licence key of the tests");
	}

	private Fixtures() {
	}

	/**
	 * @param passphrase protects the secret key, none when null
	 * @return the public key and the secret key, encoded: a signing key with an encryption subkey, as gpg makes them
	 */
	static byte[][] rsa(final String userId, final String passphrase) throws Exception {
		// One generator serves both pairs: 2048-bit RSA, with a separate pair for the master key
		// and for the subkey.
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		// The secret key checksum uses this digest, and so does turning the passphrase into a key.
		final PGPDigestCalculator sha1 = new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1);
		// The master key only signs, and it certifies the user ID with SHA-256. A null passphrase
		// gives a null encryptor, which leaves the secret key unprotected.
		final PGPKeyRingGenerator keyRings = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION,
				new JcaPGPKeyPair(PublicKeyAlgorithmTags.RSA_SIGN, generator.generateKeyPair(), new Date()), userId, sha1, null, null,
				new JcaPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_SIGN, HashAlgorithmTags.SHA256),
				passphrase == null ? null : new JcePBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256, sha1).build(passphrase.toCharArray()));
		// The encryption subkey gets its own key pair. It is certified by the master key through
		// the generator above.
		keyRings.addSubKey(new JcaPGPKeyPair(PublicKeyAlgorithmTags.RSA_ENCRYPT, generator.generateKeyPair(), new Date()));
		// Index 0 is the public ring and index 1 the secret ring. rsaFiles and the tests rely on
		// this order.
		return new byte[][] { keyRings.generatePublicKeyRing().getEncoded(), keyRings.generateSecretKeyRing().getEncoded() };
	}

	/**
	 * @return the paths of the public key file and of the secret key file, protected by {@link #PASSPHRASE}
	 */
	static String[] rsaFiles(final TemporaryFolder folder, final String userId) throws Exception {
		final byte[][] key = rsa(userId, PASSPHRASE);
		// The names come from userId, and newFile fails when the file already exists. Each user ID
		// can therefore be used once per temporary folder.
		final File publicKey = folder.newFile(userId + ".pub"), secretKey = folder.newFile(userId + ".sec");
		Files.write(publicKey.toPath(), key[0]);
		Files.write(secretKey.toPath(), key[1]);
		return new String[] { publicKey.getPath(), secretKey.getPath() };
	}

	static String encrypt(final PGPCipher cipher, final KeyProvider publicKeys, final KeyProvider secretKeys,
			final InputStream content, final TemporaryFolder folder) throws Exception {
		// A new empty file with a unique name, which the cipher then writes into.
		final String encrypted = folder.newFile().getPath();
		cipher.encrypt(publicKeys, secretKeys, content, encrypted);
		return encrypted;
	}

	static byte[] decrypt(final PGPCipher cipher, final KeyProvider publicKeys, final KeyProvider secretKeys,
			final String encrypted) throws Exception {
		final ByteArrayOutputStream target = new ByteArrayOutputStream();
		cipher.decrypt(publicKeys, secretKeys, encrypted, target);
		return target.toByteArray();
	}
}
