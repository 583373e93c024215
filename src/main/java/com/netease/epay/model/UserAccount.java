/*
 * Snapshot of an account, built from an account-info JSON object and written back to JSON by
 * toJson under the same key names. Missing numbers read as 0, a missing balance reads as NaN
 * through optDouble, and missing strings read as empty. An accountStatus of 0 is stored as 1. The
 * isIdentify flag is held as a boolean and written back as 1 or 0.
 */
package com.netease.epay.model;

import com.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount {
	private int messageCount;
	private int cardCount;
	/**
	 * Starts at 1 and keeps that value when the constructor gets null. A parsed 0, which is also
	 * what optInt returns for a missing key, is mapped to 1, so getAccountStatus never returns 0.
	 */
	private int accountStatus = 1;
	private double totalBalance;

	private String accountId;
	private String accountPassword;
	private String nickName;
	private String headIconUrl;
	private String boundCellPhone;
	private int redPacketCount;
	private String bindPhone;
	private int reportLossRemainTime;// 挂失剩余时间
	private String microPayStatus;// 小额免密码状态
	public boolean realNameIdentify; // 是否实名认证

	/**
	 * With a null object, every field keeps its initial value: numbers 0, strings null,
	 * accountStatus 1 and realNameIdentify false.
	 */
	public UserAccount(JSONObject accountInfo) {
		if (accountInfo == null)
			return;

		totalBalance = accountInfo.optDouble("totalBalance");
		accountId = accountInfo.optString("accountId");
		accountPassword = accountInfo.optString("accountPassword");
		nickName = accountInfo.optString("nickName");
		headIconUrl = accountInfo.optString("headIconUrl");
		boundCellPhone = accountInfo.optString("boundCellPhone");
		bindPhone = accountInfo.optString("bindPhone");
		microPayStatus = accountInfo.optString("microPayStatus");
		messageCount = accountInfo.optInt("messageCount");
		cardCount = accountInfo.optInt("cardCount");
		redPacketCount = accountInfo.optInt("redPacketCount");
		reportLossRemainTime = accountInfo.optInt("reportLossRemainTime");
		accountStatus = accountInfo.optInt("accountStatus");
		if (accountStatus == 0) {
			accountStatus = 1;
		}
		// Only the value 1 counts as identified; any other number, or a missing key, gives false.
		realNameIdentify = (accountInfo.optInt("isIdentify") == 1) ? true : false;
	}

	/**
	 * microPayStatus is the only field that can change after construction.
	 */
	public void setMicroPayStatus(String microPayStatus) {
		this.microPayStatus = microPayStatus;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getNickName() {
		return nickName;
	}

	public int getCardCount() {
		return cardCount;
	}

	public double getTotalBalance() {
		return totalBalance;
	}

	public int getAccountStatus() {
		return accountStatus;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public int getReportLossRemainTime() {
		return reportLossRemainTime;
	}

	public String getMicroPayStatus() {
		return microPayStatus;
	}

	@Override
	public String toString() {
		return "UserAccount [accountId=" + accountId + ", accountPassword=" + accountPassword + ", nickName=" + nickName + ", messageCount=" + messageCount
				+ ", cardCount=" + cardCount + ", redPacketCount=" + redPacketCount + ", totalBalance=" + totalBalance + ", headIconUrl=" + headIconUrl
				+ ", boundCellPhone=" + boundCellPhone + ", accountStatus=" + accountStatus + ", bindPhone=" + bindPhone + ", reportLossRemainTime="
				+ reportLossRemainTime + ", microPayStatus=" + microPayStatus + ", isRealNameIdentify=" + realNameIdentify + "]";
	}

	/**
	 * Writes the fields back using the constructor's key names, so the result can be passed to the
	 * constructor again. A NaN balance, as left by a missing totalBalance key, makes put throw,
	 * and the method then logs the error and returns null. Null strings, as left by a null
	 * constructor argument, are omitted by put.
	 */
	public JSONObject toJson() {
		JSONObject accountInfo = null;
		try {
			accountInfo = new JSONObject();
			accountInfo.put("messageCount", messageCount);
			accountInfo.put("cardCount", cardCount);
			accountInfo.put("redPacketCount", redPacketCount);
			accountInfo.put("totalBalance", totalBalance);
			accountInfo.put("accountStatus", accountStatus);
			accountInfo.put("reportLossRemainTime", reportLossRemainTime);
			accountInfo.put("accountId", accountId);
			accountInfo.put("accountPassword", accountPassword);
			accountInfo.put("nickName", nickName);
			accountInfo.put("headIconUrl", headIconUrl);
			accountInfo.put("boundCellPhone", boundCellPhone);
			accountInfo.put("bindPhone", bindPhone);
			accountInfo.put("microPayStatus", microPayStatus);
			// Written as 1 or 0 so that the constructor's isIdentify == 1 test restores the same
			// flag.
			accountInfo.put("isIdentify", Integer.valueOf((realNameIdentify) ? 1 : 0));
		} catch (JSONException e) {
			Logger.error(" UserAccount parse2JsonObject() ERROR !!! ");
			e.printStackTrace();
			accountInfo = null;
		}
		return accountInfo;
	}

}
