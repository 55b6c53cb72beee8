/*
 * Compresses and decompresses zlib-format data. Whole arrays go through Deflater and Inflater with
 * a 1 KB scratch buffer, and the other overloads work through stream wrappers. The array methods
 * assign data only on success, so on an exception they return their input unchanged.
 */
package com.elrotro.system.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * 提供zlib(Deflate)格式数据的压缩和解压
 */
public class ZipTool {

	public static byte[] compress(byte[] data) {
		Deflater def = new Deflater();
		def.reset();
		def.setInput(data);
		// finish() is called before the loop so that deflate keeps producing output until
		// finished() becomes true.
		def.finish();
		byte buf[] = new byte[1024];
		ByteArrayOutputStream outBuff = new ByteArrayOutputStream(data.length);
		try {
			while (!def.finished()) {
				int len = def.deflate(buf);
				outBuff.write(buf, 0, len);
			}
			data = outBuff.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outBuff.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		def.end();
		return data;
	}	
	
	public static void compress(byte[] data,OutputStream outStream) {
		DeflaterOutputStream dfos=new DeflaterOutputStream(outStream);
		try {
			dfos.write(data, 0, data.length);
			// Writes the trailer and flushes, but never closes outStream, which stays with the
			// caller.
			dfos.finish();
			dfos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	

	public static byte[] decompress(byte[] data) {
		Inflater inf = new Inflater();
		inf.reset();
		inf.setInput(data);
		byte buf[] = new byte[1024];
		ByteArrayOutputStream outBuff = new ByteArrayOutputStream(data.length);
		try {
			while (true) {
				int len = inf.inflate(buf);
				outBuff.write(buf, 0, len);
				// Stops at the end of the stream, or when inflate makes no progress because input
				// is exhausted or a dictionary is needed. Truncated data therefore yields partial
				// output instead of looping forever.
				if (inf.finished() || len <= 0) {
					break;
				}
			}
			data = outBuff.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outBuff.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		inf.end();
		return data;
	}
	
	public static byte[] decompress(InputStream inStream) {
		InflaterInputStream ifis=new InflaterInputStream(inStream);
		ByteArrayOutputStream outBuff = new ByteArrayOutputStream(1024);
		try {
			byte[] buf=new byte[1024];
			int len=buf.length;
			// Stops at end of stream (-1) or on a zero-length read. inStream is not closed, and on
			// an I/O error the bytes read so far are returned.
			while((len=ifis.read(buf, 0, len)) > 0){
				outBuff.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outBuff.toByteArray();
	}

}
