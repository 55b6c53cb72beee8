/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and PKCS5 padding. The key arrives as
 * Base64 text that must decode to exactly 16 bytes. Every cipher path prints a message or stack
 * trace and returns null instead of throwing. Hex helpers convert bytes to and from uppercase
 * two-digit text.
 */
package com.elrotro.system.tool;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes 
{
	
	/**
	 * A null key, a key that does not decode to 16 bytes, or any exception (including a Base64
	 * failure) gives null. Output is the input padded up to the next multiple of 16, so 20 bytes
	 * become 32 and 16 bytes become 32.
	 */
	public static byte[] Encrypt(byte[] bSrc,String sKey)
	{
		try
		{
			if(sKey==null)
			{
				System.out.print("Key为null 或者 Key的长度不是16为");
			}
			else
			{
				byte[] raw = Base64.decode(sKey);
				if(raw.length!=16)
				{
					System.out.print("Key为null 或者 Key的长度不是16为");
				}else{
					SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					// Decrypt builds its vector the same way, which is what lets output from
					// Encrypt be read back there.
					byte[] iv=new  byte[16];//盐初始化向量理应随机生成
					IvParameterSpec ivParam = new IvParameterSpec(iv);
					
					cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParam);
					byte[] encrypted = cipher.doFinal(bSrc);
					
					return encrypted;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the platform default charset. The inner call catches its own errors, so this catch is
	 * reached only when sSrc is null, and null is then returned.
	 */
	public static byte[] Encrypt(String sSrc,String sKey)
	{
		try
		{
			return Encrypt(sSrc.getBytes(), sKey);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return sSrc==null?null:sSrc.getBytes();
	}
	
	public static byte[] Decrypt(byte[] bSrc,String sKey)
	{
		return Decrypt(bSrc,sKey,-1);
	}
	
	/**
	 * Mirrors Encrypt. Input whose length is not a multiple of 16, a wrong key or corrupted data
	 * fails inside doFinal and gives null.
	 */
	public static byte[] Decrypt(byte[] bSrc,String sKey,int oriLen)
	{
		try
		{
			if(sKey==null)
			{
				System.out.print("Key为null 或者 Key的长度不是16为");
			}
			else
			{
				byte[] raw = Base64.decode(sKey);
				if(raw.length!=16)
				{
					System.out.print("Key为null 或者 Key的长度不是16为");
				}else{
					SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					byte[] iv=new  byte[16];//盐初始化向量理应随机生成
					IvParameterSpec ivParam = new IvParameterSpec(iv);
					
					cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParam);
					byte[] encrypted = cipher.doFinal(bSrc);
					
					return encrypted;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static String DecryptToString(byte[] bSrc,String sKey)
	{
		return DecryptToString(bSrc,sKey,-1);	
	}

	/**
	 * Decodes with the platform default charset. A null from Decrypt passes through as null.
	 */
	public static String DecryptToString(byte[] bSrc,String sKey,int oriLen)
	{
		byte[] dec=Decrypt(bSrc, sKey,oriLen);
		return dec==null?null:new String(dec);
	}
	
	/**
	 * Reads two hex digits per byte, so "0aFF" becomes {0x0A, (byte)0xFF}. Null or odd-length
	 * input gives null, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hex2byte(String strhex) 
 	{  
         if (strhex == null) 
         {  
             return null;  
         }  
         int l = strhex.length();  
         if (l % 2 == 1) 
         {  
             return null;  
         }  
         byte[] b = new byte[l / 2];  
         for (int i = 0; i != l / 2; i++) 
         {  
             b[i] = (byte) Integer.parseInt(strhex.substring(i * 2, i * 2 + 2),  
                     16);  
         }  
         return b;  
 	} 
 
 	public static String byte2hex(byte[] b) 
 	{  
         String hs = "";  
         String stmp = "";  
  
         for (int n = 0; n < b.length; n++) 
         {  
             // The & 0XFF mask stops sign extension, so (byte)-1 becomes "ff" and not "ffffffff".
             // Single digits get a leading zero, so 10 becomes "0a", which is uppercased to "0A"
             // at the end.
             stmp = (Integer.toHexString(b[n] & 0XFF));  
             if (stmp.length() == 1) 
             {  
                 hs = hs + "0" + stmp;  
             } 
             else 
             {  
                 hs = hs + stmp;  
             }  
         }  
         return hs.toUpperCase();  
 	}
	
}
