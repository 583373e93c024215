/*
 * Requests one page of withdrawal records through queryWithdrawList, parsed by WithdrawListParser.
 * With pageNum 2 and pageSize 10 the params read
 * action=queryWithdrawList&product_id=1&page_number=2&page_size=10, the ints made text by
 * String.valueOf in putParam.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

public class WithdrawListRequest extends RequestTask {

	private int pageNumber;
	private int pageSize;

	public WithdrawListRequest(int pageNum, int pageSize) {
		super();
		this.pageNumber = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("queryWithdrawList");
		request.putParam("product_id", "1");
		request.putParam("page_number", pageNumber);
		request.putParam("page_size", pageSize);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new WithdrawListParser();
	}

}
