/*
 * Parses the getAccountInfo reply into a UserAccount plus URLs, session and push values, and can
 * write itself back as JSON. The constructor and toJsonString use the same key names, so text from
 * toJsonString passed to the constructor restores the same fields, including createTime. Missing
 * keys are tolerated because every read uses opt*: strings become empty, ints and longs 0.
 */
package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.common.log.Logger;
import com.netease.epay.model.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getAccountInfo 的返回结果。
 * 
 * The account is the nested object "accountInfo" (UserAccount keys). The URLs, sessionId,
 * quickMarkLoginStatus and the push fields sit at the top level beside retcode/retdesc.
 * toJsonString writes the same keys back (plus createTime), so the copy cached in "login.obj" is
 * read again by this constructor. hasPrompedUnRegistered and skipped are local only.
 */
public class AccountInfoResponse extends TaskResult {

	/**
	 * Stays null when the reply has no accountInfo object, and toJsonString then leaves that key
	 * out.
	 */
	private UserAccount userAccount;
	/**
	 * Set from the createTime key or by setCreateTime; 0 when neither has happened.
	 */
	private long createTime;

	private String activeUrl;// 激活账户
	private String microPaySettingUrl;// 小额免密码设置
	private String firstPaySettingUrl;
	private String accountUrl;
	private String secondaryUrl;
	public String realNameAuthUrl;// 实名认证
	public String payPwdFindUrl;// 找回支付密码
	public String payPwdModifyUrl;// 修改支付密码

	private String sessionId;
	private int quickMarkLoginStatus;// 扫码登录状态 1:开启

	public String pushSignature;
	public String pushNonce;
	public String pushExpireTime;

	public boolean hasPrompedUnRegistered;// 是否已提示未激活
	public boolean skipped;

	public AccountInfoResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject account = jsonObject.optJSONObject("accountInfo");
				if (account != null) {
					userAccount = new UserAccount(account);
				}
				activeUrl = jsonObject.optString("activeUrl");
				microPaySettingUrl = jsonObject.optString("microPaySettingUrl");
				firstPaySettingUrl = jsonObject.optString("firstPaySettingUrl");
				accountUrl = jsonObject.optString("accountUrl");
				secondaryUrl = jsonObject.optString("secondaryUrl");
				realNameAuthUrl = jsonObject.optString("realNameAuthUrl");
				payPwdFindUrl = jsonObject.optString("payPwdFindUrl");
				payPwdModifyUrl = jsonObject.optString("payPwdModifyUrl");
				sessionId = jsonObject.optString("sessionId");
				// A missing key reads as 0, which is not the open state 1.
				quickMarkLoginStatus = jsonObject.optInt("quickMarkLoginStatus");
				pushSignature = jsonObject.optString("pushSignature");
				pushNonce = jsonObject.optString("pushNonce");
				pushExpireTime = jsonObject.optString("pushExpireTime");
				createTime = jsonObject.optLong("createTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a JSON object with retcode and retdesc from the base class plus every key the
	 * constructor reads, and returns its text. A null field makes JSONObject.put drop that key,
	 * and the constructor reads it back as an empty string. On a JSONException it logs and returns
	 * "", which the constructor treats as no data and leaves every field unset.
	 */
	public String toJsonString() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("retcode", getRetCode());
			jsonObject.put("retdesc", getRetDesc());
			if (userAccount != null) {
				jsonObject.put("accountInfo", userAccount.toJson());
			}
			jsonObject.put("activeUrl", activeUrl);
			jsonObject.put("microPaySettingUrl", microPaySettingUrl);
			jsonObject.put("firstPaySettingUrl", firstPaySettingUrl);
			jsonObject.put("accountUrl", accountUrl);
			jsonObject.put("secondaryUrl", secondaryUrl);
			jsonObject.put("realNameAuthUrl", realNameAuthUrl);
			jsonObject.put("payPwdFindUrl", payPwdFindUrl);
			jsonObject.put("payPwdModifyUrl", payPwdModifyUrl);
			jsonObject.put("sessionId", sessionId);
			jsonObject.put("quickMarkLoginStatus", quickMarkLoginStatus);
			jsonObject.put("pushSignature", pushSignature);
			jsonObject.put("pushNonce", pushNonce);
			jsonObject.put("pushExpireTime", pushExpireTime);
			jsonObject.put("createTime", Long.valueOf(createTime));
			return jsonObject.toString();
		} catch (JSONException e) {
			Logger.error(" AccountInfoResponse toJsonString() ERROR !!! ");
			e.printStackTrace();
		}
		return "";
	}

	public UserAccount getUserAccount() {
		return userAccount;
	}

	/**
	 * Besides the createTime JSON key, this is the only way to set createTime; toJsonString saves
	 * whatever value it holds.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getActiveUrl() {
		return activeUrl;
	}

	public String getMicroPaySettingUrl() {
		return microPaySettingUrl;
	}

	public String getFirstPaySettingUrl() {
		return firstPaySettingUrl;
	}

	public String getAccountUrl() {
		return accountUrl;
	}

	public String getSecondaryUrl() {
		return secondaryUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getQuickMarkLoginStatus() {
		return quickMarkLoginStatus;
	}

	/**
	 * Same field as getQuickMarkLoginStatus.
	 */
	public int getQrLoginState() {
		return quickMarkLoginStatus;
	}

	/**
	 * Changes only this in-memory object; a copy saved earlier through toJsonString keeps the old
	 * value until it is written again.
	 */
	public void setQuickMarkLoginStatus(int quickMarkLoginStatus) {
		this.quickMarkLoginStatus = quickMarkLoginStatus;
	}

}
