/*
 * Holds the bank-card list reply: the quick-pay and withdraw management URLs, and the cards that
 * BankCard.parseList reads from the cardList array.
 */
package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.BankCard;

import org.json.JSONObject;

import java.util.List;

public class BankCardListResponse extends TaskResult {

	private String quickPayManageUrl;
	public String withdrawManageUrl;
	private List cards;

	/**
	 * Leaves every field null.
	 */
	public BankCardListResponse() {

	}

	/**
	 * The superclass receives the raw text first. Empty text, or any exception while parsing,
	 * leaves all three fields null because the catch is empty; a missing key only yields an empty
	 * string from optString.
	 */
	public BankCardListResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				quickPayManageUrl = jsonObject.optString("quickPayBankCardsManageUrl");
				withdrawManageUrl = jsonObject.optString("withdrawBankCardsManageUrl");
				cards = BankCard.parseList(jsonObject.optJSONArray("cardList"));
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
