// Stand-in for the nCipher nShield API (a device): a fault of the Security World.
package com.ncipher.nfast;

public class NFException extends Exception {

	public NFException(Throwable cause) {
		super(cause);
	}
}
