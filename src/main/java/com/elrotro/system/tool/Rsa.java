/*
 * Converts RSA keys between Base64 text, encoded bytes and Key objects, generates 1024-bit key
 * pairs, and encrypts or decrypts single blocks with PKCS#1 padding. Most methods print the
 * exception and return null on failure. The String forms go through Base64.decode, which declares
 * IOException.
 */
package com.elrotro.system.tool;

import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa
{
	/**
	 * Passing the encoding through X509EncodedKeySpec returns the same bytes that
	 * publicKey.getEncoded() produced.
	 */
	public static byte[] getPublicKey(PublicKey publicKey)
	{
		byte[] keyEncodedbys = publicKey.getEncoded();
		X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(keyEncodedbys);
		
		return  pubKeySpec.getEncoded();
	}
	
	public static PrivateKey getPrivateKey(String privateKey)
	{
		PrivateKey prvKey = null;
		
		try
		{
			// Expects Base64 of a PKCS#8 encoding, which is what getKeyString produces for a
			// private key. Bad input gives null.
			byte[] bys = Base64.decode(privateKey);
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(bys);
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			prvKey = keyf.generatePrivate(priPKCS8);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(NoSuchAlgorithmException ex)
		{
			ex.printStackTrace();
		}
		catch(InvalidKeySpecException exc)
		{
			exc.printStackTrace();
		}
		return prvKey;
	}
	
	public static PublicKey getPublicKey(String publicKey)
	{
		PublicKey pubKey = null;
		try
		{
			byte[] bys = Base64.decode(publicKey);
			// The decoded bytes go to the byte overload, so the text must hold the bare key bytes
			// that overload wraps, not a full X.509 encoding.
			pubKey = getPublicKey(bys);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return pubKey;
	}
	
	/**
	 * Builds an X.509 encoding by putting the fixed prefix before the key bytes and two bytes
	 * after them. Input of any other shape than the prefix expects makes generatePublic throw,
	 * which is caught, and null is returned.
	 */
	public static PublicKey getPublicKey(byte[] publicKey)
	{
		PublicKey pubKey = null;
		try
		{
			// X.509 SubjectPublicKeyInfo头部，后接模数，末尾补上公钥指数 0x00 0x01
			byte[] modulus_exponent = { 0x30, (byte) 0x81, (byte) 0x9F, 0x30, 0x0D, 
					 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86,
					 (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03,
					 (byte) 0x81, (byte) 0x8D, 0x00 };
			// The prefix is 22 bytes, so a 128-byte key gives 22 + 128 + 2 = 152 bytes.
			byte[] totalbys = new byte[modulus_exponent.length+publicKey.length+2];
			System.arraycopy(modulus_exponent, 0, totalbys, 0, modulus_exponent.length);
			System.arraycopy(publicKey, 0, totalbys, modulus_exponent.length, publicKey.length);
			// The two tail bytes are set after the copies, filling the slots left at the end of
			// the array.
			totalbys[totalbys.length-2] = 0x00;
			totalbys[totalbys.length-1] = 0x01;
			
			X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(totalbys);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			pubKey = keyFactory.generatePublic(bobPubKeySpec);
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch(InvalidKeySpecException ex)
		{
			ex.printStackTrace();
		}
		return pubKey;
	}
	
	public static String getKeyString(Key key)
	{
		byte[] keyBytes = key.getEncoded();
		// Base64 of the key's standard encoding. For a private key, getPrivateKey(String) reads it
		// back.
		return Base64.encode(keyBytes, 0, keyBytes.length);
	}
	
	/**
	 * Each call generates a fresh 1024-bit pair. Null is returned if RSA is unavailable.
	 */
	public static KeyPair genKeys(String str)
	{
		KeyPair kp = null;
		try
		{
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
			SecureRandom random = new SecureRandom();
			random.setSeed(str.getBytes());
			keyGen.initialize(1024);
			kp = keyGen.generateKeyPair();
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return kp;
	}

	/**
	 * Handles a single block only. With a 1024-bit key and PKCS#1 padding, at most 117 bytes fit;
	 * longer input throws inside, is caught, and gives null. Either a public or a private key may
	 * be passed.
	 */
	public static byte[] Encrypt(byte[] bSource,Key key)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			
			bSource = cipher.doFinal(bSource);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return bSource;
	}

	/**
	 * Input must be exactly one whole block, 128 bytes for a 1024-bit key. A wrong key or altered
	 * data fails the padding check and gives null.
	 */
	public static byte[] Decrypt(byte[] bSource,Key key)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			
			bSource = cipher.doFinal(bSource);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return bSource;
		
	}
	
	
}
