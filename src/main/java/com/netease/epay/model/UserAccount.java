package com.netease.epay.model;

import com.common.log.Logger;

import org.a.b;
import org.a.c;

public class UserAccount {
	private int messageCount;
	private int cardCount;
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

	public UserAccount(c accountInfo) {
		if (accountInfo == null)
			return;

		totalBalance = accountInfo.l("totalBalance");
		accountId = accountInfo.q("accountId");
		accountPassword = accountInfo.q("accountPassword");
		nickName = accountInfo.q("nickName");
		headIconUrl = accountInfo.q("headIconUrl");
		boundCellPhone = accountInfo.q("boundCellPhone");
		bindPhone = accountInfo.q("bindPhone");
		microPayStatus = accountInfo.q("microPayStatus");
		messageCount = accountInfo.m("messageCount");
		cardCount = accountInfo.m("cardCount");
		redPacketCount = accountInfo.m("redPacketCount");
		reportLossRemainTime = accountInfo.m("reportLossRemainTime");
		accountStatus = accountInfo.m("accountStatus");
		if (accountStatus == 0) {
			accountStatus = 1;
		}
		realNameIdentify = (accountInfo.m("isIdentify") == 1) ? true : false;
	}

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

	public c toJson() {
		c accountInfo = null;
		try {
			accountInfo = new c();
			accountInfo.b("messageCount", messageCount);
			accountInfo.b("cardCount", cardCount);
			accountInfo.b("redPacketCount", redPacketCount);
			accountInfo.b("totalBalance", totalBalance);
			accountInfo.b("accountStatus", accountStatus);
			accountInfo.b("reportLossRemainTime", reportLossRemainTime);
			accountInfo.b("accountId", accountId);
			accountInfo.b("accountPassword", accountPassword);
			accountInfo.b("nickName", nickName);
			accountInfo.b("headIconUrl", headIconUrl);
			accountInfo.b("boundCellPhone", boundCellPhone);
			accountInfo.b("bindPhone", bindPhone);
			accountInfo.b("microPayStatus", microPayStatus);
			accountInfo.b("isIdentify", Integer.valueOf((realNameIdentify) ? 1 : 0));
		} catch (b e) {
			Logger.error(" UserAccount parse2JsonObject() ERROR !!! ");
			e.printStackTrace();
			accountInfo = null;
		}
		return accountInfo;
	}

}
