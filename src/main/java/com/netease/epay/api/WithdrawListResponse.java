/*
 * Holds one parsed withdrawal page: total_count goes to totalCount and the withdrawList array goes
 * through WithdrawRecord.parseList. For empty or non-object json, both stay 0 and null.
 */
package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.WithdrawRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class WithdrawListResponse extends TaskResult {

	public int totalCount;
	public List withdrawList;

	public WithdrawListResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				totalCount = jsonObject.optInt("total_count");
				withdrawList = WithdrawRecord.parseList(jsonObject.optJSONArray("withdrawList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
