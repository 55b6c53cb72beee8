/*
 * Encodes values into an OutputStream in the little-endian layout TradeReader decodes. Ints take
 * four bytes, shorts two, and longs a low int then a high int; strings are UTF-8, optionally
 * padded or cut to a fixed width. Every write ends in the byte or byte-array methods, which print
 * and swallow IOException, so callers never learn that a write failed.
 */
package com.elrotro.oper.trade.pack;

import com.elrotro.oper.base.IWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 业务写类
 */
public class TradeWriter implements IWriter {
	private OutputStream stream;
	public TradeWriter(OutputStream out){
		stream =  out;
	}
	/**
	 * 写一个字节
	 * @param value
	 */
	public void write(byte value) {
		try {
			stream.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 写一个int
	 * @param value
	 */
	public void write(int value) {
		// Low byte first: 0x12345678 becomes 78 56 34 12.
		write((byte)(value&0x00ff));
		write((byte)((value >> 8)&0x00ff));
		write((byte)((value >> 16)&0x00ff));
		write((byte)((value >> 24)&0x00ff));
	}
	
	/**
	 * 写一个short
	 * @param value
	 */
	public void write(short value){
		write((byte)(value&0x00ff));
		write((byte)((value >> 8) & 0xff));
	}
	
	
	/**
	 * 写字符串
	 * 将字符串转化为utf-8格式的字节数据
	 * @param value
	 */
	public void write(String value,int len) {
		byte[] b = null;
		try {
			b = value.getBytes("UTF-8");
		}catch(Exception e){}
		
		int bLen = b == null ? 0 : b.length;
		// Shorter text is copied into a zeroed array of len bytes, so "ab" with len 4 gives 61 62
		// 00 00. Longer text is cut after len bytes, which can split a multi-byte UTF-8 character.
		byte[] v = bLen < len ? new byte[len] : b;
		if (bLen < len && b != null)
			System.arraycopy(b, 0, v, 0, bLen);
		write(v, 0, len);
	}
	
	
	/**
	 * 写字符
	 * @param value
	 */
	public void write(String value) {
		try {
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
	
	/**
	 * 写指定字节长度
	 * @param value
	 * @param offset
	 * @param count
	 */
	public void write(byte[] value,int offset, int count) {
		try {
			stream.write(value,offset,count);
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

	@Override
	public void write(long longVal) {
		// Low 32 bits first, then the high 32 bits.
		write((int)longVal);
		write((int)(longVal>>32));
		
	}

}
