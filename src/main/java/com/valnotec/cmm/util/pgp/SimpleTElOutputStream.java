/*
 * Adapts a java.io OutputStream to the SecureBlackbox TElStream type as a write-only sink: writes
 * pass straight through, while reads and seeks do nothing.
 */
package com.valnotec.cmm.util.pgp;

import SecureBlackbox.Base.TElStream;
import SecureBlackbox.Base.TSBSeekOrigin;

import java.io.IOException;
import java.io.OutputStream;

public class SimpleTElOutputStream extends TElStream implements AutoCloseable  {
    protected OutputStream out;

    public SimpleTElOutputStream(OutputStream out) {
        this.out = out;
    }

	/**
	 * Always reports zero bytes read.
	 */
	public int read(byte[] buffer, int offset, int count) {
		return 0;
	}

	public long seek(long offset, TSBSeekOrigin origin) {
		return 0;
	}

	/**
	 * Flushes after every write and rethrows IOException unchecked, because this signature
	 * declares no checked exceptions.
	 */
	public void write(byte[] b, int off, int len) {
		try {
			out.write(b, off, len);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}    

	@Override
	public void close()  throws IOException {
		// A null stream makes close a no-op.
		if(out != null) out.close();
	}
}
