package com.valnotec.cmm.util.pgp;

/**
 * Hash algorithms; each ordinal is the OpenPGP id (RFC 4880, 9.4)
 */
public enum HashingAlgorithm {
	Reserved0, MD5, SHA1, RIPEMD160, Reserved4, Reserved5, Reserved6, Reserved7, SHA256, SHA384, SHA512, SHA224
}
