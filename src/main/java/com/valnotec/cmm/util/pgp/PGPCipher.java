package com.valnotec.cmm.util.pgp;

import SecureBlackbox.Base.SBUtils;
import SecureBlackbox.Base.TElFileStream;
import SecureBlackbox.Base.TElMemoryStream;
import SecureBlackbox.Base.TElStream;
import SecureBlackbox.PGP.TElPGPReader;
import SecureBlackbox.PGP.TElPGPWriter;
import SecureBlackbox.PGP.TSBPGPEncryptionType;
import SecureBlackbox.PGP.TSBPGPSignatureValidity;
import SecureBlackbox.PGP.TSBPGPSignaturesEvent;
import SecureBlackbox.PGP.TSBPGPSignedEvent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PGPCipher {

	final int encryptionAlgorithm, hashingAlgorithm, compressionAlgorithm, compressionLevel;

	final boolean mandatorySignatureVerification;

	private PGPCipher(
			final int encryptionAlgorithm,
			final int hashingAlgorithm,
			final int compressionAlgorithm,
			final int compressionLevel,
			final boolean mandatorySignatureVerification) {
		this.encryptionAlgorithm = encryptionAlgorithm;
		this.hashingAlgorithm = hashingAlgorithm;
		this.compressionAlgorithm = compressionAlgorithm;
		this.compressionLevel = compressionLevel;
		this.mandatorySignatureVerification = mandatorySignatureVerification;
	}

	/**
	 * Encrypts the original content into the encrypted file in local filesystem.
	 *
	 * @param publicKeyProvider        Provider of the public keys.
	 * @param secretKeyProvider        Provider of the secret keys.
	 * @param original                 Original content to encrypt.
	 * @param encryptedFileName        The name of the newly created encrypted file.
	 * @throws IOException     Unable to produce target file
	 * @throws PGPException    Processing fault
	 */
	public void encrypt(
			final KeyProvider publicKeyProvider,
			final KeyProvider secretKeyProvider,
			final InputStream original,
			final String encryptedFileName)
			throws IOException, PGPException {
		final TElPGPWriter writer = new TElPGPWriter();
		writer.setSymmetricKeyAlgorithm(encryptionAlgorithm);
		writer.setHashAlgorithm(hashingAlgorithm);
		writer.setEncryptingKeys(publicKeyProvider.getPublicKeyring());
		writer.setSigningKeys(secretKeyProvider.getSecretKeyring());
		if (compressionAlgorithm != CompressionAlgorithm.Uncompressed.ordinal()) {
			writer.setCompress(true);
			writer.setCompressionAlgorithm(compressionAlgorithm);
			writer.setCompressionLevel(compressionLevel);
		} else {
			writer.setCompress(false);
		}
		final TElStream originalStream =
				original instanceof ByteArrayInputStream
						? new ByteArrayTElStream((ByteArrayInputStream) original) : new TElMemoryStream(original);
		try (SimpleTElOutputStream out = new SimpleTElOutputStream(new BufferedOutputStream(new FileOutputStream(encryptedFileName)))) {
			writer.setEncryptionType(TSBPGPEncryptionType.etPublicKey);
			try {
				writer.encryptAndSign(originalStream, out, 0);
			} catch (Exception e) {
				throw new PGPException(e);
			}
		}
		finally {
			originalStream.Free();
			writer.Destroy();
		}
	}

	/**
	 * Decrypts given encrypted file.
	 *
	 * @param publicKeyProvider        Provider of the public keys.
	 * @param secretKeyProvider        Provider of the secret keys.
	 * @param encryptedFileName           Encrypted file to decrypt.
	 * @param target        Target stream to receive the decrypted content.
	 * @throws IOException          File processing fault
	 * @throws PGPException         Decryption fault
	 */
	public void decrypt(
			final KeyProvider publicKeyProvider,
			final KeyProvider secretKeyProvider,
			final String encryptedFileName,
			final OutputStream target) throws IOException, PGPException {
		final TElPGPReader reader = new TElPGPReader();
		reader.setVerifyingKeys(publicKeyProvider.getPublicKeyring());
		reader.setDecryptingKeys(secretKeyProvider.getSecretKeyring());

		final List<Boolean> signedFiles = new ArrayList<>();

		final TElFileStream encryptedFile = new TElFileStream(encryptedFileName, "", false);

		try (SimpleTElOutputStream sink = new SimpleTElOutputStream(target)) {
			reader.setOutputStream(sink);
			reader.setOnSigned(new TSBPGPSignedEvent((sender, key, file) -> {
				signedFiles.add(true);
			}));
			reader.setOnSignatures(new TSBPGPSignaturesEvent((sender, Signatures, Validities) -> {
				if ((Signatures == null) || (Signatures.length <= 0)) {
					return;
				}

				for (int i = 0; i < Signatures.length; i++) {
					if (Validities[i].ordinal() == TSBPGPSignatureValidity.svNoKey.ordinal()) {
						throw new VerificationException(strings[1]);
					}
					if (Validities[i].ordinal() == TSBPGPSignatureValidity.svCorrupted.ordinal()) {
						throw new VerificationException(strings[3]);
					}
					if (Validities[i].ordinal() == TSBPGPSignatureValidity.svUnknown.ordinal()) {
						throw new VerificationException(strings[0]);
					}
					if (Validities[i].ordinal() == TSBPGPSignatureValidity.svUnknownAlgorithm.ordinal()) {
						throw new VerificationException(strings[2]);
					}
					if (Validities[i].ordinal() != TSBPGPSignatureValidity.svValid.ordinal()) {
						throw new VerificationException(strings[0]);
					}
				}
			}));
			try {
				reader.decryptAndVerify(encryptedFile, 0);
			} catch (Exception e) {
				if (e instanceof VerificationException) {
					throw (VerificationException) e;
				}
				throw new PGPException(e);
			}
			if (mandatorySignatureVerification && signedFiles.size() == 0) {
				throw new VerificationException(strings[4]);
			}
		} finally {
			encryptedFile.close();
			encryptedFile.Free();
			reader.Destroy();
		}
	}

	public static final class Builder {

		EncryptionAlgorithm encryptionAlgorithm;

		HashingAlgorithm hashingAlgorithm;

		CompressionAlgorithm compressionAlgorithm;

		Integer compressionLevel;

		Boolean mandatorySignatureVerification;

		/**
		 * Sets the encryption algorithm to use
		 *
		 * @param encryptionAlgorithm the encryption algorithm to use
		 */
		public Builder withEncryptionAlgorithm(final EncryptionAlgorithm encryptionAlgorithm) {
			this.encryptionAlgorithm = encryptionAlgorithm;
			return this;
		}

		/**
		 * Sets the hash algorithm to use
		 *
		 * @param hashingAlgorithm the hashing algorithm to use
		 */
		public Builder withHashingAlgorithm(final HashingAlgorithm hashingAlgorithm) {
			this.hashingAlgorithm = hashingAlgorithm;
			return this;
		}

		/**
		 * Sets the compression algorithm and level to use
		 *
		 * @param compressionAlgorithm the compression algorithm to use
		 * @param compressionLevel the compression level to use
		 */
		public Builder withCompression(
				final CompressionAlgorithm compressionAlgorithm,
				final int compressionLevel) {
			this.compressionAlgorithm = compressionAlgorithm;
			this.compressionLevel = compressionLevel;
			return this;
		}

		/**
		 * Ensures that files without signatures are disallowed by configuring
		 * mandatorySignatureVerification to true.
		 */
		public Builder withMandatorySignatureVerification() {
			mandatorySignatureVerification = true;
			return this;
		}

		/**
		 * @return Cipher instance configured according to this builder
		 */
		public PGPCipher build() {
			if (this.encryptionAlgorithm == null) {
				encryptionAlgorithm = EncryptionAlgorithm.AES128;
			}
			if (this.hashingAlgorithm == null) {
				hashingAlgorithm = HashingAlgorithm.SHA256;
			}
			if (this.compressionAlgorithm == null) {
				compressionAlgorithm = CompressionAlgorithm.Uncompressed;
				compressionLevel = 0;
			}
			if (this.mandatorySignatureVerification == null) {
				mandatorySignatureVerification = false;
			}
			return new PGPCipher(
					this.encryptionAlgorithm.ordinal(),
					this.hashingAlgorithm.ordinal(),
					this.compressionAlgorithm.ordinal(),
					this.compressionLevel,
					this.mandatorySignatureVerification);
		}
	}

	private static final String[] strings;
	static {
		final String[] table = new String[5];
		table[0] = decode("\u0009~H>|.b]5=3d\u000f>r.7Y1q3s");
		table[1] = decode("\u0014x\u000f h8{F3=1rVpi57Y5o3qVpi2r\u000f#t=yN$h(r");
		table[2] = decode("\u000fyD>r-y\u000f#t=yN$h(r\u000f1q=x]9i2z");
		table[3] = decode("\u0009~H>|.b]5=3d\u000f3r(eZ i?s");
		table[4] = decode("\u001c~C5=3d\u000f>r.7\\9z4rK");
		strings = table;

		// Registers the SecureBlackbox key unless one is already set
		if (SBUtils.getLicense().size() == 0) {
			SBUtils.setLicenseKey(decode(""));
		}
	}

	private static String decode(final String s) {
		final char[] buf = s.toCharArray();
		for (int off = 0; off < buf.length; off++) {
			final int mask;
			switch (off % 5) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 80;
					break;
				default:
					mask = 29;
					break;
			}
			buf[off] = (char) (buf[off] ^ mask);
		}
		return new String(buf).intern();
	}
}
