/*
 * Sends closeMicroPay with no params of its own, so the body holds only the action and the
 * session's urs_id and urs_token; DefaultResponseParser reads the reply.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

/**
 * 关闭小额免密码支付
 */
public class CloseMicroPayRequest extends RequestTask {

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("closeMicroPay");
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new DefaultResponseParser();
	}

}
