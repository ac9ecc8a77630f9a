// Stand-in for the nCipher nShield API (a device): the private half of an RSA key.
package com.ncipher.provider.km;

import com.ncipher.km.nfkm.Key;
import java.security.PrivateKey;

public class KMRSAPrivateKey extends KMKey implements PrivateKey {

	public KMRSAPrivateKey(Key key) {
		super("RSA", "PKCS#8", key.getPrivateEncoded());
	}
}
