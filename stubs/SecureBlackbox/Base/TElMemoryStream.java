// Stand-in for SecureBlackbox: a stream held in memory.
package SecureBlackbox.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class TElMemoryStream extends TElStream {
	private byte[] data;
	private int position;

	public TElMemoryStream(InputStream content) throws IOException {
		data = content.readAllBytes();
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		final int n = Math.min(count, data.length - position);
		System.arraycopy(data, position, buffer, offset, n);
		position += n;
		return n;
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		data = Arrays.copyOf(data, Math.max(data.length, position + count));
		System.arraycopy(buffer, offset, data, position, count);
		position += count;
	}

	@Override
	public long seek(long offset, TSBSeekOrigin origin) {
		final long base = origin == TSBSeekOrigin.soFromBeginning ? 0 : origin == TSBSeekOrigin.soFromCurrent ? position : data.length;
		position = (int) Math.max(0, Math.min(data.length, base + offset));
		return position;
	}
}
