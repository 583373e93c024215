package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.json.JSONObject;

/**
 * Holds the bootImageUrl read from the boot-image reply. Empty text or a JSON parse failure leaves
 * it null, while a missing key gives an empty string.
 */
public class BootImageResponse extends TaskResult {

	private String bootImageUrl;

	public BootImageResponse() {

	}

	public BootImageResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				bootImageUrl = jsonObject.optString("bootImageUrl");
			} catch (Exception e) {
			}
		}
	}

	public String getBootImageUrl() {
		return bootImageUrl;
	}

}
