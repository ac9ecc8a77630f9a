// Stand-in for SecureBlackbox: the outcome of checking one signature.
package SecureBlackbox.PGP;

public enum TSBPGPSignatureValidity {
	svValid, svCorrupted, svUnknownAlgorithm, svNoKey, svUnknown
}
