/*
 * Checks that Pkcs11KeyLocation.Builder demands a key index plus exactly one of a slot number or a
 * token label, and the message of each refusal. With the static checksDisabled flag set, it checks
 * that a missing key index is still refused.
 */
package com.valnotec.cmm.util.pgp;

import org.junit.Test;

import static org.junit.Assert.*;

public class Pkcs11KeyLocationTest {

	@Test
	public void buildsFromSlotOrTokenWithKeyIndexAndRefusesTheRest() {
		assertEquals(Integer.valueOf(1), new Pkcs11KeyLocation.Builder().withSlotNumber(1).withKeyIndex(2).build().getSlotNumber());
		assertEquals("HSM", new Pkcs11KeyLocation.Builder().withTokenLabel("HSM").withKeyIndex(0).build().getTokenLabel());

		assertEquals("Give either a slot number or a token label, not both", assertThrows(IllegalArgumentException.class,
				() -> new Pkcs11KeyLocation.Builder().withSlotNumber(1).withTokenLabel("HSM").withKeyIndex(0).build()).getMessage());
		assertEquals("A slot number or a token label is required", assertThrows(IllegalArgumentException.class,
				() -> new Pkcs11KeyLocation.Builder().withKeyIndex(0).build()).getMessage());
		assertEquals("A key index is required", assertThrows(IllegalArgumentException.class,
				() -> new Pkcs11KeyLocation.Builder().withSlotNumber(1).build()).getMessage());
	}

	@Test
	public void withChecksDisabledStillRequiresTheKeyIndexOnlyAndClosesNoMissingStream() throws Exception {
		// The flag is static and shared by every test, so the finally block turns it back off even
		// when an assertion fails.
		Pkcs11KeyLocation.checksDisabled = true;
		try {
			assertEquals("HSM", new Pkcs11KeyLocation.Builder().withTokenLabel("HSM").withKeyIndex(0).build().getTokenLabel());
			assertThrows(IllegalArgumentException.class, () -> new Pkcs11KeyLocation.Builder().withSlotNumber(1).build());
			// Closing a SimpleTElOutputStream made over null must finish without an exception
			// while the flag is set.
			new SimpleTElOutputStream(null).close();
		} finally {
			Pkcs11KeyLocation.checksDisabled = false;
		}
	}
}
