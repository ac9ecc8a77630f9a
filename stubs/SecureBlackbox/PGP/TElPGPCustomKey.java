// Stand-in for SecureBlackbox (not available here): what its PGP public and secret keys share; Bouncy Castle reads them.
package SecureBlackbox.PGP;

import SecureBlackbox.Base.TElStream;
import SecureBlackbox.Base.TElX509Certificate;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;

public abstract class TElPGPCustomKey {
	/** A key made from X.509 gets this creation time, so that its public and its secret conversion share a key ID */
	private static final Date X509_KEY_TIME = new Date(0);

	/** IDs of the disabled keys */
	final Set<Long> disabled = new HashSet<>();

	abstract void load(InputStream binary) throws IOException, PGPException;

	/** Reads an armored or binary key */
	public void loadFromFile(String fileName) {
		try (InputStream in = new FileInputStream(fileName)) {
			load(PGPUtil.getDecoderStream(in));
		} catch (IOException | PGPException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Reads an armored or binary key */
	public void loadFromStream(TElStream stream) {
		try {
			load(PGPUtil.getDecoderStream(stream.asInputStream()));
		} catch (IOException | PGPException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static PGPKeyPair keyPair(TElX509Certificate certificate) throws PGPException {
		final int algorithm = certificate.getPublicKey() instanceof RSAKeyParameters ? PublicKeyAlgorithmTags.RSA_GENERAL : PublicKeyAlgorithmTags.DSA;
		return new BcPGPKeyPair(algorithm, new AsymmetricCipherKeyPair(certificate.getPublicKey(), certificate.getPrivateKey()), X509_KEY_TIME);
	}
}
