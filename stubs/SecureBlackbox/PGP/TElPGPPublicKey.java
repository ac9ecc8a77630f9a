// Stand-in for SecureBlackbox: a PGP public key with its subkeys.
package SecureBlackbox.PGP;

import SecureBlackbox.Base.TElX509Certificate;
import java.io.*;
import java.util.List;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;

public class TElPGPPublicKey extends TElPGPCustomKey {
	PGPPublicKeyRing ring;

	@Override
	void load(InputStream binary) throws IOException {
		ring = new PGPPublicKeyRing(binary, new BcKeyFingerprintCalculator());
	}

	public void assignFromX509(TElX509Certificate certificate) {
		ring = new PGPPublicKeyRing(List.of(publicKey(certificate)));
	}
}
