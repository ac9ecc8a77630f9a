// Stand-in for SecureBlackbox (not available here): decrypts and verifies OpenPGP messages through Bouncy Castle.
package SecureBlackbox.PGP;

import SecureBlackbox.Base.SBUtils;
import SecureBlackbox.Base.TElStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPOnePassSignature;
import org.bouncycastle.openpgp.PGPOnePassSignatureList;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider;
import org.bouncycastle.openpgp.operator.bc.BcPublicKeyDataDecryptorFactory;

public class TElPGPReader {
	private TElPGPKeyring verifyingKeys = new TElPGPKeyring(), decryptingKeys = new TElPGPKeyring();
	private TElStream outputStream;
	private TSBPGPSignedEvent onSigned;
	private TSBPGPSignaturesEvent onSignatures;

	public void setVerifyingKeys(TElPGPKeyring keys) {
		verifyingKeys = keys;
	}

	public void setDecryptingKeys(TElPGPKeyring keys) {
		decryptingKeys = keys;
	}

	/** @param stream receives the literal data */
	public void setOutputStream(TElStream stream) {
		outputStream = stream;
	}

	public void setOnSigned(TSBPGPSignedEvent event) {
		onSigned = event;
	}

	public void setOnSignatures(TSBPGPSignaturesEvent event) {
		onSignatures = event;
	}

	/**
	 * Reads an armored or binary message encrypted to an enabled key of the decrypting keyring; its signatures
	 * are reported once the integrity of the whole message is checked.
	 */
	public void decryptAndVerify(TElStream source, long count) throws IOException, PGPException {
		SBUtils.checkLicense();
		PGPPublicKeyEncryptedData data = null;
		PGPPrivateKey privateKey = null;
		for (PGPEncryptedData candidate : (PGPEncryptedDataList) new BcPGPObjectFactory(PGPUtil.getDecoderStream(source.asInputStream())).nextObject()) {
			if (privateKey == null && candidate instanceof PGPPublicKeyEncryptedData) {
				data = (PGPPublicKeyEncryptedData) candidate;
				privateKey = decryptingKey(data.getKeyID());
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
			final PGPPublicKey key = verifyingKey(keyIDs[i]);
			try {
				if (key == null) {
					validities[i] = TSBPGPSignatureValidity.svNoKey;
				} else {
					passes.get(i).init(new BcPGPContentVerifierBuilderProvider(), key);
				}
			} catch (PGPException e) {
				validities[i] = TSBPGPSignatureValidity.svUnknownAlgorithm;
			}
		}
		final PGPLiteralData literal = (PGPLiteralData) (passes == null ? packet : factory.nextObject());
		if (signed > 0) {
			onSigned.callback.signed(this, keyIDs, literal.getFileName());
		}
		final InputStream content = literal.getInputStream();
		final OutputStream out = outputStream.asOutputStream();
		final byte[] buffer = new byte[1 << 16];
		for (int read; (read = content.read(buffer)) > 0; ) {
			out.write(buffer, 0, read);
			for (int i = 0; i < signed; i++) {
				if (validities[i] == null) {
					passes.get(i).update(buffer, 0, read);
				}
			}
		}
		final PGPSignatureList signatureList = signed > 0 ? (PGPSignatureList) factory.nextObject() : null;
		if (data.isIntegrityProtected() && !data.verify()) {
			throw new PGPException("The message fails its integrity check");
		}
		if (signed > 0) {
			final PGPSignature[] signatures = new PGPSignature[signed];
			for (int i = 0; i < signed; i++) {
				signatures[i] = signatureList.get(signed - 1 - i);
				try {
					if (validities[i] == null) {
						validities[i] = passes.get(i).verify(signatures[i]) ? TSBPGPSignatureValidity.svValid : TSBPGPSignatureValidity.svCorrupted;
					}
				} catch (PGPException e) {
					validities[i] = TSBPGPSignatureValidity.svUnknown;
				}
			}
			onSignatures.callback.signatures(this, signatures, validities);
		}
	}

	private PGPPrivateKey decryptingKey(long keyID) throws PGPException {
		for (TElPGPSecretKey key : decryptingKeys.secretKeys) {
			final PGPSecretKey subkey = key.ring.getSecretKey(keyID);
			if (subkey != null && !key.disabled.contains(keyID)) {
				return key.unlock(subkey);
			}
		}
		return null;
	}

	private PGPPublicKey verifyingKey(long keyID) {
		for (TElPGPPublicKey key : verifyingKeys.publicKeys) {
			if (key.ring.getPublicKey(keyID) != null) {
				return key.ring.getPublicKey(keyID);
			}
		}
		return null;
	}

	public void Destroy() {
	}
}
