package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.BankCard;

import org.a.c;

import java.util.List;

public class BankCardListResponse extends TaskResult {

	private String quickPayManageUrl;
	public String withdrawManageUrl;
	private List cards;

	public BankCardListResponse() {

	}

	public BankCardListResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				quickPayManageUrl = jsonObject.q("quickPayBankCardsManageUrl");
				withdrawManageUrl = jsonObject.q("withdrawBankCardsManageUrl");
				cards = BankCard.parseList(jsonObject.n("cardList"));
			} catch (Exception e) {
			}
		}
	}

	public List getCards() {
		return cards;
	}

	public String getQuickPayManageUrl() {
		return quickPayManageUrl;
	}
}
