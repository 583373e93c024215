/*
 * Shows two paged, pull-to-refresh lists, trade orders and withdrawal records, switched by a tab
 * bar, and opens a detail screen for a tapped row. Each tab has its own list view, adapter,
 * backing list and PageBean, and currentTab decides which set a refresh, scroll or click acts on.
 * Orders load on creation, withdrawals lazily the first time their tab is shown. Both load more
 * when an idle list is scrolled near its end. Results come back through OrderListOrdersCallback
 * and OrderListWithdrawalsCallback, which are handed this activity. A login success forces a
 * reload when a preference flag is set.
 */
package com.netease.epay.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;
import com.common.prefs.PrefsManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.account.AccountListener;
import com.netease.epay.account.AccountManager;
import com.netease.epay.adapter.OrderListAdapter;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.TradeListRequest;
import com.netease.epay.api.WithdrawListRequest;
import com.netease.epay.listeners.TabSelectedListener;
import com.netease.epay.model.OrderItem;
import com.netease.epay.model.PageBean;
import com.netease.epay.model.WithdrawRecord;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TabsView;
import com.netease.epay.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, TabSelectedListener, AccountListener
{
	PullToRefreshListView orderListView;
	PullToRefreshListView withdrawListView;
	private ListView orderList;
	private ListView withdrawList;
	/**
	 * Raw, package-private lists, like the adapters and paging below. orders holds OrderItem and
	 * withdrawRecords holds WithdrawRecord, as the casts in onItemClick expect.
	 */
	List orders;
	List withdrawRecords;

	OrderListAdapter orderAdapter;
	OrderListAdapter withdrawAdapter;

	PageBean orderPaging;
	PageBean withdrawPaging;

	private TitleBar titleBar;
	private TabsView tabsView;
	
	private String pageName="交易管理";

	// 0 : order list, 1 : withdraw list
	private int currentTab = 0;

	/**
	 * Cleared in onPause and set in onResume; loads started while paused skip the loading dialog.
	 */
	private boolean active = true;

	/**
	 * A reload resets paging and empties the list. Otherwise it returns when no more pages remain,
	 * or else advances one page (page 2 becomes 3). It then builds a request for that page and
	 * page size with orderCallback as its listener.
	 */
	private void loadOrders(boolean reload)
	{
		if (active)
			showLoading("请稍候 ~", false);
		if (reload)
		{
			orderPaging.reset();
			orders.clear();
		}
		else
		{
			if (!orderPaging.hasMore())
				return;
			orderPaging.currentPage++;
		}
		TradeListRequest req = new TradeListRequest(orderPaging.currentPage, orderPaging.pageSize);
		req.setResultListener(orderCallback);
	}

	/** move unpaid orders to the top */
	final void moveUnpaidToTop()
	{
		if (orders != null && orders.size() > 0)
		{
			List<OrderItem> unpaidOrders = new ArrayList<OrderItem>();
			OrderItem order;
			for (int i = 0; i < orders.size(); i++)
			{
				order = (OrderItem) orders.get(i);
				if (order.getOrderStatus() == 0)
				{
					unpaidOrders.add(order);
				}
			}
			orders.removeAll(unpaidOrders);
			orders.addAll(0, unpaidOrders);
		}
	}

	/**
	 * Field initializers run as the instance is built, so the callback holds this activity from
	 * the start.
	 */
	private ResultListener orderCallback = new OrderListOrdersCallback(this);

	/**
	 * Same steps as loadOrders, applied to the withdrawal paging, list and callback.
	 */
	private void loadWithdrawRecords(boolean reload)
	{
		if (active)
			showLoading("请稍候 ~", false);
		if (reload)
		{
			withdrawPaging.reset();
			withdrawRecords.clear();
		}
		else
		{
			if (!withdrawPaging.hasMore())
				return;
			withdrawPaging.currentPage++;
		}
		WithdrawListRequest req = new WithdrawListRequest(withdrawPaging.currentPage, withdrawPaging.pageSize);
		req.setResultListener(withdrawCallback);
	}

	private ResultListener withdrawCallback = new OrderListWithdrawalsCallback(this);

	@Override
	public void onTabSelected(int tabIndex)
	{
		// Reselecting the current tab does nothing. A tab's first load happens here only while its
		// totalSize is still -1; after that, switching just swaps visibility and keeps the loaded
		// rows.
		if (tabIndex == 0)
		{
			if (currentTab != tabIndex)
			{
				currentTab = tabIndex;
				ThreadUtil.getInstance().onEvent("交易记录", pageName, null);
				withdrawListView.setVisibility(View.GONE);
				orderListView.setVisibility(View.VISIBLE);
				if (orderPaging.totalSize == -1)
				{
					loadOrders(true);
				}
			}
		}
		else if (tabIndex == 1)
		{
			if (currentTab != tabIndex)
			{
				currentTab = tabIndex;
				ThreadUtil.getInstance().onEvent("提现记录", pageName, null);
				orderListView.setVisibility(View.GONE);
				withdrawListView.setVisibility(View.VISIBLE);
				if (withdrawPaging.totalSize == -1)
				{
					loadWithdrawRecords(true);
				}
			}
		}
	}

	@Override
	public void onLoginError(TaskResult result)
	{
		// ignored
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		// Pulling down reloads the visible tab from its first page.
		if (currentTab == 0)
		{
			loadOrders(true);
		}
		else if (currentTab == 1)
		{
			loadWithdrawRecords(true);
		}
	}

	@Override
	public void onLoginSuccess(AccountInfoResponse result)
	{
		// The flag is cleared before reloading so it acts once. The visible tab is emptied in its
		// adapter and reloaded, while the hidden tab only has its paging reset and its list
		// cleared.
		boolean needRefresh = PrefsManager.getInstance().getBoolean("need_refresh_order_list", false);
		if (needRefresh)
		{
			PrefsManager.getInstance().putBoolean("need_refresh_order_list", false);
			if (currentTab == 0)
			{
				orderAdapter.setItems(null);
				orderAdapter.notifyDataSetChanged();
				loadOrders(true);
				withdrawPaging.reset();
				withdrawRecords.clear();
			}
			else if (currentTab == 1)
			{
				withdrawAdapter.setItems(null);
				withdrawAdapter.notifyDataSetChanged();
				loadWithdrawRecords(true);
				orderPaging.reset();
				orders.clear();
			}
		}

	}

	/**
	 * Pull-up does nothing; more rows come from onScrollStateChanged.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refresh)
	{
	}

	@Override
	public void onBackPressed()
	{
		// let the hosting parent activity handle back presses
		Activity parent = getParent();
		if (parent != null)
		{
			parent.onBackPressed();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.text_btn_right:
			ThreadUtil.getInstance().onEvent("收支明细", pageName, null);

			Navigator.openBalanceList(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		// Registered here and removed in onDestroy.
		AccountManager.getInstance().addListener(this);
		// The lists and paging must exist before loadOrders(true) at the end of onCreate, which
		// uses them.
		orders = new ArrayList<OrderItem>();
		withdrawRecords = new ArrayList<WithdrawRecord>();
		orderPaging = new PageBean();
		withdrawPaging = new PageBean();

		titleBar = (TitleBar) findViewById(R.id.titlebar_orderlist);
		titleBar.setTitleText("交易管理");
		titleBar.showRightTextButton("收支明细", this);
		titleBar.hideLeftButton();

		tabsView = (TabsView) findViewById(R.id.tabsview_orderlist);
		tabsView.setOnTabSelectedListener(this);

		orderListView = (PullToRefreshListView) findViewById(R.id.ptrlv_orderlist_order);
		orderList = (ListView) orderListView.getRefreshableView();
		// Both adapters start with no items.
		orderAdapter = new OrderListAdapter(this, null, 0);
		orderListView.setAdapter(orderAdapter);
		orderListView.setShowIndicator(false);
		orderListView.setOnItemClickListener(this);
		orderListView.setOnRefreshListener(this);
		orderList.setOnScrollListener(this);

		LayoutInflater inflater = getLayoutInflater();
		// Each list gets its own empty view; the withdrawal one has its text changed.
		View emptyView = inflater.inflate(R.layout.empty_view_iv_tv, null);
		orderList.setEmptyView(emptyView);
		withdrawListView = (PullToRefreshListView) findViewById(R.id.ptrlv_orderlist_encash);
		withdrawList = (ListView) withdrawListView.getRefreshableView();
		withdrawAdapter = new OrderListAdapter(this, null, 0);
		withdrawListView.setAdapter(withdrawAdapter);
		withdrawListView.setShowIndicator(false);
		withdrawListView.setOnItemClickListener(this);
		withdrawListView.setOnRefreshListener(this);
		withdrawListView.setOnScrollListener(this);
		// The order tab, index 0, matches currentTab's starting value, so the withdrawal list
		// starts hidden.
		withdrawListView.setVisibility(View.GONE);
		View emptyView2 = inflater.inflate(R.layout.empty_view_iv_tv, null);
		((TextView) emptyView2.findViewById(R.id.tv_emptyview_ivtv)).setText("您还没有提现记录");
		withdrawList.setEmptyView(emptyView2);
		loadOrders(true);

	}

	@Override
	protected void onDestroy()
	{
		AccountManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Uses the row id, not the position, as the index into the backing list. Negative ids and
		// ids past the end are ignored.
		int index = (int) id;
		if (currentTab == 0)
		{
			if (id >= 0 && orders != null && index < orders.size())
			{
				OrderItem item = (OrderItem) orders.get(index);
				Logger.debug("OrderListActivity.java.onItemClick() : Order = [ " + item.getFlagsText() + " ]");
				ThreadUtil.getInstance().onEvent("交易记录-记录详情", pageName, null);

				Navigator.openOrderDetail(this, item);
			}
		}
		else if (currentTab == 1)
		{
			if (id >= 0 && withdrawRecords != null && index < withdrawRecords.size())
			{
				WithdrawRecord rec = (WithdrawRecord) withdrawRecords.get(index);

				ThreadUtil.getInstance().onEvent("交易记录-提现详情", pageName, null);

				Navigator.openEncashDetail(this, rec);
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		active = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		active = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Only reacts once scrolling stops.
		boolean isIdle = (scrollState == SCROLL_STATE_IDLE) ? true : false;
		if (!isIdle)
		{
			return;
		}
		boolean isTop = false;
		boolean isBottom = false;
		if (currentTab == 0)
		{
			// isTop is true only once the first visible row is past the header count, so a list
			// still showing its first rows does not page. isBottom is true within three rows of
			// the end: with 20 rows, a last visible position of 17 qualifies. When more pages also
			// remain, the next page is requested.
			isTop = orderList.getFirstVisiblePosition() > orderList.getHeaderViewsCount();
			isBottom = orderList.getLastVisiblePosition() >= orderList.getCount() - 3;
			boolean hasMore = orderPaging.hasMore();
			if (isIdle && isTop && isBottom && hasMore)
			{
				// near the end of the list, load more
				loadOrders(false);
			}
		}
		else if (currentTab == 1)
		{
			// Same test, applied to the withdrawal list and its paging.
			isTop = withdrawList.getFirstVisiblePosition() > withdrawList.getHeaderViewsCount();
			isBottom = withdrawList.getLastVisiblePosition() >= withdrawList.getCount() - 3;
			boolean hasMore = withdrawPaging.hasMore();
			if (isIdle && isTop && isBottom && hasMore)
			{
				// near the end of the list, load more
				loadWithdrawRecords(false);
			}
		}
	}
}
