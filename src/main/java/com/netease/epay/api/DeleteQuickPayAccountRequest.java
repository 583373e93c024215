/*
 * Unbinds a quick-pay card by sending deleteQuickPayAccount with bank_account_id and pay_password,
 * both passed through unchanged; nothing here hashes them, unlike LoginPasswordVerifyRequest.
 * DefaultResponseParser reads the reply, and putParam leaves a null value out.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

/**
 * 解绑快捷支付银行卡. payPassword is already md5-hashed by the caller.
 */
public class DeleteQuickPayAccountRequest extends RequestTask {

	private String bankAccountId;
	private String payPassword;

	public DeleteQuickPayAccountRequest(String bankAccountId, String payPassword) {
		super();
		this.bankAccountId = bankAccountId;
		this.payPassword = payPassword;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("deleteQuickPayAccount");
		request.putParam("bank_account_id", bankAccountId);
		request.putParam("pay_password", payPassword);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new DefaultResponseParser();
	}

}
