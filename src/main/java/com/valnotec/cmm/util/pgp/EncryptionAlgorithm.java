package com.valnotec.cmm.util.pgp;

/**
 * Symmetric algorithms; each ordinal is the OpenPGP id (RFC 4880, 9.2)
 */
public enum EncryptionAlgorithm {
	Plaintext, IDEA, TripleDES, CAST5, Blowfish, Reserved5, Reserved6, AES128, AES192, AES256, Twofish
}
