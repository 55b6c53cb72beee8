/*
 * Reads bytes, numbers and strings in sequence from an input and reports how much is left. Every
 * read and leftLength may throw IOException; close does not.
 */
package com.elrotro.oper.base;

import java.io.IOException;

public interface IReader {
	public int read() throws IOException;

	public void close();

	public int leftLength() throws IOException;

	public byte[] readBytes(int length) throws IOException;

	public int readInt() throws IOException;
	
	public String readString(int length) throws IOException;

	public short readShort() throws IOException;
	
	public long readLong4() throws IOException;
	
	public double readDouble8() throws IOException;
	
	public long readlong() throws IOException;
}
