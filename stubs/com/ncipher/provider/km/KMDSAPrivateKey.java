// Stand-in for the nCipher nShield API (a device): the private half of a DSA key.
package com.ncipher.provider.km;

import com.ncipher.km.nfkm.Key;
import java.security.PrivateKey;

public class KMDSAPrivateKey extends KMKey implements PrivateKey {

	public KMDSAPrivateKey(Key key) {
		super("DSA", "PKCS#8", key.getPrivateEncoded());
	}
}
