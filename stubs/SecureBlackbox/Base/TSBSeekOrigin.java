// Stand-in for SecureBlackbox (not available here): where a seek starts.
package SecureBlackbox.Base;

public enum TSBSeekOrigin {
	soFromBeginning, soFromCurrent, soFromEnd
}
