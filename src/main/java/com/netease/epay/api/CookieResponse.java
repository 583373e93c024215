package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.a.b;
import org.a.c;

public class CookieResponse extends TaskResult {

	private String cookieValue;

	public CookieResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				cookieValue = jsonObject.q("cookieValue");
			} catch (b e) {
				e.printStackTrace();
			}
		}
	}

	public String getCookieValue() {
		return cookieValue;
	}

}
