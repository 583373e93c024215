/*
 * Lists account bill records in three tabs (all, income, expense), and each tab keeps its own
 * paging state and loaded rows in parallel arrays indexed by tab. currentTab, currentRecords and
 * currentItems select the active pair. loadRecords requests a page for that pair, and onResult
 * appends the page to whichever list is current when the response arrives. Pulling down reloads
 * the active tab from the start, an idle scroll near the end fetches the next page, and switching
 * back to a tab reuses the rows it already loaded.
 */
package com.netease.epay.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.adapter.OrderListAdapter;
import com.netease.epay.api.AccountDetailListRequest;
import com.netease.epay.api.AccountDetailListResponse;
import com.netease.epay.listeners.TabSelectedListener;
import com.netease.epay.model.BillRecord;
import com.netease.epay.model.PageBean;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TabsView;
import com.netease.epay.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BalanceListActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ResultListener, PullToRefreshBase.OnRefreshListener2,
		TabSelectedListener {
	private TitleBar titleBar;
	private TabsView tabsView;
	private ListView listView;
	private PageBean allRecords;
	private PageBean incomeRecords;
	private PageBean expenseRecords;
	/**
	 * Indexed by tab number 0 to NTABS-1 in the same order as itemLists, so one index selects both
	 * a tab's paging state and its rows.
	 */
	private PageBean[] recordLists;
	private List allItems;
	private List incomeItems;
	private List expenseItems;
	private List[] itemLists;
	private OrderListAdapter adapter;
	private PullToRefreshListView pullRefreshList;
	private int currentTab;
	private PageBean currentRecords;
	private List currentItems;
	private String statPage = "收支明细";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balancelist);
		allRecords = new PageBean();
		incomeRecords = new PageBean();
		expenseRecords = new PageBean();
		recordLists = new PageBean[NTABS];
		recordLists[0] = allRecords;
		recordLists[1] = incomeRecords;
		recordLists[2] = expenseRecords;

		allItems = new ArrayList();
		incomeItems = new ArrayList();
		expenseItems = new ArrayList();
		itemLists = new List[NTABS];
		itemLists[0] = allItems;
		itemLists[1] = incomeItems;
		itemLists[2] = expenseItems;

		titleBar = ((TitleBar) findViewById(R.id.titlebar_balancelist));
		titleBar.setTitleText("收支明细");
		titleBar.hideRightButtons();
		titleBar.setBackClickListener(this);
		tabsView = ((TabsView) findViewById(R.id.tabsview_balancelist));
		tabsView.setOnTabSelectedListener(this);
		pullRefreshList = ((PullToRefreshListView) findViewById(R.id.ptrlv_balancelist));
		pullRefreshList.setShowIndicator(false);
		pullRefreshList
				.setOnRefreshListener(this);
		pullRefreshList.setOnItemClickListener(this);
		listView = ((ListView) pullRefreshList.getRefreshableView());
		listView.setOnScrollListener(this);
		View v = getLayoutInflater().inflate(R.layout.empty_view_iv_tv, null);
		((TextView) v.findViewById(R.id.tv_emptyview_ivtv))
				.setText("您还没有明细记录");
		listView.setEmptyView(v);
		// Starts with no items; rows are supplied through setItems once a page arrives.
		adapter = new OrderListAdapter(this, null, 1);
		pullRefreshList.setAdapter(adapter);
		currentTab = 0;
		loadRecords(true);
	}

	/**
	 * A refresh resets the tab's paging state and rows and scrolls to the top. Otherwise the
	 * method stops when hasMore reports nothing left, or moves on one page; for example,
	 * currentPage 1 becomes 2 before the request.
	 */
	private void loadRecords(boolean refresh) {
		currentRecords = recordLists[currentTab];
		currentItems = itemLists[currentTab];

		if (refresh) {
			currentRecords.reset();
			currentItems.clear();
			listView.setSelection(0);
		} else {
			if (!currentRecords.hasMore())
				return;
			currentRecords.currentPage = (1 + currentRecords.currentPage);
		}
		// Stays up until onResult calls dismissAlert.
		showProgress("读取中，请稍候");
		// The request type comes from the tab as (2 + tab) % 3, so tab 0 asks for type 2, tab 1
		// for type 0 and tab 2 for type 1.
		new AccountDetailListRequest(
				(2 + currentTab) % NTABS, currentRecords.currentPage,
				currentRecords.pageSize).setResultListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		loadRecords(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	/**
	 * Sizes both per-tab arrays and is the modulus for the request type in loadRecords.
	 */
	private static final int NTABS = 3;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row id, not the position, is used to index currentItems; ids outside the list are
		// ignored.
		int currIndex = (int) id;
		Logger.debug("BalanceListActivity.java.onItemClick() : currIndex = "
				+ currentTab + " ");
		if ((currIndex >= 0) && (currIndex < currentItems.size())) {
			ThreadUtil.getInstance()
					.trackEvent("收支明细-记录详情", statPage, "");
			Navigator.openBalanceDetail(this,
					(BillRecord) currentItems.get(currIndex));
		}
	}

	@Override
	public void onResult(TaskResult result) {
		// Closes the progress and ends the refresh shown in loadRecords, even when the result is
		// null or of another type.
		dismissAlert();
		if ((result != null)
				&& ((result instanceof AccountDetailListResponse))) {
			AccountDetailListResponse response = (AccountDetailListResponse) result;
			currentRecords.totalSize = response.totalCount;
			// Rows are appended, not replaced, so a refresh depends on loadRecords having cleared
			// currentItems first.
			List items = response.accountDetailList;
			if (items != null) {
				currentItems.addAll(items);
				adapter.setItems(currentItems);
				adapter.notifyDataSetChanged();
			}
		} else if (currentRecords.currentPage > 1) {
			// A page that failed to load is asked for again on the next scroll.
			currentRecords.currentPage--;
		}
		pullRefreshList.onLoadComplete();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only when all four conditions hold: scrolling has stopped, the first
		// visible row is past the header rows, the last visible row is within three of the end,
		// and more pages exist. For example, with 23 rows, a last visible position of 20 or more
		// counts as the end.
		boolean pastHeaders = listView.getFirstVisiblePosition() > listView
				.getHeaderViewsCount();
		boolean atEndmost = listView.getLastVisiblePosition() >= -3
				+ listView.getCount();
		boolean idle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		boolean hasMore = currentRecords.hasMore();
		if (!idle || !pastHeaders || !atEndmost || !hasMore)
			return;
		loadRecords(false);
	}

	@Override
	public void onTabSelected(int tab) {
		if (tab == 0)
			ThreadUtil.getInstance()
					.trackEvent("收支明细-全部", statPage, "");
		else if (tab == 1)
			ThreadUtil.getInstance()
					.trackEvent("收支明细-收入", statPage, "");
		else if (tab == 2)
			ThreadUtil.getInstance()
					.trackEvent("收支明细-支出", statPage, "");

		currentTab = tab;
		currentItems = itemLists[currentTab];
		// A tab with no rows is loaded from its first page. A tab that already has rows keeps its
		// paging state and is shown again from the top, with no request.
		if ((currentItems == null) || (currentItems.size() == 0))
			loadRecords(true);
		else {
			currentRecords = recordLists[currentTab];
			adapter.setItems(currentItems);
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
		}
	}
}
