package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.a.c;

public class BootImageResponse extends TaskResult {

	private String bootImageUrl;

	public BootImageResponse() {

	}

	public BootImageResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				bootImageUrl = jsonObject.q("bootImageUrl");
			} catch (Exception e) {
			}
		}
	}

	public String getBootImageUrl() {
		return bootImageUrl;
	}

}
