/*
 * String helpers for null-or-empty checks and for masking the part of an email address before the
 * @.
 */
package com.netease.epay.util;

public class TextUtil {
	
	/**
	 * 对邮箱地址进行***处理，后面域名不进行处理
	 *
	 * @param email
	 * @return
	 */
	public static String maskEmail(String email){
		if (TextUtil.isEmpty(email)) {
			return "";
		} else {
			String result;
			int aPos = email.indexOf("@");
			if (aPos < 0) { // 没有@时整段按用户名处理
				aPos = email.length();
			}
			String headTail = email.substring(aPos);
			email = email.substring(0, aPos);
			int length = email.length();
			if( length <= 4){ //不超过4位时全部显示
				result = email + headTail;
			} else {
				result = email.substring(0, 2) + "***" + email.substring(length - 2, length) + headTail;
			}
			return result;
		}
	}
	
	/**
	 * 判断是否为空
	 */
	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;

		return false;
	}

	/**
	 * 判断非空
	 */
	public static boolean isNotEmpty(CharSequence str) {
		if (str != null && str.length() != 0)
			return true;

		return false;
	}
}
