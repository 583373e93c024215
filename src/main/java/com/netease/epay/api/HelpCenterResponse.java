package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.FaqItem;

import org.json.JSONObject;

import java.util.List;

/**
 * Holds the FAQ entries that FaqItem.parseList reads from the reply's helpCenterList array. The
 * field stays null when the text is empty or when parsing throws.
 */
public class HelpCenterResponse extends TaskResult {
	public List helpCenterList;

	public HelpCenterResponse() {

	}

	public HelpCenterResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				helpCenterList = FaqItem.parseList(jsonObject.optJSONArray("helpCenterList"));
			} catch (Exception e) {
			}
		}
	}
}
