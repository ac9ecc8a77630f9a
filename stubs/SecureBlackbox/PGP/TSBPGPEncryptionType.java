// Stand-in for SecureBlackbox: how a message is encrypted.
package SecureBlackbox.PGP;

public enum TSBPGPEncryptionType {
	etPublicKey
}
