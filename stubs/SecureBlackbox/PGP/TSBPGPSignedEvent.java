// Stand-in for SecureBlackbox: called when the message read is signed.
package SecureBlackbox.PGP;

public class TSBPGPSignedEvent {
	public interface Callback {
		void signed(Object sender, long[] keyIDs, String fileName);
	}

	final Callback callback;

	public TSBPGPSignedEvent(Callback callback) {
		this.callback = callback;
	}
}
