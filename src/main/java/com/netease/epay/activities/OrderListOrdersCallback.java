/*
 * Appends one page of orders from a TradeListResponse. It records the server's total count for
 * paging, adds the new orders, moves unpaid ones to the top, and refreshes the adapter.
 */
package com.netease.epay.activities;

import java.util.List;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.epay.api.TradeListResponse;

class OrderListOrdersCallback implements ResultListener {

	final OrderListActivity activity;

	OrderListOrdersCallback(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(TaskResult rst) {
		activity.dismissAlert();
		if (rst == null)
			return;

		if (rst instanceof TradeListResponse) {
			TradeListResponse tlr = (TradeListResponse) rst;
			activity.orderPaging.totalSize = tlr.getTotalCount();

			List items = tlr.getOrders();
			// When the page is empty, orders is left alone, but onLoadComplete is still called
			// below.
			if (items != null && items.size() > 0) {
				activity.orders.addAll(items);
				activity.moveUnpaidToTop();
				activity.orderAdapter.setItems(activity.orders);
				activity.orderAdapter.notifyDataSetChanged();
			}

			activity.orderListView.onLoadComplete();
		}
	}
}
