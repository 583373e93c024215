package com.valradex.packet;

import java.io.UnsupportedEncodingException;

public class MqttUtils {

	/**
	 * UTF-8 bytes of s, preceded by their length in two bytes, high byte first.
	 */
	public static byte[] encodeString(String s) {
		byte[] raw;
		try {
			raw = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			raw = s.getBytes();
		}
		byte[] result = new byte[raw.length + 2];
		result[0] = (byte) (raw.length / 256);
		result[1] = (byte) (raw.length % 256);
		System.arraycopy(raw, 0, result, 2, raw.length);
		return result;
	}

	/**
	 * a[aOffset, aOffset + aLength) followed by b[bOffset, bOffset + bLength).
	 */
	public static byte[] concat(byte[] a, int aOffset, int aLength, byte[] b, int bOffset, int bLength) {
		byte[] result = new byte[aLength + bLength];
		System.arraycopy(a, aOffset, result, 0, aLength);
		System.arraycopy(b, bOffset, result, aLength, bLength);
		return result;
	}

	public static byte[] concat(byte[] a, byte[] b) {
		return concat(a, 0, a.length, b, 0, b.length);
	}

	/**
	 * bytes[from, to).
	 */
	public static byte[] copyRange(byte[] bytes, int from, int to) {
		byte[] result = new byte[to - from];
		System.arraycopy(bytes, from, result, 0, result.length);
		return result;
	}

	/**
	 * The two bytes at index, high byte first.
	 */
	public static int decodeMessageId(byte[] bytes, int index) {
		return ((bytes[index] & 0xff) << 8) | (bytes[index + 1] & 0xff);
	}
}
