/*
 * Receives the outcome of one bank card list load for the tab at position, whose CardListState is
 * item. activity.cardRequest is cleared on every path; a null result only resets item.loading. Any
 * other result also clears item.request and dismisses the activity's alert once the first two tabs
 * both have no request left. A successful BankCardListResponse stores the cards, redraws the list
 * if that tab is showing, and for tab 0 also stores the management URLs; any other result shows
 * its retDesc in a toast.
 */
package com.netease.epay.activities;

import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.epay.api.BankCardListResponse;

class PageLoadCallback implements ResultListener {
	final CardListActivity activity;
	final CardListState item;
	final int position;

	PageLoadCallback(CardListActivity activity, CardListState item, int position) {
		this.activity = activity;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onResult(TaskResult result) {
		// Cleared before the null check, so even a cancelled load leaves no current request on the
		// activity.
		activity.cardRequest = null;
		// A cancelled request reports null; its tab loads again when next shown.
		if (result == null) {
			item.loading = false;
			return;
		}

		if (result.isSuccess()) {
			if (result instanceof BankCardListResponse) {
				final BankCardListResponse response = (BankCardListResponse) result;

				// Cleared before the check below so that this tab counts as finished.
				item.request = null;

				final CardListState first = (CardListState) activity.tabs.get(0);
				final CardListState second = (CardListState) activity.tabs.get(1);
				// Loading ends only when neither of the first two tabs still holds a request; tabs
				// must have at least two entries.
				if (first.request == null && second.request == null) {
					activity.dismissAlert();
				}

				// Stored whichever tab is showing; only the current tab is redrawn now.
				item.cards = response.getCards();

				if (position == activity.currentTab) {
					activity.refreshList();
				}

				// The management URLs come only from tab 0's response; other tabs leave them
				// unchanged.
				if (position == 0) {
					activity.quickCardManageUrl = response.getQuickPayManageUrl();
					activity.withdrawCardManageUrl = response.withdrawManageUrl;
				}

				item.loading = false;
			} else {
				item.request = null;

				final CardListState first = (CardListState) activity.tabs.get(0);
				final CardListState second = (CardListState) activity.tabs.get(1);
				if (first.request == null && second.request == null) {
					activity.dismissAlert();
				}

				item.loading = false;
				// A successful result that is not a card list is treated like a failure.
				Toast.makeText(activity, result.getRetDesc(), Toast.LENGTH_SHORT).show();
			}
		} else {
			item.request = null;

			final CardListState first = (CardListState) activity.tabs.get(0);
			final CardListState second = (CardListState) activity.tabs.get(1);
			if (first.request == null && second.request == null) {
				activity.dismissAlert();
			}

			item.loading = false;
			Toast.makeText(activity, result.getRetDesc(), Toast.LENGTH_SHORT).show();
		}

	}
}
