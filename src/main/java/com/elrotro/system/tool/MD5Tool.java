/*
 * Returns the 16-byte MD5 digest of source, or prints a message and returns null if MD5 is
 * unavailable.
 */
package com.elrotro.system.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tool {


    public static byte[] getMD5(byte[] source) {
    	
        MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(source);
		} catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            return null;
		}
		
        byte[] b = md.digest();
    	
    	return b;
    }
}
