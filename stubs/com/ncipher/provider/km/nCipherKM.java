// Stand-in for the nCipher nShield API (a device): the JCE provider; its RSA KeyFactory hands back
// a KM key's encoding in the spec of its format.
package com.ncipher.provider.km;

import com.ncipher.km.nfkm.SecurityWorld;
import java.security.*;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

/**
 * Registers itself on first getSW; its RSA KeyFactory only exports a key's own encoding, as an
 * EncodedKeySpec of matching format, and refuses every other operation.
 */
public class nCipherKM extends Provider {
	private static final String NAME = "nCipherKM";

	public nCipherKM() {
		super(NAME, "1.0", "nShield stand-in");
		put("KeyFactory.RSA", RSAKeyFactory.class.getName());
	}

	public static SecurityWorld getSW() {
		if (Security.getProvider(NAME) == null) {
			Security.addProvider(new nCipherKM());
		}
		return new SecurityWorld();
	}

	public static final class RSAKeyFactory extends KeyFactorySpi {

		@Override
		protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
			try {
				final T spec = keySpec.getConstructor(byte[].class).newInstance(key.getEncoded());
				if (!((EncodedKeySpec) spec).getFormat().equals(key.getFormat())) {
					throw new InvalidKeySpecException("A " + key.getFormat() + " key has no " + keySpec.getSimpleName());
				}
				return spec;
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new InvalidKeySpecException(e);
			}
		}

		@Override
		protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
			throw new InvalidKeySpecException("Keys stay in the Security World");
		}

		@Override
		protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
			throw new InvalidKeySpecException("Keys stay in the Security World");
		}

		@Override
		protected Key engineTranslateKey(Key key) throws InvalidKeyException {
			throw new InvalidKeyException("Keys stay in the Security World");
		}
	}
}
