package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.Version;

import org.a.b;
import org.a.c;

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
				c jsonObject = new c(json);
				version = jsonObject.q("version");
				desc = jsonObject.q("desc");
				wapUrl = jsonObject.q("wapUrl");
				minorVersion = jsonObject.q("minorVersion");
			} catch (b e) {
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
