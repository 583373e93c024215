/*
 * Gathers device facts into one shared instance that init fills from a Context: an identifier
 * (telephony device id, else Wi-Fi MAC, else an id kept in a file in the app's files directory),
 * whether Wi-Fi is up, the preferred mobile APN settings and the screen size. Getters and
 * isWapProxy only read what init stored. A weak reference to the Context lets refreshNetworkState
 * re-check Wi-Fi later. The request classes read the MAC and screen sides from this instance.
 */
package com.netease.urs.device;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.common.crypto.CommonUtils;
import com.common.net.NetConfig;
import com.common.net.ProxyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

public class EnvironmentConfig {
	// 0 while Wi-Fi is connected or connecting, 1 otherwise
	private int networkState;
	private String dataDir = "";
	private int screenShortSide;
	private int screenLongSide;
	/**
	 * Set only when neither the device id nor the Wi-Fi MAC passes isValidId; otherwise it stays
	 * empty.
	 */
	private String uniqueId = "";
	private String mac;

	public String getMac() {
		return mac;
	}

	/**
	 * Returns the MAC of the current Wi-Fi connection, or "" when the service is missing, there is
	 * no connection info, or the lookup throws.
	 */
	private String getWifiMac(Context context){
		WifiManager wifi = (WifiManager) context
		            .getSystemService(android.content.Context.WIFI_SERVICE);
		if(wifi != null)
		{
			try {
			    WifiInfo info = wifi.getConnectionInfo();
			    if (info != null) {
			        return info.getMacAddress();
			    } 
			    else {
			        return "";
			    }
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
		
		return "";
	}

	private static EnvironmentConfig instance = null;
	private NetConfig netConfig = new NetConfig();
	WeakReference contextRef = null;

	private String imei;

	/**
	 * Creates the instance on first call and returns that same object afterwards, so init must run
	 * on it before the getters return real values.
	 */
	public static EnvironmentConfig getInstance() {
		if (instance == null) {
			instance = new EnvironmentConfig();
		}
		return instance;
	}

	/**
	 * Accepts a string only if it has at least 10 characters and at least one character other than
	 * '0' and ':', so "00:00:00:00:00:00" fails and "0000000001" passes.
	 */
	private boolean isValidId(String str) {
		if (str == null)
			return false;
		if (str.length() < 10)
			return false;
		for (int i = 0; i < str.length(); ++i) {
			if (str.charAt(i) != '0' && str.charAt(i) != ':')
				return true;
		}
		return false;
	}
	
	private String loadOrCreateUniqueId() {
		String result = "";
		File file = new File(dataDir + "imei");
		// The first run creates the file and stores a new id, and later runs reuse it. If
		// createNewFile throws, "" is returned. If the write fails after that, the new id is
		// returned but not saved, and a later run finds the file empty and makes a new one.
		if (!file.exists() || file.length() == 0) {
			try {
				file.createNewFile();
				result = generateId(); 
				FileOutputStream fos = new FileOutputStream(file);
				byte[] data = result.getBytes("utf-8");
				fos.write(data);
				fos.close();				
			} catch (IOException e) {
				e.printStackTrace();
			}			
		} else {
			try {
				FileInputStream fis = new FileInputStream(file);
				// At most 33 bytes are read, so any longer file content is cut off before
				// trimming.
				byte[] buffer = new byte[33];
				int len = fis.read(buffer);
				result = new String(buffer, 0, len, "utf-8");
				result = result.trim();
				fis.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
		}
		return result;
	}
	public int getScreenShortSide() {
		return screenShortSide;
	}

	public void init(Context context) {
		contextRef = new WeakReference(context);
		dataDir = context.getFilesDir().getPath();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}	
		mac = getWifiMac(context);
		// The MAC is checked only when the device id is invalid, and a stored or generated id is
		// used only when both are invalid. A valid device id leaves the MAC as it was read.
		if(!isValidId(imei)) {
			imei = "";
			if(!isValidId(mac)) {
				mac = "";
				//生成uniq号，保存起来
				uniqueId = loadOrCreateUniqueId();
			}		
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTED
				|| wifi.getState() == NetworkInfo.State.CONNECTING)) {
			networkState = 0;
		} else {
			networkState = 1;
		}
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null) {

			try {
				Cursor c = null;
				try {
					c = context
							.getContentResolver()
							.query(Uri
									.parse("content://telephony/carriers/preferapn"),
									null, "current=1", null, null);

					// Only the first row is read: "name" goes to the url, "apn" to the name, and
					// proxy with port to the proxy. A query failure leaves netConfig unchanged.
					if (c != null && c.moveToFirst()) {
						String url = c
								.getString(c.getColumnIndex("name"));
						netConfig.setUrl(url);
						String name = c.getString(c
								.getColumnIndex("apn"));
						netConfig.setName(name);
						String proxy = c.getString(c
								.getColumnIndex("proxy"));
						String port = c.getString(c
								.getColumnIndex("port"));
						netConfig.setProxy(new ProxyInfo(proxy, port));
						c.moveToNext();
					}
					if (c != null) {
						c.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable e) {
				throw e;
			}
		}
		// 屏幕相关信息
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Max and min make the values independent of rotation: 1080x1920 and 1920x1080 both give
		// long 1920 and short 1080.
		screenLongSide = Math.max(dm.widthPixels, dm.heightPixels);
		screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
	}

	public int getScreenLongSide() {
		return screenLongSide;
	}

	/**
	 * Picks 32 random characters from a 36-character alphabet, prefixes the current time in
	 * milliseconds, hashes with md5, lowercases and adds a leading "r", so each call yields a new
	 * id.
	 */
	public String generateId() {
		StringBuffer keys = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyz");
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		int range = keys.length();	
		for (int i = 0; i < 32; i++) {
			sb.append(keys.charAt(r.nextInt(range)));
		}
		return "r"
				+ CommonUtils.md5(System.currentTimeMillis() + sb.toString())
						.toLowerCase();
	}

	/**
	 * Uses the same Wi-Fi rule as init, and does nothing if init never ran or the Context has been
	 * collected.
	 */
	public void refreshNetworkState() {
		if (contextRef != null && contextRef.get() != null) {
			Context context = (Context) contextRef.get();
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTED
					|| wifi.getState() == NetworkInfo.State.CONNECTING)) {
				networkState = 0;
			} else {
				networkState = 1;
			}

		}
	}

	public NetConfig getNetConfig() {
		return netConfig;
	}

	public boolean isOnWifi() {
		return networkState == 0;
	}

	/**
	 * Can be true only off Wi-Fi. With an empty APN name, a non-empty proxy host decides;
	 * otherwise the name must contain "wap" case-sensitively, so "xwap" gives true and "xnet"
	 * false.
	 */
	public boolean isWapProxy() {
	
		if (!isOnWifi()) {
			if (CommonUtils.isEmpty(netConfig.getName())) {
				ProxyInfo info = netConfig.getProxy();
				if (info != null && !CommonUtils.isEmpty(info.getHost()))
					return true;
			} else {
				if (netConfig.getName().contains("wap"))
					return true;
			}

		}
		return false;
	}

}
