package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.OrderItem;

import org.a.c;

import java.util.List;

public class TradeListResponse extends TaskResult {

	public List orders;
	private int totalCount;
	private int pageNumber;
	
	public TradeListResponse() {

	}

	public TradeListResponse(String json) {
		super(json);
		if (!TextUtils.isEmpty(json)) {
			try {
				c jsonObject = new c(json);
				totalCount = jsonObject.m("total_count");
				pageNumber = jsonObject.m("page_number");
				orders = OrderItem.parseList(jsonObject.n("orderList"));
			} catch (Exception e) {
			}
		}
	}

	public List getOrders() {
		return orders;
	}

	public int getTotalCount() {
		return totalCount;
	}
	
}
