// Stand-in for SecureBlackbox (not available here): the outcome of checking one signature.
package SecureBlackbox.PGP;

public enum TSBPGPSignatureValidity {
	svValid, svCorrupted, svUnknownAlgorithm, svNoKey, svUnknown
}
