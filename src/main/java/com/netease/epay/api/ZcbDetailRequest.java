/*
 * Sends queryZcbDetail with only the action and session params; ZcbDetailParser turns the reply
 * into a ZcbDetailResponse.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

/**
 * 增财宝详情
 */
public class ZcbDetailRequest extends RequestTask {

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("queryZcbDetail");
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new ZcbDetailParser();
	}

}
