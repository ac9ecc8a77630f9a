// Stand-in for SecureBlackbox: called with the signatures of the message read and their validity.
package SecureBlackbox.PGP;

import org.bouncycastle.openpgp.PGPSignature;

public class TSBPGPSignaturesEvent {
	public interface Callback {
		void signatures(Object sender, PGPSignature[] signatures, TSBPGPSignatureValidity[] validities);
	}

	final Callback callback;

	public TSBPGPSignaturesEvent(Callback callback) {
		this.callback = callback;
	}
}
