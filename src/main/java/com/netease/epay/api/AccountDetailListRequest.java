/*
 * Requests one page of account records and hands the reply to AccountDetailListParser. The ints
 * become text in EpayRequest.putParam, so AccountDetailListRequest(2, 1, 20) encodes as
 * action=queryAccountDetailList&product_id=1&query_type=2&page_number=1&page_size=20, followed by
 * urs_id and urs_token when the session has them.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

/**
 * 收支明细. queryType: 0 income, 1 expense, 2 all.
 */
public class AccountDetailListRequest extends RequestTask {

	private int queryType;
	private int pageNumber;
	private int pageSize;

	public AccountDetailListRequest(int queryType, int pageNum, int pageSize) {
		super();
		this.queryType = queryType;
		this.pageNumber = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("queryAccountDetailList");
		request.putParam("product_id", "1");
		request.putParam("query_type", queryType);
		request.putParam("page_number", pageNumber);
		request.putParam("page_size", pageSize);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new AccountDetailListParser();
	}

}
