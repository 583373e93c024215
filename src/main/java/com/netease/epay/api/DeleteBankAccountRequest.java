/*
 * Sends deleteBankAccount with the card's bank_account_id; DefaultResponseParser reads the result.
 * A null id is dropped by putParam, and the request then carries only the action and the session
 * params.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

/**
 * 删除提现银行卡
 */
public class DeleteBankAccountRequest extends RequestTask {

	private String bankAccountId;

	public DeleteBankAccountRequest(String bankAccountId) {
		super();
		this.bankAccountId = bankAccountId;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("deleteBankAccount");
		request.putParam("bank_account_id", bankAccountId);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new DefaultResponseParser();
	}

}
