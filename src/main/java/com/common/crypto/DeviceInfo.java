/*
 * Gathers device facts: an identifier, Wi-Fi and mobile connectivity, storage paths, OS and SDK
 * versions, and whether the preferred APN looks like a WAP gateway. getDeviceId falls back from
 * the telephony ID to the Wi-Fi MAC address to a random ID kept in a file, and keeps the last imei
 * and MAC it saw in fields. getInstance hands out one shared object, though the public constructor
 * allows others; the Wi-Fi status is likewise kept in a field between calls.
 */
package com.common.crypto;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.common.net.NetConfig;
import com.common.net.ProxyInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 获取设备信息
 * 
 */
public class DeviceInfo {

	/**
	 * Last result of getWifiStatus: 0 for connected or connecting, 1 otherwise.
	 */
	private int networkStatus;
	private static DeviceInfo instance = null;

	// 唯一设备识别号
	private String imei;

	private String macAddress;

	public DeviceInfo() {

	}

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/**
	 * 获取存储路径，优先使用sd卡存储路径
	 * 
	 * @param isExt
	 *            是否使用sd卡存储
	 * @return isExt 为真且sd卡路径不为空时返回sd卡路径; 否则返回内部存储路径
	 */
	private String getStorageDir(boolean isExt, Context ctx) {
		String extDir = "";
		String intDir = "";
		// A null or empty external path falls through to the app's internal files directory; with
		// no context as well, the result is empty.
		if (isExt) {
			extDir = getExternalStoragePath();

			if (!CommonUtils.isEmpty(extDir)) {
				return extDir;
			}
		}

		if (ctx != null) {
			intDir = ctx.getFilesDir().getPath();
		}

		return intDir;
	}

	private boolean isValidId(String id) {
		// Rejects null, anything under 10 characters, and IDs made only of '0' and ':', so
		// "00:00:00:00:00:00" fails while a 15-digit ID with any nonzero digit passes.
		if (id == null || id.length() < 10) {
			return false;
		}

		boolean result = false;
		for (int i = 0; i < id.length(); i++) {
			if ((id.charAt(i) != '0') && (id.charAt(i) != ':')) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * 检测sd卡状态
	 * 
	 * @return 如果设备已插入sd卡并已安装，则返回true
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private String generateRandomId() {
		StringBuffer chars = new StringBuffer(
				"0123456789abcdefghijklmnopqrstuvwxyz");
		StringBuffer idBuf = new StringBuffer();
		Random r = new Random();
		int charLen = chars.length();
		for (int i = 0; i < 32; ++i) {
			idBuf.append(chars.charAt(r.nextInt(charLen)));
		}
		return "r"
				+ CommonUtils.md5(System.currentTimeMillis() + idBuf.toString())
						.toLowerCase();
	}

	private String readOrCreateImei(Context ctx) {
		String imeiPath = getStorageDir(true, ctx) + File.separator + "imei";
		String imeiValue = "";
		File imeiFile = new File(imeiPath);
		// An empty file is treated as missing and overwritten with a new ID, which also keeps the
		// read branch from ever getting a count of -1.
		if (!imeiFile.exists() || imeiFile.length() == 0) {
			try {
				imeiFile.createNewFile();
				imeiValue = generateRandomId();
				FileOutputStream fos = new FileOutputStream(imeiFile);
				fos.write(imeiValue.getBytes("utf-8"));
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				FileInputStream fis;

				fis = new FileInputStream(imeiFile);
				// At most 33 bytes are read, so anything longer in the file is cut off; trim
				// removes surrounding whitespace.
				byte[] imeiCache = new byte[33];
				int cnt = fis.read(imeiCache);
				imeiValue = new String(imeiCache, 0, cnt, "utf-8").trim();
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
		}
		return imeiValue;
	}

	/**
	 * 获取设备id
	 * 
	 * @param ctx
	 *            上下文
	 * @return 设备id
	 */
	public String getDeviceId(Context ctx) {
		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			deviceId = imei;
		}

		// Fallback order: telephony ID first; if it is missing or fails isValidId, the Wi-Fi MAC;
		// if that also fails, the stored or newly created file ID. A SecurityException leaves imei
		// at its previous value.
		if (!isValidId(imei)) {
			imei = "";
			WifiManager wm = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo info;
				try {
					info = wm.getConnectionInfo();
					if (info != null) {
						macAddress = info.getMacAddress();
						deviceId = macAddress;
					}
				} catch (Exception e) {
					macAddress = "";
				}
			} else {
				macAddress = "";
			}

			if (!isValidId(macAddress)) {
				macAddress = "";
				deviceId = readOrCreateImei(ctx);
			}
		}

		return deviceId;
	}

	/**
	 * 当前wifi网络状态
	 * 
	 * @param ctx
	 * @return 无网络-1, 已连接-0, 其它-1
	 */
	public int getWifiStatus(Context ctx) {
		if (ctx != null) {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Connecting counts as connected, so a Wi-Fi link still being set up already reports
			// 0; with no context the stored value is returned unchanged.
			if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING)) {
				this.networkStatus = 0;
			} else {
				this.networkStatus = 1;
			}
		}
		return networkStatus;
	}

	/**
	 * 获取扩展存储卡路径
	 * 
	 * @return 如果扩展存储卡存在，返回扩展存储卡绝对路径;否则返回空
	 */
	public String getExternalStoragePath() {
		String dir = null;

		if (isSdCardMounted()) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			dir = sdcardDir.getPath();
		}

		return dir;
	}

	public boolean isWifiConnected(Context ctx) {
		return (getWifiStatus(ctx) == 0);
	}

	public int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取当前缺省apn的配置信息
	 * 
	 * @return apn配置信息
	 */
	public NetConfig getCurrentApn(Context ctx) {
		Cursor c = null;
		NetConfig cfg = null;
		try {
			cfg = new NetConfig();
			// Queries the preferred APN; if several rows come back each overwrites cfg, so the
			// last wins. Column 0 goes to the url and column 1 to the name. Any exception returns
			// cfg as filled so far, and the cursor is closed in every case.
			c = ctx.getContentResolver().query(
					Uri.parse("content://telephony/carriers/preferapn"),
					new String[] { "name", "apn", "proxy ", "port" },
					"current=1", null, null);
			if (c != null) {
				int cnt = 0;
				cnt = c.getCount();
				c.moveToFirst();
				String proxy = null;
				String port = null;
				for (int i = 0; i < cnt; i++) {

					cfg.setUrl(c.getString(0));
					cfg.setName(c.getString(1));
					proxy = c.getString(2);
					port = c.getString(3);
					cfg.setProxy(new ProxyInfo(proxy, port));

					c.moveToNext();
				}
			}
		} catch (Exception e) {
			return cfg;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return cfg;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public boolean isWapNetwork(Context ctx) {
		boolean isWifi = isWifiConnected(ctx);
		boolean isWap = false;
		try {
			// Checked only off Wi-Fi: an APN with no name counts as WAP when its proxy has a host,
			// a named one when the name contains lowercase "wap". Any exception yields false.
			if (!isWifi) {
				NetConfig cfg = getCurrentApn(ctx);
				if (CommonUtils.isEmpty(cfg.getName())) {
					ProxyInfo proxy = cfg.getProxy();
					if (proxy != null && !CommonUtils.isEmpty(proxy.getHost())) {
						isWap = true;
					}
				} else if (cfg.getName().contains("wap")) {
					isWap = true;
				}
			}
		} catch (RuntimeException e) {
			isWap = false;
		} catch (Exception ex) {
			isWap = false;
		}

		return isWap;
	}

	public boolean isNetworkAvailable(Context ctx) {
		boolean isMobile = false;
		boolean isWifi = false;
		State mobile = null;
		State wifi = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			mobile = mobileInfo == null ? null : mobileInfo.getState();
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			wifi = wifiInfo == null ? null : wifiInfo.getState();
		} catch (Exception e) {
		}
		// States left null by a failed lookup match neither value, so an error reads as no
		// network; connecting counts as available.
		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			isMobile = true;
		}
		if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
			isWifi = true;
		}
		return isMobile || isWifi;
	}

}
