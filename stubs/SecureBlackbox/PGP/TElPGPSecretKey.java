// Stand-in for SecureBlackbox: a PGP secret key with its subkeys and their passphrases.
package SecureBlackbox.PGP;

import SecureBlackbox.Base.TElX509Certificate;
import java.io.IOException;
import java.io.InputStream;
import java.util.*;
import org.bouncycastle.openpgp.*;
import org.bouncycastle.openpgp.operator.bc.*;

public class TElPGPSecretKey extends TElPGPCustomKey {
	PGPSecretKeyRing ring;
	private final Map<Long, String> passphrases = new HashMap<>();

	@Override
	void load(InputStream binary) throws IOException, PGPException {
		ring = new PGPSecretKeyRing(binary, new BcKeyFingerprintCalculator());
	}

	/** Makes an unprotected secret key of the certificate's key pair */
	public void assignFromX509(TElX509Certificate certificate) {
		try {
			final PGPPublicKey publicKey = publicKey(certificate);
			final PGPPrivateKey privateKey = new BcPGPKeyConverter().getPGPPrivateKey(publicKey, certificate.getPrivateKey());
			ring = new PGPSecretKeyRing(List.of(new PGPSecretKey(privateKey, publicKey, null, true, null)));
		} catch (PGPException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setPassphrase(String passphrase) {
		passphrases.put(ring.getSecretKey().getKeyID(), passphrase);
	}

	public int getSubkeyCount() {
		return ring.size() - 1;
	}

	public Subkey getSubkey(int index) {
		final List<PGPSecretKey> keys = new ArrayList<>();
		ring.forEach(keys::add);
		return new Subkey(keys.get(index + 1).getKeyID());
	}

	/** @return the public half, with the same keys enabled */
	public TElPGPPublicKey getPublicKey() {
		final TElPGPPublicKey publicKey = new TElPGPPublicKey();
		publicKey.ring = ring.toCertificate();
		publicKey.disabled.addAll(disabled);
		return publicKey;
	}

	PGPPrivateKey unlock(PGPSecretKey key) throws PGPException {
		final String passphrase = passphrases.getOrDefault(key.getKeyID(), "");
		return key.extractPrivateKey(new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build(passphrase.toCharArray()));
	}

	public class Subkey {
		private final long keyID;

		Subkey(long keyID) {
			this.keyID = keyID;
		}

		public void setEnabled(boolean enabled) {
			if (enabled) {
				disabled.remove(keyID);
			} else {
				disabled.add(keyID);
			}
		}

		public void setPassphrase(String passphrase) {
			passphrases.put(keyID, passphrase);
		}
	}
}
