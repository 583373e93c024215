/*
 * Static helpers used across the update flow: dp-to-pixel conversion, hex and MD5 encoding,
 * query-string parsing and logging, string splitting, and a null-or-empty check that the update
 * classes run on URLs and descriptions before using them.
 */
package com.common.crypto;

import android.content.Context;
import android.util.DisplayMetrics;

import com.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class CommonUtils {
	public static final String TAG = CommonUtils.class.getName();
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	public static int dpToPx(Context context, float dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Truncates toward zero, so density 1.5 and 3dp gives 4.5 and returns 4, while
		// dpToPxRounded adds 0.5 first and returns 5 for the same input.
		int px = (int) (dp * displayMetrics.density);
		return px;
	}

	/**
	 * 根据手机的分辨率从 dp的单位 转成为 px(像素)
	 */
	public static int dpToPxRounded(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

	/**
	 * Returns only the frames, each followed by a newline, without the exception message or cause;
	 * a null throwable yields null.
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return null;
		}
		StackTraceElement[] elements = tr.getStackTrace();
		String ret = null;
		if (elements != null) {
			ret = "";
			for (StackTraceElement element : elements) {
				ret += element.toString();
				ret += "\n";
			}
		}
		return ret;
	}

	public static String bytesToHex(byte bytes[]) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);

		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xf0 before the unsigned shift keeps sign extension out of the index:
			// byte 0xAB (-85) gives 0xA0 >>> 4 = 10, so 'A', then 0x0B gives 'B'. Output is
			// uppercase and twice the input length.
			sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>>
					4]) //take the left 4 bit then right move 4.
					.append(HEX_DIGITS[bytes[i] & 0x0f]); //take the right 4 bit;
		}
		return sb.toString();
	}

	/**
	 * 解析请求参数的字符串
	 */
	public static HashMap parseQueryParams(String queryStr) {
		HashMap<String, String> retMap = null;

		if (isEmpty(queryStr)) {
			retMap = new HashMap<String, String>();
		} else {

			retMap = new HashMap<String, String>();
			//去掉参数联接符及其之前的部分,比如类似...?k=v&k1=v1这种形式的字符串
			int questionMarkIndex = queryStr.indexOf('?');
			if (questionMarkIndex >= 0) {
				queryStr = queryStr.substring(questionMarkIndex + 1);
			}
			// Trailing empty pieces are dropped by split, so "a=1&" gives one entry, while an
			// empty middle piece as in "a=1&&b" maps the empty key to an empty value.
			String[] queryParamsArray = queryStr.split("&");
			for (int paramIndex = 0; paramIndex < queryParamsArray.length; paramIndex++) {
				String paramStr = queryParamsArray[paramIndex];
				String[] entry = paramStr.split("=");
				// 先拆分再解码，值里编码过的 & 和 = 不会拆开参数
				try {
					for (int i = 0; i < entry.length; i++) {
						// A malformed percent escape makes URLDecoder throw
						// IllegalArgumentException, and nothing here catches it.
						entry[i] = URLDecoder.decode(entry[i], "utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

				// Only the first two pieces count: "k=v=w" maps k to v, and a bare "flag" maps to
				// an empty string. A repeated key overwrites its earlier value.
				if (entry.length > 1) {
					retMap.put(entry[0], entry[1]);
				} else {
					retMap.put(entry[0], "");
				}
			}
		}
		return retMap;
	}

	/**
	 * log请求参数
	 */
	public static void logParams(HashMap requestParams) {
		if (requestParams != null) {
			Set paramNameSet = requestParams.keySet();
			Iterator paramNameIter = paramNameSet.iterator();
			StringBuffer paramStrBuffer = new StringBuffer();
			boolean isFirstParam = true;
			while (paramNameIter.hasNext()) {
				String paramName = (String) paramNameIter.next();
				String paramVal = (String) requestParams.get(paramName);
				if (!isFirstParam) {
					// Values are logged as stored, not re-encoded, in the HashMap's iteration
					// order, and a non-String key or value fails the cast.
					paramStrBuffer.append("&" + paramName + "=" + paramVal);
				} else {
					paramStrBuffer.append(paramName + "=" + paramVal);
					isFirstParam = false;
				}
			}

			Logger.verbose("httpRequest",
					"request parameter is " + paramStrBuffer.toString());
		}
	}

	/**
	 * 按照给定的分隔符分割字符串。
	 *
	 * @param src       源
	 * @param splitChar 分隔符
	 * @return 返回源顺序的字符串数组。以给定分割符连续则结果为空字符串
	 */
	public static String[] splitString(String src, int splitChar) {
		int pos;
		Vector vec = new Vector();
		while (true) {
			// Each pass peels off the text before a separator found past index 0, and a separator
			// at index 0 adds an empty string. Tracing "a,,b" on ',' gives "a", "", "b"; "a,"
			// gives "a", "".
			while ((pos = src.indexOf(splitChar)) > 0) {
				vec.addElement(src.substring(0, pos));
				src = src.substring(pos + 1);
			}
			if (pos == 0) {
				vec.addElement("");
				src = src.substring(pos + 1);
			} else {
				vec.addElement(src);
				break;
			}
		}
		String[] strarray = new String[vec.size()];
		vec.copyInto(strarray);
		return strarray;
	}

	public static String md5(String plainText) {
		// Starts as the input, so if the digest or the encoding fails the plain text itself is
		// returned; on success the 32 hex digits are lowercased.
		String result = plainText;
		try {
			MessageDigest messageDigest =
					MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(plainText.getBytes("UTF-8"));

			byte[] resultByte = messageDigest.digest();
			result = bytesToHex(resultByte);
			result = result.toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

	public static boolean isEmpty(String src) {
		// Only null and the zero-length string count as empty; whitespace does not.
		return src == null || "".equals(src);
	}
}
