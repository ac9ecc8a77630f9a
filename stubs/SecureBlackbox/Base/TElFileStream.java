// Stand-in for SecureBlackbox: a stream over a file; an empty mode opens it to read.
package SecureBlackbox.Base;

import java.io.IOException;
import java.io.RandomAccessFile;

public class TElFileStream extends TElStream {
	private final RandomAccessFile file;

	public TElFileStream(String fileName, String mode, boolean shared) throws IOException {
		file = new RandomAccessFile(fileName, mode.isEmpty() ? "r" : "rw");
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		return file.read(buffer, offset, count);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		file.write(buffer, offset, count);
	}

	@Override
	public long seek(long offset, TSBSeekOrigin origin) throws IOException {
		final long base = origin == TSBSeekOrigin.soFromBeginning ? 0 : origin == TSBSeekOrigin.soFromCurrent ? file.getFilePointer() : file.length();
		file.seek(base + offset);
		return file.getFilePointer();
	}

	public void close() throws IOException {
		file.close();
	}
}
