/*
 * Requests one page of the trade list with queryTradeList for product "1", sending the page size
 * and page number given to the constructor.
 */
package com.netease.epay.api;

import com.common.async.RequestTask;
import com.common.async.ResultParser;
import com.common.net.NetRequest;

public class TradeListRequest extends RequestTask {

	private int pageNumber;
	private int pageSize;
	
	public TradeListRequest(int pageNum, int pageSize) {
		super();
		this.pageNumber = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected NetRequest createRequest() {
		EpayRequest request = new EpayRequest();
		request.setAction("queryTradeList");
		request.putParam("product_id", "1");
		// Values of zero or below fall back to defaults. For example, TradeListRequest(0, -5)
		// sends page_size 10 and page_number 1.
		if(pageSize > 0)
			request.putParam("page_size", pageSize);
		else
			request.putParam("page_size", 10);
		if(pageNumber > 0)
			request.putParam("page_number", pageNumber);
		else
			request.putParam("page_number", 1);
		return request;
	}

	@Override
	protected ResultParser createParser() {
		return new TradeListParser();
	}

}
