// Stand-in for the nCipher nShield API (a device): the public half of an RSA key.
package com.ncipher.provider.km;

import com.ncipher.km.nfkm.Key;
import java.security.PublicKey;

public class KMRSAPublicKey extends KMKey implements PublicKey {

	public KMRSAPublicKey(Key key) {
		super("RSA", "X.509", key.getPublicEncoded());
	}
}
