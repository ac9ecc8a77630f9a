// Stand-in for the nCipher nShield API (a device): a Security World key; loading it gives its encodings.
package com.ncipher.km.nfkm;

import com.ncipher.nfast.NFException;
import java.io.IOException;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

/**
 * Holds PKCS#8 bytes; load derives the public key in software (DSA as g^x mod p) and keeps its
 * X.509 encoding, null until then.
 */
public class Key {
	private final byte[] privateEncoded;
	private byte[] publicEncoded;

	Key(byte[] pkcs8) {
		privateEncoded = pkcs8;
	}

	public void load(Module module) throws NFException {
		try {
			final AsymmetricKeyParameter privateKey = PrivateKeyFactory.createKey(privateEncoded);
			final AsymmetricKeyParameter publicKey;
			if (privateKey instanceof RSAPrivateCrtKeyParameters) {
				final RSAPrivateCrtKeyParameters rsa = (RSAPrivateCrtKeyParameters) privateKey;
				publicKey = new RSAKeyParameters(false, rsa.getModulus(), rsa.getPublicExponent());
			} else {
				final DSAParameters dsa = ((DSAPrivateKeyParameters) privateKey).getParameters();
				publicKey = new DSAPublicKeyParameters(dsa.getG().modPow(((DSAPrivateKeyParameters) privateKey).getX(), dsa.getP()), dsa);
			}
			publicEncoded = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKey).getEncoded();
		} catch (IOException | RuntimeException e) {
			throw new NFException(e);
		}
	}

	/** @return X.509 SubjectPublicKeyInfo, once loaded */
	public byte[] getPublicEncoded() {
		return publicEncoded;
	}

	/** @return PKCS#8 */
	public byte[] getPrivateEncoded() {
		return privateEncoded;
	}
}
