/*
 * Keeps the reply's cookieValue: it is empty when the key is missing, and null when json is empty
 * or is not a JSON object.
 */
package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieResponse extends TaskResult {

	private String cookieValue;

	public CookieResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				cookieValue = jsonObject.optString("cookieValue");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getCookieValue() {
		return cookieValue;
	}

}
