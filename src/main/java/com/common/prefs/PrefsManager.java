/*
 * Wraps the app's default SharedPreferences behind one shared instance loaded by getInstance;
 * whenever prefs is null, getters return their fallback and puts do nothing.
 */
package com.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.netease.epay.context.EpayApp;

public class PrefsManager {
	
	protected static SharedPreferences prefs;
	
	protected static PrefsManager instance;
	
	protected Context context = null;
	
	public static synchronized PrefsManager getInstance(){
		if(null == instance){
			// Created under the class lock, so concurrent first calls still build a single
			// instance and load prefs once.
			prefs = PreferenceManager.getDefaultSharedPreferences(EpayApp.appContext);
			instance = new PrefsManager();
		}
		return instance;
	}
	
	public String getString(String key){
		if(prefs != null){
			return prefs.getString(key, "");
		}else{
			return "";
		}
	}
	
	public void putInt(String key, int value){
		if(prefs != null){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			// commit writes synchronously before returning; its success flag is ignored here, as
			// in the other puts.
			editor.commit();
		}
	}
	
	public void putString(String key, String value){
		if(prefs != null){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	public void putBoolean(String key, boolean value){
		if(prefs != null){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public int getInt(String key, int defValue) {
		if(prefs != null){
			return prefs.getInt(key, defValue);
		}else{
			return defValue;
		}
	}
	
	public String getString(String key, String defValue) {
		if(prefs != null){
			return prefs.getString(key, defValue);
		}else{
			return defValue;
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		if(prefs != null){
			return prefs.getBoolean(key, defValue);
		}else{
			return false;
		}
	}
	

}
