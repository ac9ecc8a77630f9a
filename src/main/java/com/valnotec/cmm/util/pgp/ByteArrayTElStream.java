package com.valnotec.cmm.util.pgp;

import SecureBlackbox.Base.TElStream;
import SecureBlackbox.Base.TSBSeekOrigin;

import java.io.ByteArrayInputStream;

public class ByteArrayTElStream extends TElStream {

	ByteArrayInputStream stream;
	long length;

	// Error messages are kept encoded and decoded when the class is loaded
	private static final String[] MESSAGES = { decode("\u0015\u00023}s.D<}6*\u0005&z6.\u000c0.s4\u0000uapz\u0010=k6)\u0010'kw7"), decode("\u0015\u00023}s.D3|y7D!fsz\u0001;j67\u0011&z64\u000b!.t?D%ae3\u0010<xs"), decode("\u0015\u00023}s.D<}6*\u0005&z6-\u000c4z6(\u00018o\u007f4\u0017uapz\u0010=k6)\u0010'kw7") };

	public ByteArrayTElStream(ByteArrayInputStream stream) {
		this.stream = stream;
		this.stream.reset();
		length = this.stream.available();
	}

	private static String decode(String encoded) {
		int[] key = { 90, 100, 85, 14, 22 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		return this.stream.read(buffer, offset, count);
	}

	@Override
	public long seek(long offset, TSBSeekOrigin origin) {
		if (offset > this.length) {
			throw new IllegalArgumentException(MESSAGES[0]);
		}

		if (origin.equals(TSBSeekOrigin.soFromBeginning)) {
			this.stream.reset();
			return this.stream.skip(offset);
		} else if (origin.equals(TSBSeekOrigin.soFromCurrent)) {
			int available = this.stream.available();

			if (offset > available) {
				throw new IllegalArgumentException(MESSAGES[2]);
			}

			long remaining = offset;
			while (0 != remaining) {
				long skipped = this.stream.skip(remaining);
				if (0 == skipped) {
					break;
				} else {

					remaining -= skipped;
				}
			}
			return this.length - available + offset;
		} else if (origin.equals(TSBSeekOrigin.soFromEnd)) {
			if (offset > 0) {
				throw new IllegalArgumentException(MESSAGES[1]);
			} else {
				// move to the end of the stream
				long remaining = this.stream.available();
				while (0 != remaining) {
					long skipped = this.stream.skip(remaining);
					if (0 == skipped) {
						break;
					} else {
						remaining -= skipped;
					}
				}
				return this.length;
			}
		}

		return 0;
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		// read-only stream, writes are ignored
	}

	@Override
	public long getLength() {
		return this.length;
	}

}
