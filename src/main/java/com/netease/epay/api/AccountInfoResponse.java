package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.common.log.Logger;
import com.netease.epay.model.UserAccount;

import org.a.b;
import org.a.c;

/**
 * getAccountInfo 的返回结果。
 * 
 * The account is the nested object "accountInfo" (UserAccount keys). The URLs, sessionId,
 * quickMarkLoginStatus and the push fields sit at the top level beside retcode/retdesc.
 * toJsonString writes the same keys back (plus createTime), so the copy cached in "login.obj" is
 * read again by this constructor. hasPrompedUnRegistered and skipped are local only.
 */
public class AccountInfoResponse extends TaskResult {

	private UserAccount userAccount;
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
				c jsonObject = new c(json);
				c account = jsonObject.o("accountInfo");
				if (account != null) {
					userAccount = new UserAccount(account);
				}
				activeUrl = jsonObject.q("activeUrl");
				microPaySettingUrl = jsonObject.q("microPaySettingUrl");
				firstPaySettingUrl = jsonObject.q("firstPaySettingUrl");
				accountUrl = jsonObject.q("accountUrl");
				secondaryUrl = jsonObject.q("secondaryUrl");
				realNameAuthUrl = jsonObject.q("realNameAuthUrl");
				payPwdFindUrl = jsonObject.q("payPwdFindUrl");
				payPwdModifyUrl = jsonObject.q("payPwdModifyUrl");
				sessionId = jsonObject.q("sessionId");
				quickMarkLoginStatus = jsonObject.m("quickMarkLoginStatus");
				pushSignature = jsonObject.q("pushSignature");
				pushNonce = jsonObject.q("pushNonce");
				pushExpireTime = jsonObject.q("pushExpireTime");
				createTime = jsonObject.p("createTime");
			} catch (b e) {
				e.printStackTrace();
			}
		}
	}

	public String toJsonString() {
		try {
			c jsonObject = new c();
			jsonObject.b("retcode", getRetCode());
			jsonObject.b("retdesc", getRetDesc());
			if (userAccount != null) {
				jsonObject.b("accountInfo", userAccount.toJson());
			}
			jsonObject.b("activeUrl", activeUrl);
			jsonObject.b("microPaySettingUrl", microPaySettingUrl);
			jsonObject.b("firstPaySettingUrl", firstPaySettingUrl);
			jsonObject.b("accountUrl", accountUrl);
			jsonObject.b("secondaryUrl", secondaryUrl);
			jsonObject.b("realNameAuthUrl", realNameAuthUrl);
			jsonObject.b("payPwdFindUrl", payPwdFindUrl);
			jsonObject.b("payPwdModifyUrl", payPwdModifyUrl);
			jsonObject.b("sessionId", sessionId);
			jsonObject.b("quickMarkLoginStatus", quickMarkLoginStatus);
			jsonObject.b("pushSignature", pushSignature);
			jsonObject.b("pushNonce", pushNonce);
			jsonObject.b("pushExpireTime", pushExpireTime);
			jsonObject.b("createTime", Long.valueOf(createTime));
			return jsonObject.toString();
		} catch (b e) {
			Logger.error(" AccountInfoResponse toJsonString() ERROR !!! ");
			e.printStackTrace();
		}
		return "";
	}

	public UserAccount getUserAccount() {
		return userAccount;
	}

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

	public void setQuickMarkLoginStatus(int quickMarkLoginStatus) {
		this.quickMarkLoginStatus = quickMarkLoginStatus;
	}

}
