/*
 * Writes big-endian integers and UTF-8 strings to a stream in the layout QuoteReader reads; each
 * write prints and swallows IOException, so callers never see stream failures.
 */
package com.elrotro.oper.quote.pack;

import com.elrotro.oper.base.IWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class QuoteWriter implements IWriter {
	private OutputStream stream;

	public QuoteWriter(OutputStream out) {
		stream = out;
	}

	public void write(byte value) {
		try {
			stream.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void write(int value) {
		write((byte) ((value >> 24) & 0xFF));
		write((byte) ((value >> 16) & 0xFF));
		write((byte) ((value >> 8) & 0xFF));
		write((byte) (value & 0xFF));
	}

	public void write(short value) {
		write((byte) ((value >> 8) & 0xFF));
		write((byte) (value & 0xFF));
	}
	/**
	 * High 32 bits first, then low, matching QuoteReader.readlong.
	 */
	public void write(long value) {
		write((int) (value >> 32));
		write((int) value);
	}
	/**
	 * 写入固定长度的数据 如果不足，则补0x00；如果超出了则截断
	 * 
	 * @param value
	 * @param len 写入长度
	 */
	public void write(String value, int len) {
		byte[] buf = null;
		try {
			buf = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}finally {
		// Runs in finally so the field is written even if encoding fails; a null buffer becomes
		// len zero bytes, and "ab" with len 4 writes 61 62 00 00.
		int length = (buf == null) ? 0 : buf.length;
		if (length < len) {
			byte[] buf1 = new byte[len];
			if(buf!=null)System.arraycopy(buf, 0, buf1, 0, length);
			buf = buf1;
		}
		write(buf, 0, len);
		}
	}

	public void write(String value) {
		try {
			// No length prefix or padding, so the reader must know the byte count.
			write(value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void write(byte[] value) {
		try {
			stream.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void write(byte[] value, int offset, int count) {
		try {
			stream.write(value, offset, count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
