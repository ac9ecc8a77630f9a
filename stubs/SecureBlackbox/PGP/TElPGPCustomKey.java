// Stand-in for SecureBlackbox: what its PGP public and secret keys share; Bouncy Castle reads them.
package SecureBlackbox.PGP;

import SecureBlackbox.Base.TElStream;
import SecureBlackbox.Base.TElX509Certificate;
import java.io.*;
import java.util.*;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.openpgp.*;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyConverter;

public abstract class TElPGPCustomKey {
	/** A key made from X.509 gets this creation time, so that its public and its secret conversion share a key ID */
	private static final Date X509_KEY_TIME = new Date(0);

	/** IDs of the disabled keys */
	final Set<Long> disabled = new HashSet<>();

	abstract void load(InputStream binary) throws IOException, PGPException;

	/** Reads an armored or binary key, as loadFromStream */
	public void loadFromFile(String fileName) {
		try (InputStream in = new FileInputStream(fileName)) {
			load(PGPUtil.getDecoderStream(in));
		} catch (IOException | PGPException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void loadFromStream(TElStream stream) {
		try {
			load(PGPUtil.getDecoderStream(stream.asInputStream()));
		} catch (IOException | PGPException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static PGPPublicKey publicKey(TElX509Certificate certificate) {
		final int algorithm = certificate.getPublicKey() instanceof RSAKeyParameters ? PublicKeyAlgorithmTags.RSA_GENERAL : PublicKeyAlgorithmTags.DSA;
		try {
			return new BcPGPKeyConverter().getPGPPublicKey(algorithm, null, certificate.getPublicKey(), X509_KEY_TIME);
		} catch (PGPException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
