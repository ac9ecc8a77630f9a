// Stand-in for the nCipher nShield API (a device): a Security World key seen through the JCE.
package com.ncipher.provider.km;

public abstract class KMKey implements java.security.Key {
	private final String algorithm, format;
	private final byte[] encoded;

	KMKey(String algorithm, String format, byte[] encoded) {
		this.algorithm = algorithm;
		this.format = format;
		this.encoded = encoded;
	}

	@Override
	public String getAlgorithm() {
		return algorithm;
	}

	@Override
	public String getFormat() {
		return format;
	}

	@Override
	public byte[] getEncoded() {
		return encoded.clone();
	}
}
