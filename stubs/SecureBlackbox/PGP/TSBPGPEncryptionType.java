// Stand-in for SecureBlackbox (not available here): how a message is encrypted.
package SecureBlackbox.PGP;

public enum TSBPGPEncryptionType {
	etPublicKey
}
