package com.valnotec.cmm.util.pgp;

/**
 * Compression algorithms; each ordinal is the OpenPGP id (RFC 4880, 9.3)
 */
public enum CompressionAlgorithm {
	Uncompressed, ZIP, ZLIB, BZIP2
}
