// Stand-in for SecureBlackbox: decrypts and verifies OpenPGP messages through Bouncy Castle.
package SecureBlackbox.PGP;

import SecureBlackbox.Base.SBUtils;
import SecureBlackbox.Base.TElStream;
import java.io.*;
import org.bouncycastle.openpgp.*;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.*;

public class TElPGPReader {
	private TElPGPKeyring verifyingKeys, decryptingKeys;
	private TElStream outputStream;
	private TSBPGPSignedEvent onSigned;
	private TSBPGPSignaturesEvent onSignatures;

	public void setVerifyingKeys(TElPGPKeyring keys) {
		verifyingKeys = keys;
	}

	public void setDecryptingKeys(TElPGPKeyring keys) {
		decryptingKeys = keys;
	}

	public void setOutputStream(TElStream stream) {
		outputStream = stream;
	}

	public void setOnSigned(TSBPGPSignedEvent event) {
		onSigned = event;
	}

	public void setOnSignatures(TSBPGPSignaturesEvent event) {
		onSignatures = event;
	}

	/** Writes the literal data to the output stream; signatures are reported once the message passes its integrity check */
	public void decryptAndVerify(TElStream source, long count) throws IOException, PGPException {
		SBUtils.checkLicense();
		PGPPublicKeyEncryptedData data = null;
		PGPPrivateKey privateKey = null;
		// This stub ignores count and reads the source to its end, whereas SecureBlackbox reads
		// only count bytes, with 0 meaning all.
		for (PGPEncryptedData candidate : (PGPEncryptedDataList) new BcPGPObjectFactory(PGPUtil.getDecoderStream(source.asInputStream())).nextObject()) {
			final long keyID = candidate instanceof PGPPublicKeyEncryptedData ? ((PGPPublicKeyEncryptedData) candidate).getKeyID() : 0;
			for (TElPGPSecretKey key : decryptingKeys.secretKeys) {
				if (privateKey == null && key.ring.getSecretKey(keyID) != null && !key.disabled.contains(keyID)) {
					data = (PGPPublicKeyEncryptedData) candidate;
					privateKey = key.unlock(key.ring.getSecretKey(keyID));
				}
			}
		}
		if (privateKey == null) {
			throw new PGPException("No secret key to decrypt the message");
		}
		BcPGPObjectFactory factory = new BcPGPObjectFactory(data.getDataStream(new BcPublicKeyDataDecryptorFactory(privateKey)));
		Object packet = factory.nextObject();
		if (packet instanceof PGPCompressedData) {
			factory = new BcPGPObjectFactory(((PGPCompressedData) packet).getDataStream());
			packet = factory.nextObject();
		}
		final PGPOnePassSignatureList passes = packet instanceof PGPOnePassSignatureList ? (PGPOnePassSignatureList) packet : null;
		final int signed = passes == null ? 0 : passes.size();
		final TSBPGPSignatureValidity[] validities = new TSBPGPSignatureValidity[signed];
		final long[] keyIDs = new long[signed];
		for (int i = 0; i < signed; i++) {
			keyIDs[i] = passes.get(i).getKeyID();
			validities[i] = TSBPGPSignatureValidity.svNoKey;
			for (TElPGPPublicKey key : verifyingKeys.publicKeys) {
				try {
					if (key.ring.getPublicKey(keyIDs[i]) != null) {
						validities[i] = null;
						passes.get(i).init(new BcPGPContentVerifierBuilderProvider(), key.ring.getPublicKey(keyIDs[i]));
						break;
					}
				} catch (PGPException e) {
					validities[i] = TSBPGPSignatureValidity.svUnknownAlgorithm;
				}
			}
		}
		final PGPLiteralData literal = (PGPLiteralData) (signed > 0 ? factory.nextObject() : packet);
		if (signed > 0) {
			onSigned.callback.signed(this, keyIDs, literal.getFileName());
		}
		final InputStream content = literal.getInputStream();
		final byte[] buffer = new byte[1 << 16];
		for (int read; (read = content.read(buffer)) > 0; ) {
			outputStream.write(buffer, 0, read);
			for (int i = 0; i < signed; i++) {
				if (validities[i] == null) {
					passes.get(i).update(buffer, 0, read);
				}
			}
		}
		final PGPSignatureList signatures = signed > 0 ? (PGPSignatureList) factory.nextObject() : null;
		if (data.isIntegrityProtected() && !data.verify()) {
			throw new PGPException("The message fails its integrity check");
		}
		if (signed > 0) {
			final PGPSignature[] inOrder = new PGPSignature[signed];
			for (int i = 0; i < signed; i++) {
				inOrder[i] = signatures.get(signed - 1 - i);
				try {
					if (validities[i] == null) {
						validities[i] = passes.get(i).verify(inOrder[i]) ? TSBPGPSignatureValidity.svValid : TSBPGPSignatureValidity.svCorrupted;
					}
				} catch (PGPException e) {
					validities[i] = TSBPGPSignatureValidity.svUnknown;
				}
			}
			onSignatures.callback.signatures(this, inOrder, validities);
		}
	}

	/**
	 * Destroy does nothing in this stub; in SecureBlackbox it releases the component.
	 */
	public void Destroy() {
	}
}
