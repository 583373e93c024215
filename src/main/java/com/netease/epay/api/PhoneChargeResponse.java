package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.a.c;

public class PhoneChargeResponse extends TaskResult {

	private String payUrl;

	public PhoneChargeResponse() {

	}

	public PhoneChargeResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				payUrl = jsonObject.q("payUrl");
			} catch (Exception e) {
			}
		}
	}

	public String getPayUrl() {
		return payUrl;
	}

}
