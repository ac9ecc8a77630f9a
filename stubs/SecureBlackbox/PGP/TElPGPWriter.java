// Stand-in for SecureBlackbox (not available here): writes binary OpenPGP messages, encrypted and one-pass signed, through Bouncy Castle.
package SecureBlackbox.PGP;

import SecureBlackbox.Base.SBUtils;
import SecureBlackbox.Base.TElStream;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyKeyEncryptionMethodGenerator;

public class TElPGPWriter {
	private int symmetricKeyAlgorithm, hashAlgorithm, compressionAlgorithm, compressionLevel;
	private boolean compress;
	private TElPGPKeyring encryptingKeys = new TElPGPKeyring(), signingKeys = new TElPGPKeyring();

	/** @param algorithm the OpenPGP id */
	public void setSymmetricKeyAlgorithm(int algorithm) {
		symmetricKeyAlgorithm = algorithm;
	}

	/** @param algorithm the OpenPGP id */
	public void setHashAlgorithm(int algorithm) {
		hashAlgorithm = algorithm;
	}

	/** @param algorithm the OpenPGP id */
	public void setCompressionAlgorithm(int algorithm) {
		compressionAlgorithm = algorithm;
	}

	public void setCompressionLevel(int level) {
		compressionLevel = level;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	public void setEncryptingKeys(TElPGPKeyring keys) {
		encryptingKeys = keys;
	}

	public void setSigningKeys(TElPGPKeyring keys) {
		signingKeys = keys;
	}

	public void setEncryptionType(TSBPGPEncryptionType type) {
		// public key encryption is the only type stood in for
	}

	/**
	 * Encrypts to every enabled encryption key of the encrypting keyring, signed by the first enabled
	 * signing key of each secret key in the signing keyring.
	 *
	 * @param count bytes of source to take, 0 for all that is left
	 */
	public void encryptAndSign(TElStream source, TElStream destination, long count) throws IOException, PGPException {
		SBUtils.checkLicense();
		final PGPEncryptedDataGenerator encryptor = new PGPEncryptedDataGenerator(
				new BcPGPDataEncryptorBuilder(symmetricKeyAlgorithm).setWithIntegrityPacket(true).setSecureRandom(new SecureRandom()));
		for (TElPGPPublicKey key : encryptingKeys.publicKeys) {
			for (PGPPublicKey subkey : key.ring) {
				if (subkey.isEncryptionKey() && !key.disabled.contains(subkey.getKeyID())) {
					encryptor.addMethod(new BcPublicKeyKeyEncryptionMethodGenerator(subkey));
				}
			}
		}
		final List<PGPSignatureGenerator> signers = new ArrayList<>();
		for (TElPGPSecretKey key : signingKeys.secretKeys) {
			for (PGPSecretKey subkey : key.ring) {
				if (subkey.isSigningKey() && !key.disabled.contains(subkey.getKeyID())) {
					final PGPSignatureGenerator signer = new PGPSignatureGenerator(
							new BcPGPContentSignerBuilder(subkey.getPublicKey().getAlgorithm(), hashAlgorithm), subkey.getPublicKey());
					signer.init(PGPSignature.BINARY_DOCUMENT, key.unlock(subkey));
					signers.add(signer);
					break;
				}
			}
		}
		final OutputStream encrypted = encryptor.open(destination.asOutputStream(), new byte[1 << 16]);
		final PGPCompressedDataGenerator compressor = new PGPCompressedDataGenerator(compressionAlgorithm, compressionLevel);
		final OutputStream body = compress ? compressor.open(encrypted) : encrypted;
		for (int i = 0; i < signers.size(); i++) {
			signers.get(i).generateOnePassVersion(i < signers.size() - 1).encode(body);
		}
		final OutputStream literal = new PGPLiteralDataGenerator().open(body, PGPLiteralData.BINARY, "", new Date(), new byte[1 << 16]);
		final byte[] buffer = new byte[1 << 16];
		long remaining = count == 0 ? Long.MAX_VALUE : count;
		int read;
		while (remaining > 0 && (read = source.read(buffer, 0, (int) Math.min(buffer.length, remaining))) > 0) {
			literal.write(buffer, 0, read);
			for (PGPSignatureGenerator signer : signers) {
				signer.update(buffer, 0, read);
			}
			remaining -= read;
		}
		literal.close();
		for (int i = signers.size() - 1; i >= 0; i--) {
			signers.get(i).generate().encode(body);
		}
		body.close();
		encrypted.close();
	}

	public void Destroy() {
	}
}
