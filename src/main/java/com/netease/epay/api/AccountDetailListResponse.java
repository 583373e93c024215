/*
 * Holds one parsed page: total_count goes to totalCount and the accountDetailList array goes
 * through BillRecord.parseList. For empty json, or text that is not a JSON object, the stack trace
 * is printed and both keep their defaults, 0 and null.
 */
package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.BillRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AccountDetailListResponse extends TaskResult {

	public int totalCount;
	public List accountDetailList;

	public AccountDetailListResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				totalCount = jsonObject.optInt("total_count");
				accountDetailList = BillRecord.parseList(jsonObject.optJSONArray("accountDetailList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
