// Stand-in for SecureBlackbox: the stream its readers and writers work on.
package SecureBlackbox.Base;

import java.io.*;

public abstract class TElStream {

	/** @return the count read, 0 or less at the end */
	public abstract int read(byte[] buffer, int offset, int count) throws IOException;

	public abstract void write(byte[] buffer, int offset, int count) throws IOException;

	/** @return the new position */
	public abstract long seek(long offset, TSBSeekOrigin origin) throws IOException;

	public long getLength() throws IOException {
		final long position = seek(0, TSBSeekOrigin.soFromCurrent);
		final long length = seek(0, TSBSeekOrigin.soFromEnd);
		seek(position, TSBSeekOrigin.soFromBeginning);
		return length;
	}

	/**
	 * Free does nothing in this stub; in SecureBlackbox it releases the object.
	 */
	public void Free() throws IOException {
	}

	public InputStream asInputStream() {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				final byte[] one = new byte[1];
				return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				final int count = len == 0 ? 0 : TElStream.this.read(b, off, len);
				return len > 0 && count <= 0 ? -1 : count;
			}
		};
	}

	public OutputStream asOutputStream() {
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				TElStream.this.write(b, off, len);
			}
		};
	}
}
