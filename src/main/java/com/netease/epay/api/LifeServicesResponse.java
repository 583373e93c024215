package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.ServiceItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Holds the life-service entries that ServiceItem.parseList reads from the lifeServices array.
 */
public class LifeServicesResponse extends TaskResult {

	public ArrayList lifeServices;

	/**
	 * Only JSONException is caught and printed here. Empty text, or malformed JSON, leaves
	 * lifeServices null.
	 */
	public LifeServicesResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				lifeServices = ServiceItem.parseList(jsonObject.optJSONArray("lifeServices"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
