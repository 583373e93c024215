package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;

import org.a.b;
import org.a.c;

/**
 * securityScore is 0-100. The isBindXxx/isIdentify flags come as ints, 1 meaning true.
 */
public class SecurityInspectResponse extends TaskResult {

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
				c jsonObject = new c(json);
				securityScore = jsonObject.m("securityScore");
				isBindMobile = jsonObject.m("isBindMobile") == 1;
				isIdentify = jsonObject.m("isIdentify") == 1;
				isBindEmail = jsonObject.m("isBindEmail") == 1;
				isBindEkey = jsonObject.m("isBindEkey") == 1;
				isBindPassProtectCard = jsonObject.m("isBindPassProtectCard") == 1;
				mobileNumber = jsonObject.q("mobileNumber");
				securityQuestionNum = jsonObject.m("securityQuestionNum");
			} catch (b e) {
				e.printStackTrace();
			}
		}
	}

}
