// Stand-in for SecureBlackbox: where a seek starts.
package SecureBlackbox.Base;

public enum TSBSeekOrigin {
	soFromBeginning, soFromCurrent, soFromEnd
}
