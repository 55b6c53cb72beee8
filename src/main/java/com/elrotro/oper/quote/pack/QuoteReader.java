/*
 * Reads big-endian values from a byte stream in QuoteWriter's layout; each single-byte read throws
 * IOException at end of stream instead of returning -1.
 */
package com.elrotro.oper.quote.pack;

import com.elrotro.oper.base.IReader;

import java.io.IOException;
import java.io.InputStream;

public class QuoteReader implements IReader {
	private InputStream stream;

	public QuoteReader(InputStream out) {
		stream = out;
	}

	@Override
	public int read() throws IOException {
		int re = stream.read();
		if (re == -1) {
			throw new IOException("到文件尾部了");
		}
		return re;
	}

	public int readInt() throws IOException {
		return (read() << 24) + (read() << 16) + (read() << 8) + read();
	}

	public short readShort() throws IOException {
		// The cast keeps the sign, so bytes FF FE give -2.
		return (short) ((read() << 8) + read());
	}

	public String readString(int len) throws IOException {
		byte[] tmp = readBytes(len);
		int i = len;
		// Strips the trailing 0x00 padding that QuoteWriter.write(String, int) adds.
		while (i > 0) {
			if (tmp[i - 1] == 0x00) {
				i--;
			} else {
				break;
			}
		}
		return new String(tmp, 0, i, "UTF-8");
	}

	public byte[] readBytes(int len) throws IOException {
		byte[] buf = new byte[len];
		stream.read(buf);
		return buf;
	}

	public long readLong4() throws IOException {
		// Unsigned, so FF FF FF FF gives 4294967295 where readInt gives -1.
		return (((long) read() << 24) + (read() << 16) + (read() << 8) + read());
	}

	public long readlong() throws IOException {
		return (readLong4() << 32) + readLong4();// 256的4次方 即long设为64位
	}

	public void close() {
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double readDouble8() throws IOException {
		// The top byte is shifted 55 and then doubled in floating point, so all eight bytes read
		// as an unsigned value; a first byte of 0x80 gives 2^63, not a negative number.
		return ((long) read() << 55) * 2.0 + ((long) read() << 48)
				+ ((long) read() << 40) + ((long) read() << 32) + readLong4();
	}

	public int leftLength() throws IOException {
		return stream.available();
	}
}
