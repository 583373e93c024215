/*
 * Parses the account security check into a score, binding flags, a mobile number and a security
 * question count; if json is empty or not a JSON object, every field keeps its default.
 */
package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * securityScore is 0-100. The isBindXxx/isIdentify flags come as ints, 1 meaning true.
 */
public class SecurityInspectResponse extends TaskResult {

	/**
	 * A missing key reads as 0, the lowest score.
	 */
	public int securityScore;// 安全评分
	public boolean isBindMobile;
	public boolean isIdentify;// 实名认证
	public boolean isBindEmail;
	public boolean isBindEkey;// 将军令
	public boolean isBindPassProtectCard;// 密保卡
	public String mobileNumber;
	public int securityQuestionNum;

	public SecurityInspectResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				securityScore = jsonObject.optInt("securityScore");
				// Only the value 1 gives true, so 0, 2 or a missing key all give false; the same
				// rule holds for the next four flags.
				isBindMobile = jsonObject.optInt("isBindMobile") == 1;
				isIdentify = jsonObject.optInt("isIdentify") == 1;
				isBindEmail = jsonObject.optInt("isBindEmail") == 1;
				isBindEkey = jsonObject.optInt("isBindEkey") == 1;
				isBindPassProtectCard = jsonObject.optInt("isBindPassProtectCard") == 1;
				// An empty string when the key is missing.
				mobileNumber = jsonObject.optString("mobileNumber");
				securityQuestionNum = jsonObject.optInt("securityQuestionNum");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
