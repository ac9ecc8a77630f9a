package com.valnotec.cmm.util.pgp;

import SecureBlackbox.PGP.TElPGPPublicKey;
import SecureBlackbox.PGP.TElPGPSecretKey;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/**
 * Helper class that will obtain SecureBlackBox keys from a JCE KeyStore and convert them to 
 * SecureBlackBox appropriate objects
 */
@Deprecated
public class JceKeyProvider extends SecureBlackBoxKeyProvider {
	private static final String keyStoreProvider;
	private static final String keyStoreType;
	
	// Property names and defaults are kept encoded and decoded when the class is loaded
	static {
		keyStoreProvider = System.getProperty(decode(")GmbD<YN8@+EM>@/Iy)]"), decode("\nUs\u0006l\u001c"));
		keyStoreType = System.getProperty(decode(")GmbD<YN8@+EI5_<"), decode("\u0013cX\u0007|"));
	}

	private static String decode(String encoded) {
		int[] key = { 89, 32, 29, 76, 47 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	public JceKeyProvider(String keyStore, String keyStorePassword,
			String publicKeyName, String privateKeyName,
			String privateKeyPassword) throws KeyStoreException,
			NoSuchProviderException, NoSuchAlgorithmException,
			CertificateException, FileNotFoundException, IOException,
			UnrecoverableKeyException {

		KeyStore jceKeyStore = KeyStore.getInstance(keyStoreType,
				keyStoreProvider);
		try (InputStream keyStoreInputStream = new FileInputStream(keyStore)) {

			jceKeyStore.load(keyStoreInputStream,
					keyStorePassword.toCharArray());

			TElPGPPublicKey publicKey = new TElPGPPublicKey();
			publicKey.loadFromStream(new ByteArrayTElStream(
					new ByteArrayInputStream(jceKeyStore.getKey(publicKeyName,
							privateKeyPassword.toCharArray()).getEncoded())));

			TElPGPSecretKey secretKey = new TElPGPSecretKey();
			secretKey.loadFromStream(new ByteArrayTElStream(
					new ByteArrayInputStream(jceKeyStore.getKey(privateKeyName,
							privateKeyPassword.toCharArray()).getEncoded())));

			this.publicKeyring.addPublicKey(publicKey);
			this.secretKeyring.addSecretKey(secretKey);
		}
	}

}
