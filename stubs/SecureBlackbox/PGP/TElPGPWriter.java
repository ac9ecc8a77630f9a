// Stand-in for SecureBlackbox: writes binary OpenPGP messages, encrypted and one-pass signed, through Bouncy Castle.
package SecureBlackbox.PGP;

import SecureBlackbox.Base.SBUtils;
import SecureBlackbox.Base.TElStream;
import java.io.*;
import java.security.SecureRandom;
import java.util.*;
import org.bouncycastle.openpgp.*;
import org.bouncycastle.openpgp.operator.bc.*;

public class TElPGPWriter {
	// algorithms are OpenPGP ids
	private int symmetricKeyAlgorithm, hashAlgorithm, compressionAlgorithm, compressionLevel;
	private boolean compress;
	private TElPGPKeyring encryptingKeys, signingKeys;

	public void setSymmetricKeyAlgorithm(int algorithm) {
		symmetricKeyAlgorithm = algorithm;
	}

	public void setHashAlgorithm(int algorithm) {
		hashAlgorithm = algorithm;
	}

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

	/** @param count bytes of source to take, 0 for all that is left */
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
					final PGPPublicKey publicKey = subkey.getPublicKey();
					signers.add(new PGPSignatureGenerator(new BcPGPContentSignerBuilder(publicKey.getAlgorithm(), hashAlgorithm), publicKey));
					signers.get(signers.size() - 1).init(PGPSignature.BINARY_DOCUMENT, key.unlock(subkey));
					break;
				}
			}
		}
		final OutputStream encrypted = encryptor.open(destination.asOutputStream(), new byte[1 << 16]);
		final OutputStream body = compress ? new PGPCompressedDataGenerator(compressionAlgorithm, compressionLevel).open(encrypted) : encrypted;
		for (int i = 0; i < signers.size(); i++) {
			signers.get(i).generateOnePassVersion(i < signers.size() - 1).encode(body);
		}
		final OutputStream literal = new PGPLiteralDataGenerator().open(body, PGPLiteralData.BINARY, "", new Date(), new byte[1 << 16]);
		final byte[] buffer = new byte[1 << 16];
		int read;
		for (long left = count == 0 ? Long.MAX_VALUE : count; left > 0 && (read = source.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= read) {
			literal.write(buffer, 0, read);
			for (PGPSignatureGenerator signer : signers) {
				signer.update(buffer, 0, read);
			}
		}
		literal.close();
		for (int i = signers.size() - 1; i >= 0; i--) {
			signers.get(i).generate().encode(body);
		}
		body.close();
		encrypted.close();
	}

	/**
	 * Destroy does nothing in this stub; in SecureBlackbox it releases the component.
	 */
	public void Destroy() {
	}
}
