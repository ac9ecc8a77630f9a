// Stand-in for SecureBlackbox: a set of PGP public and secret keys.
package SecureBlackbox.PGP;

import java.util.ArrayList;
import java.util.List;

public class TElPGPKeyring {
	final List<TElPGPPublicKey> publicKeys = new ArrayList<>();
	final List<TElPGPSecretKey> secretKeys = new ArrayList<>();

	public void addPublicKey(TElPGPPublicKey key) {
		publicKeys.add(key);
	}

	public void addSecretKey(TElPGPSecretKey key) {
		secretKeys.add(key);
	}
}
