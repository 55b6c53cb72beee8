/*
 * Decodes little-endian binary fields from an InputStream: bytes, 16-, 32- and 64-bit integers,
 * doubles built from raw bytes, and zero-padded GBK strings. Every multi-byte method is built on
 * read(), which turns end of stream into an IOException. A short packet therefore fails rather
 * than yielding -1 bytes, and callers must read fields in packet order.
 */
package com.elrotro.oper.trade.pack;

import com.elrotro.oper.base.IReader;

import java.io.IOException;
import java.io.InputStream;

public class TradeReader  implements IReader{
	private InputStream stream;
	public TradeReader(InputStream out){
		stream = out;
	}
	
	public int read() throws IOException{
		int read = stream.read();
		if(read == -1)
			throw new IOException("到文件尾部了");
		return  read;
	}
	
	public int readInt() throws IOException{
		// Bytes arrive least significant first, so 01 00 00 00 gives 1.
		return read() + (read() << 8) + (read() << 16)+ (read() << 24);
	}
	
	public short readShort() throws IOException{
		return (short)((short)read() + (read() << 8)) ;
	}
	
	public String readString(int len) throws IOException{
		byte []readBytes = readBytes(len);
		int length = readBytes.length;
		// 去掉末尾的0字节
		while(length>0 && readBytes[length-1] == 0)
			length--;
		
		return new String(readBytes,0,length,"GBK");
	}
	public byte[] readBytes(int len) throws IOException{
		byte []bBytes  = new byte[len];
		// Reads until len bytes are filled; end of stream throws IOException like read().
		int off = 0;
		while(off < len){
			int n = stream.read(bBytes, off, len - off);
			if(n == -1)
				throw new IOException("到文件尾部了");
			off += n;
		}
		return bBytes;
	}
	public long readlong() throws IOException{
		// Two unsigned 32-bit halves, low half first, matching TradeWriter.write(long).
		return readLong4() + (readLong4()<<32);
	}
	public void close() {
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public long readLong4()throws IOException{
		// Casting the first and last bytes to long keeps the value unsigned, so FF FF FF FF gives
		// 4294967295, not -1.
		return (long)read() + (read()<<8) + (read()<<16) + ((long)read()<<24);
	}
	public double readlongToD() throws IOException{
		return (double)readLong4() + ((long)readInt()<<31)*2L;
	}
	public double readDouble8() throws IOException{
		return (double)readLong4() + ((long)read() << 32) + ((long)read() << 40) + ((long)read() << 48) + ((long)read() <<55)*2.0;
	}

	@Override
	public int leftLength() throws IOException {
		// available() only estimates what can be read without blocking; it is not the bytes left
		// in the packet.
		return	stream.available();
	}
}
