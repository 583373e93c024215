/*
 * Keeps the user id and token as strings in the app's default SharedPreferences, writing each
 * change synchronously with commit; missing keys read as "".
 */
package com.netease.urs.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocalStore {
	public static String keyUserId = "com.netease.urs.urs_id";
	public static String keyToken = "com.netease.urs.urs_token";
	public static String KEY_PRODUCT_ID = "com.netease.urs.product";
	public static String KEY_PRODUCT_VERSION = "com.netease.urs.product_ver";
	/**
	 * Static, so each new LocalStore replaces it and all instances share the latest Context's
	 * preferences.
	 */
	private static SharedPreferences prefs;

	public LocalStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getId() {		
		return getString(keyUserId);
	}

	public void setId(String userId) {
		setString(keyUserId, userId);
	}

	public void setString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getToken() {
		return getString(keyToken);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * Clears by writing empty strings rather than removing the keys.
	 */
	public void clearAll() {
		setId("");
		clearSession();
	}

	public void setToken(String token) {
		setString(keyToken, token);
	}

	public void clearSession() {
		setToken("");
	}

}
