/*
 * Converts bytes to and from standard Base64 text with '=' padding. encode packs each 3 bytes into
 * four 6-bit alphabet indexes and pads a 1- or 2-byte tail; decode runs decodeTo into an in-memory
 * stream, which maps characters back through decodeChar.
 */
package com.common.crypto;

import com.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
	private static final char[] ALPHABET ="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	private static int decodeChar(char c) {
		int result = 0;
		if ((c >= 'A') && (c <= 'Z'))
			result = c - 65;
		else if ((c >= 'a') && (c <= 'z'))
			result = c - 97 + 26;
		else if ((c >= '0') && (c <= '9'))
			result = c - 48 + 26 + 26;
		else {
			// '=' counts as zero so padding adds no bits; any other character outside the alphabet
			// throws.
			switch (c) {
			case '+':
				result = 62;
				break;
			case '/':
				result = 63;
				break;
			case '=':
				result = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + c);
			}

		}

		return result;
	}

	public static String encode(byte[] raw) {
		int i = 0;
		int len = raw.length;

		StringBuffer sb = new StringBuffer(3 * raw.length / 2);
		for (i = 0; i <= len - 3; i += 3) {
			int d = (raw[i] & 0xFF) << 16 | (raw[(i + 1)] & 0xFF) << 8
					| raw[(i + 2)] & 0xFF;

			sb.append(ALPHABET[(d >> 18 & 0x3F)]);
			sb.append(ALPHABET[(d >> 12 & 0x3F)]);
			sb.append(ALPHABET[(d >> 6 & 0x3F)]);
			sb.append(ALPHABET[(d & 0x3F)]);
		}
		// Handles the tail after whole groups: bytes "Ma" (0x4D 0x61) give d = 0x4D6100, indexes
		// 19, 22 and 4, hence "TWE=".
		if (i == raw.length - 2) {
			int d = (raw[i] & 0xFF) << 16 | (raw[(i + 1)] & 0xFF) << 8;
			sb.append(ALPHABET[(d >> 18 & 0x3F)]);
			sb.append(ALPHABET[(d >> 12 & 0x3F)]);
			sb.append(ALPHABET[(d >> 6 & 0x3F)]);
			sb.append("=");
		}else if(i == raw.length - 1) {
			int d = (raw[i] & 0xFF) << 16;
			sb.append(ALPHABET[(d >> 18 & 0x3F)]);
			sb.append(ALPHABET[(d >> 12 & 0x3F)]);
			sb.append("==");
		}

		return sb.toString();
	}

	private static void decodeTo(String s, OutputStream out) throws IOException {
		
		int i = 0;
		int len = s.length();
		
		while (true) {
			// Whitespace is skipped only between 4-character groups; a truncated group runs past
			// the string and throws.
			while ((i < len) && (s.charAt(i) <= ' ')) {
				i++;
			}
			
			if (i == len)
				break;
			
			int tri = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ decodeChar(s.charAt(i + 3));
			
			out.write(tri >> 16 & 0xFF);
			
			// '=' in third place means one data byte, in fourth place two; "TWE=" writes 0x4D and
			// 0x61 and then stops, ignoring anything after.
			if (s.charAt(i + 2) == '=')
				break;
			out.write(tri >> 8 & 0xFF);
			
			if (s.charAt(i + 3) == '=')
				break;
			out.write(tri & 0xFF);
			
			i += 4;
		}
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			decodeTo(s, bos);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] decodedBytes = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException ex) {
			Logger.error("Error while decoding BASE64: " + ex.toString());
		}
		return decodedBytes;
	}
}
