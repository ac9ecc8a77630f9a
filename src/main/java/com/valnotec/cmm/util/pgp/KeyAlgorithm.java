package com.valnotec.cmm.util.pgp;

/**
 * Algorithm of a key held in an HSM
 */
public enum KeyAlgorithm {
	RSA, DSA
}
