/*
 * Encrypts and decrypts byte arrays and strings with AES in CBC mode with PKCS5 padding, keyed by
 * a 16-character string. A bad key or any cipher error is printed and turned into a null result
 * rather than a thrown exception. The string methods wrap the byte methods, and two helpers
 * convert bytes to and from uppercase hex text.
 */
package org.jivesoftware.openfire.handler.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jivesoftware.util.Base64;

public class Aes {
	public static byte[] Encrypt(byte[] bSrc, String sKey) {
		try {
			// The length is counted in characters; a key that fails this check yields null without
			// the cipher ever being created.
			if(sKey==null || sKey.length()!=16)
			{
				System.out.print("Key为null 或者 Key的长度不是16为");
				bSrc = null;
			}
			else
			{
				byte raw[] = sKey.getBytes();
				SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "algorithm/mode/padding"
				// Decrypt builds the same IV, so bytes from Encrypt decrypt back with the same
				// key.
				byte iv[]= new byte[16];
				IvParameterSpec ivspec = new IvParameterSpec(iv);
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivspec);
				bSrc=cipher.doFinal(bSrc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bSrc = null;
		}
		return bSrc;
	}
	public static byte[] Encrypt(String sSrc, String sKey) {
		byte[] bSrc;
		try {
			// A null sSrc throws here and lands in the catch, which then returns null.
			bSrc = Encrypt(sSrc.getBytes(),sKey);
		} catch (Exception e) {
			bSrc=(sSrc==null)?null:sSrc.getBytes();
			e.printStackTrace();
		}
		return bSrc;
	}
	public static String EncryptToString(String sSrc, String sKey) {
		try {
			// Returns the Base64 text of the ciphertext that Encrypt(String, String) produces.
			sSrc = Base64.encodeBytes(Encrypt(sSrc,sKey));
		} catch (Exception e) {
			sSrc=(sSrc==null)?null:sSrc;
			e.printStackTrace();
		}
		return sSrc;
	}

	public static byte[] Decrypt(byte[] bSrc, String sKey) {
		return Decrypt(bSrc,sKey,-1);
	}
	
	public static byte[] Decrypt(byte[] bSrc, String sKey,int oriLen) {
		try {
			if(sKey==null || sKey.length()!=16)
			{
				System.out.print("Key为null 或者 Key的长度不是16为");
				bSrc = null;
			}
			else
			{
				byte raw[] = sKey.getBytes();
				SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "algorithm/mode/padding" 
				byte iv[]= new byte[16];
				IvParameterSpec ivspec = new IvParameterSpec(iv);
				cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
				bSrc = cipher.doFinal(bSrc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bSrc = null;
		}
		return bSrc;
	}

	public static String DecryptToString(byte[] bSrc, String sKey) {
		return DecryptToString(bSrc,sKey,-1);
	}
	
	public static String DecryptToString(byte[] bSrc, String sKey,int oriLen) {
		String sRet;
		bSrc = Decrypt(bSrc, sKey,oriLen);
		// The decrypted bytes become a String in the platform default charset, matching the
		// getBytes call in Encrypt(String, String).
		sRet = bSrc == null ? null : new String(bSrc);
		return sRet;
	}
	
	public static byte[] hex2byte(String strhex) {
	    if (strhex == null) {
	        return null;
	    }
	    int l = strhex.length();
	    // Odd-length input returns null; otherwise each pair of characters is parsed in base 16
	    // and narrowed to a byte, so "0aFF" gives {10, -1}.
	    if (l % 2 == 1) {
	        return null;
	    }
	    byte[] b = new byte[l / 2];
	    for (int i = 0; i != l / 2; i++) {
	        b[i] = (byte) Integer.parseInt(strhex.substring(i * 2, i * 2 + 2), 16);
	    }
	    return b;
	}
	
	public static String byte2hex(byte[] b) {
	    String hs = "";
	    String stmp = "";

	    for (int n = 0; n < b.length; n++) {
	        // Masking with 0xFF maps a negative byte into 0..255, so -1 gives "ff"; a single digit
	        // gets a leading zero, so 10 gives "0a", and {10, -1} ends as "0AFF".
	        stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
	        if (stmp.length() == 1) {
	            hs = hs + "0" + stmp;
	        } else {
	            hs = hs + stmp;
	        }
	    }
	    return hs.toUpperCase();
	}
}
