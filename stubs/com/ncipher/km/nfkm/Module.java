// Stand-in for the nCipher nShield API (a device): the one module, always usable.
package com.ncipher.km.nfkm;

public class Module {

	public boolean isUsable() {
		return true;
	}
}
