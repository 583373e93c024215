package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.Version;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * version: the latest version ("x.y[.z]"); desc: what is new, items separated by "|"; wapUrl:
 * where the apk is downloaded; minorVersion: the lowest version still allowed, anything older must
 * update. An empty version means there is nothing to offer.
 */
public class VersionResponse extends TaskResult {

	public String version;
	private String desc;
	private String wapUrl;
	private String minorVersion;

	public VersionResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				version = jsonObject.optString("version");
				desc = jsonObject.optString("desc");
				wapUrl = jsonObject.optString("wapUrl");
				minorVersion = jsonObject.optString("minorVersion");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getVersion() {
		return version;
	}

	public String getDesc() {
		return desc;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public Version getVersionInfo() {
		if (TextUtils.isEmpty(version)) {
			return null;
		}
		return new Version(version);
	}

	public Version getMinorVerInfo() {
		if (TextUtils.isEmpty(minorVersion)) {
			return null;
		}
		return new Version(minorVersion);
	}

}
