package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.json.JSONObject;

/**
 * Holds the payUrl from the recharge-confirmation reply: null when the text is empty or
 * unparsable, and an empty string when the key is missing.
 */
public class PhoneChargeResponse extends TaskResult {

	private String payUrl;

	public PhoneChargeResponse() {

	}

	public PhoneChargeResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				payUrl = jsonObject.optString("payUrl");
			} catch (Exception e) {
			}
		}
	}

	public String getPayUrl() {
		return payUrl;
	}

}
