/*
 * Encrypts and decrypts with AES, turning a text passphrase into a 128-bit key and carrying
 * ciphertext as uppercase hex. encryptToHex and decryptToString are the paired string path: both
 * derive the key through generateKey, run ECB with zero-byte padding, and convert with toHex or
 * fromHex, so text made by one is read back by the other only with the same passphrase. The raw
 * pair takes an already formed key and uses the provider's default "AES" transformation.
 */
package com.common.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES Simple Cipher
 */
public class AesCipher {

	public static String encryptToHex(String key, String text) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Both passphrase and text are encoded with the platform default charset, which
		// decryptToString mirrors when it rebuilds the string.
		byte[] keyBuffer = AesCipher.generateKey(key.getBytes());
		byte[] encBuffer = AesCipher.encryptEcb(keyBuffer, text.getBytes());
		return AesCipher.toHex(encBuffer);
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		String HEX = "0123456789ABCDEF";
		// Masking after the shift undoes sign extension: byte -1 gives (b >> 4) = -1, and & 0x0f
		// turns that into 15, so it prints "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	public static byte[] fromHex(String hexString) {
		// Two hex digits per byte, so an odd trailing digit is dropped; "FF" parses to 255 and
		// byteValue turns it back into -1.
		byte[] rawData = new byte[hexString.length() / 2];
		for (int i = 0; i < rawData.length; i++) {
			int index = i * 2;
			int value = Integer.valueOf(
					hexString.substring(index, index + 2), 16).byteValue();
			rawData[i] = (byte) value;
		}
		return rawData;
	}

	public static byte[] encryptEcb(byte[] key, byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException	{
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(data);

		return encrypted;
	}
	
	public static String decryptToString(String key, String text)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] keyBuffer = AesCipher.generateKey(key.getBytes());
		byte[] encBuffer = AesCipher.fromHex(text);
		byte[] decBuffer = AesCipher.decryptEcb(keyBuffer, encBuffer);
		return new String(decBuffer);
	}

	private static byte[] generateKey(byte[] seed)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		// Seeding before any output is drawn is what the round trip relies on: encrypt and decrypt
		// each rebuild the key here, and only the same seed giving the same 16 bytes lets stored
		// text be decrypted.
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		return skey.getEncoded();
	}
	public static byte[] decryptEcb(byte[] key, byte[] encrypted) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);

		return decrypted;
	}

	public static byte[] encryptRaw(byte[] key, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		// Plain "AES" takes the provider's default mode and padding, which need not match the ECB
		// zero-byte form, so raw output is read back through decryptRaw.
		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(data);

		return encrypted;
	}

	public static byte[] decryptRaw(byte[] key, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");

		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);

		return decrypted;
	}

	
}
