package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the micro-pay status and the per-day and per-payment limits as the raw strings from the
 * reply. Missing keys give empty strings, while empty text or a JSONException leaves all three
 * null.
 */
public class MicroPayLimitResponse extends TaskResult {

	public String microPayStatus, limitPerDay, limitPerPay;
	public MicroPayLimitResponse(String json) {
		super(json);
		
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				limitPerDay = jsonObject.optString("limitPerDay");
				limitPerPay = jsonObject.optString("limitPerPay");
				microPayStatus = jsonObject.optString("microPayStatus");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
