/*
 * Queries the user's bank cards of one type: the constructor's card type goes out as card_type,
 * product_id is fixed at "1", and BankCardListParser reads the reply.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

public class BankCardListRequest extends RequestTask {

	private String cardType;

	public BankCardListRequest(String cardType) {
		super();
		this.cardType = cardType;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("queryBankCardList");
		request.putParam("card_type", cardType);
		request.putParam("product_id", "1");
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new BankCardListParser();
	}

}
