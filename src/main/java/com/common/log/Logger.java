/*
 * Forwards messages to Android's Log at error, warning, info, debug and verbose levels, but only
 * while AppConfig.debugMode is set; otherwise every call does nothing. The one-argument forms use
 * a fixed tag, and debugObject uses the object's canonical class name.
 */
package com.common.log;

import android.util.Log;

import com.netease.epay.context.AppConfig;

public class Logger {

	private static String TAG = "epay2";

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String TAG, String msg, Throwable t) {
		if (AppConfig.debugMode)
			Log.e(TAG, msg, t);
	}

	public static void debugObject(Object o, String msg) {

		// A null object throws here even when debug mode is off, since getClass runs before the
		// mode check.
		Logger.debug(o.getClass().getCanonicalName(), msg);

	}

	public static void error(String TAG, String msg) {
		if (AppConfig.debugMode)
			Log.e(TAG, msg);
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void verbose(String TAG, String msg) {
		if (AppConfig.debugMode)
			Log.v(TAG, msg);
	}

	public static void warn(String TAG, String msg, Throwable t) {
		if (AppConfig.debugMode)
			Log.w(TAG, msg, t);
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void warn(String TAG, String msg) {
		if (AppConfig.debugMode)
			Log.w(TAG, msg);
	}

	public static void info(String TAG, String msg) {
		if (AppConfig.debugMode)
			Log.i(TAG, msg);
	}

	public static void debug(String TAG, String msg) {
		if (AppConfig.debugMode)
			Log.d(TAG, msg);
	}

}
