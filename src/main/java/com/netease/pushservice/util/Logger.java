/*
 * Wraps android.util.Log with one global threshold: each call logs only when its Log level
 * constant is at or above level, and otherwise returns 0 without logging. level starts at 2,
 * verbose, so every call here passes until setLevel raises it.
 */
package com.netease.pushservice.util;

import android.util.Log;

public class Logger {

	public static String getTag(Class<?> c){
		// For example, a class named Foo gives the tag "PushService_Foo".
		return "PushService_" + c.getSimpleName();
	}
	/**
	 * Logger level 
	 * Verbose	2
	 * Debug	3
	 * Info		4
	 * Warn		5
	 * Error	6
	 * Assert	7
	 */
	private static int level = 2;
	
	/**
	 * Setting 7 silences every method here, since the highest level used is Log.ERROR, 6; setting
	 * 5 keeps only warn and error.
	 */
	public static void setLevel(int level){
		Logger.level = level;
	}
	
	public static int debug(String tag, String msg) {
		return Log.DEBUG >= level ? Log.d(tag, msg) : 0;
	}

	public static int debug(String tag, String msg, Throwable tr) {
		return Log.DEBUG >= level ? Log.d(tag, msg, tr) : 0;
	}
	
	public static int info(String tag, String msg) {
		return Log.INFO >= level ? Log.i(tag, msg) : 0;
	}

	public static int info(String tag, String msg, Throwable tr) {
		return Log.INFO >= level ? Log.i(tag, msg, tr) : 0;
	}

	public static int warn(String tag, String msg) {
		return Log.WARN >= level ? Log.w(tag, msg) : 0;
	}
	
	public static int error(String tag, String msg, Throwable tr) {
		return Log.ERROR >= level ? Log.e(tag, msg, tr) : 0;
	}
	
	public static int error(String tag, String msg) {
		return Log.ERROR >= level ? Log.e(tag, msg) : 0;
	}

}
