/*
 * Wraps java.util.Base64 behind String-based encoding and a decode that throws IOException.
 */
package com.elrotro.system.tool;

import java.io.IOException;

/**
 * Standard Base64, handed on to java.util.Base64.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return encode(data, 0, data.length);
	}

	public static String encode(byte[] data, int offset, int len) {
		// Encodes only the range from offset to offset + len, copied out first.
		return java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(data, offset, offset + len));
	}

	public static byte[] decode(String data) throws IOException {
		try {
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
			return java.util.Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			// Malformed input, such as bad padding, surfaces as a checked IOException.
			throw new IOException(e);
		}
	}
}
