package com.telletia.infra.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text under a key for the login fields and the stored login: AES with a key made from
 * the key text, a random IV before the cipher text, all in Base64.
 */
public class Protector
{
	private static final String CIPHER = "AES/CBC/PKCS5Padding";

	private static SecretKeySpec keyOf(String key) throws Exception
	{
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(hash, 0, 16, "AES");
	}

	public static String encrypt(String text, String key) throws Exception
	{
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
		byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
		byte[] all = new byte[iv.length + data.length];
		System.arraycopy(iv, 0, all, 0, iv.length);
		System.arraycopy(data, 0, all, iv.length, data.length);
		return Base64.encodeToString(all, Base64.NO_WRAP);
	}

	public static String decrypt(String text, String key) throws Exception
	{
		byte[] all = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(all, 0, 16));
		return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
	}
}
