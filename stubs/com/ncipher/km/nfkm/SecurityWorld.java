// Stand-in for the nCipher nShield API (a device): keys are PKCS#8 DER files named
// key_<appId>_<keyId> in the folder that the system property nshield.keys.dir names.
package com.ncipher.km.nfkm;

import com.ncipher.nfast.NFException;
import java.io.IOException;
import java.nio.file.*;

public class SecurityWorld {

	public Key[] getKeys(String appId, String keyId) throws NFException {
		final Path file = Paths.get(System.getProperty("nshield.keys.dir", ""), "key_" + appId + "_" + keyId);
		try {
			return Files.exists(file) ? new Key[] { new Key(Files.readAllBytes(file)) } : new Key[0];
		} catch (IOException e) {
			throw new NFException(e);
		}
	}

	public Module[] getModules() {
		return new Module[] { new Module() };
	}
}
