/*
 * Sink taking bytes, ints, shorts, longs and strings through several overloads, ended by close.
 */
package com.elrotro.oper.base;

public interface IWriter {
	public void write(byte b);

	public void write(int b);

	public void write(byte[] b);

	public void write(byte[] b, int nLen, int length);
	
	public void write(short b);
	
	public void write(String b, int cutLen);

	public void write(String b);
	
	public void write(long l);
	
	public void close();
}
