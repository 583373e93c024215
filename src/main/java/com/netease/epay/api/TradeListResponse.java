package com.netease.epay.api;

import android.text.TextUtils;

import com.common.async.TaskResult;
import com.netease.epay.model.OrderItem;

import org.json.JSONObject;

import java.util.List;

/**
 * Holds one page of the trade list: the orders that OrderItem.parseList reads from orderList, plus
 * total_count and page_number. Missing numbers read as 0 through optInt. Empty or unparsable text
 * leaves orders null and both counts at 0.
 */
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
				JSONObject jsonObject = new JSONObject(json);
				totalCount = jsonObject.optInt("total_count");
				pageNumber = jsonObject.optInt("page_number");
				orders = OrderItem.parseList(jsonObject.optJSONArray("orderList"));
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
