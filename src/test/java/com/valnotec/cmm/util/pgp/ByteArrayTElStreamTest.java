/*
 * Builds a ByteArrayTElStream over ten bytes, then reads and seeks from each of the three origins
 * and checks the positions and bytes. Last, it checks the IllegalArgumentException message for
 * each seek that would land outside the data.
 */
package com.valnotec.cmm.util.pgp;

import SecureBlackbox.Base.TSBSeekOrigin;

import org.junit.Test;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.*;

public class ByteArrayTElStreamTest {

	@Test
	public void readsSeeksAndRefusesOffsetsOutsideTheStream() {
		final ByteArrayTElStream stream = new ByteArrayTElStream(new ByteArrayInputStream("0123456789".getBytes()));
		final byte[] buffer = new byte[2];
		assertEquals(10, stream.getLength());
		assertEquals(2, stream.read(buffer, 0, 2));
		assertArrayEquals("01".getBytes(), buffer);
		// After the first read the position is 2, so moving 4 from the current position gives 6,
		// and the next read yields "67".
		assertEquals(6, stream.seek(4, TSBSeekOrigin.soFromCurrent));
		stream.read(buffer, 0, 2);
		assertArrayEquals("67".getBytes(), buffer);
		assertEquals(3, stream.seek(3, TSBSeekOrigin.soFromBeginning));
		stream.read(buffer, 0, 2);
		assertArrayEquals("34".getBytes(), buffer);
		assertEquals(10, stream.seek(0, TSBSeekOrigin.soFromEnd));
		// At position 10 nothing remains, and this stream reports that with -1 rather than 0.
		assertEquals(-1, stream.read(buffer, 0, 2));

		assertEquals("Offset is past the end of the stream",
				assertThrows(IllegalArgumentException.class, () -> stream.seek(11, TSBSeekOrigin.soFromBeginning)).getMessage());
		assertEquals("Offset from the end must not be positive",
				assertThrows(IllegalArgumentException.class, () -> stream.seek(1, TSBSeekOrigin.soFromEnd)).getMessage());
		stream.seek(8, TSBSeekOrigin.soFromBeginning);
		// From position 8 only two bytes remain, so a move of 3 from the current position is
		// refused.
		assertEquals("Offset is past what remains of the stream",
				assertThrows(IllegalArgumentException.class, () -> stream.seek(3, TSBSeekOrigin.soFromCurrent)).getMessage());
	}
}
