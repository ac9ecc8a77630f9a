// Stand-in for the nCipher nShield API (a device): the public half of a DSA key.
package com.ncipher.provider.km;

import com.ncipher.km.nfkm.Key;
import java.security.PublicKey;

public class KMDSAPublicKey extends KMKey implements PublicKey {

	public KMDSAPublicKey(Key key) {
		super("DSA", "X.509", key.getPublicEncoded());
	}
}
