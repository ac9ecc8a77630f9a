// Stand-in for SecureBlackbox: holds an RSA or DSA key read from DER; a private key brings its public key.
package SecureBlackbox.Base;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.PublicKeyFactory;

public class TElX509Certificate {
	private AsymmetricKeyParameter publicKey, privateKey;

	/** @param der a SubjectPublicKeyInfo or a PKCS#8 private key */
	public void loadFromBuffer(byte[] der) throws InvalidKeySpecException {
		try {
			if (ASN1Sequence.getInstance(der).size() == 2) {
				publicKey = PublicKeyFactory.createKey(der);
				privateKey = null;
			} else if ((privateKey = PrivateKeyFactory.createKey(der)) instanceof RSAPrivateCrtKeyParameters) {
				final RSAPrivateCrtKeyParameters rsa = (RSAPrivateCrtKeyParameters) privateKey;
				publicKey = new RSAKeyParameters(false, rsa.getModulus(), rsa.getPublicExponent());
			} else {
				final DSAPrivateKeyParameters dsa = (DSAPrivateKeyParameters) privateKey;
				publicKey = new DSAPublicKeyParameters(dsa.getParameters().getG().modPow(dsa.getX(), dsa.getParameters().getP()), dsa.getParameters());
			}
		} catch (IOException | RuntimeException e) {
			throw new InvalidKeySpecException(e);
		}
	}

	public AsymmetricKeyParameter getPublicKey() {
		return publicKey;
	}

	public AsymmetricKeyParameter getPrivateKey() {
		return privateKey;
	}
}
