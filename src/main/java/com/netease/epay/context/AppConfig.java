/*
 * Mutable static settings: a debug flag, version and build strings, a channel name, and an app id
 * and key.
 */
package com.netease.epay.context;

public class AppConfig {
    public static boolean debugMode = false;
	public static String version = "2.0.2";
	public static String buildNumber = "1459";
	public static String channel = "wandoujia";
	public static String appId = "YOUR_APP_ID";
	public static String appKey = "YOUR_APP_KEY";
}
