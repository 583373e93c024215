/*
 * Receives one page of withdrawal records, closes the loading alert, appends the records to the
 * activity's list and refreshes the list view.
 */
package com.netease.epay.activities;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.epay.api.WithdrawListResponse;

class OrderListWithdrawalsCallback implements ResultListener {
	final OrderListActivity activity;

	OrderListWithdrawalsCallback(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(TaskResult rst) {
		activity.dismissAlert();
		// A null or other-typed result still dismisses the alert but leaves the list, the total
		// and the loading state unchanged.
		if (rst == null || !(rst instanceof WithdrawListResponse))
			return;

		WithdrawListResponse wrr = (WithdrawListResponse) rst;

		// Records accumulate across pages. The adapter refreshes and loading ends even when a page
		// has no list.
		activity.withdrawPaging.totalSize = wrr.totalCount;
		if (wrr.withdrawList != null)
			activity.withdrawRecords.addAll(wrr.withdrawList);
		// The adapter gets the whole accumulated list each time, not just this page.
		activity.withdrawAdapter.setItems(activity.withdrawRecords);
		activity.withdrawAdapter.notifyDataSetChanged();
		activity.withdrawListView.onLoadComplete();
	}

}
