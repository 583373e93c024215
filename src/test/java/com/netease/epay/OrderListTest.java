/*
 * Tests the trade list, tab 2, and its withdrawals tab. The first page of 10 trades shows the
 * unpaid trade at position 1, and scrolling to the end loads an 11th. Paying the unpaid trade
 * first opens the first-pay setting page. Once that page reports firstPay=1, the pay page opens,
 * and later pay buttons open it directly. On the withdrawals tab the test opens one record's
 * detail. It then empties demo's records at StandIns and checks that a pull-down shows the empty
 * view.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.EncashDetailActivity;
import com.netease.epay.activities.OrderDetailActivity;
import com.netease.epay.activities.OrderListActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Test
    public void tradesUnpaidFirstPayThroughFirstPaySettingThenDirectAndWithdrawalsDownToEmpty() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        OrderListActivity orders = (OrderListActivity) Steps.tab(host, 2);
        PullToRefreshListView trades = orders.findViewById(R.id.ptrlv_orderlist_order);
        ListView rows = ListSteps.rows(trades);
        // The first page holds 10 trades; scrollToEnd below brings the count to 11.
        host.waitUntil(() -> rows.getCount() == 10, 10000);
        // ListSteps.text scrolls each position into view before reading, so positions beyond the
        // screen work as well.
        assertEquals("游戏点卡 100点", ListSteps.text(host, rows, 0, R.id.order_name));
        assertEquals("水费 5月", ListSteps.text(host, rows, 1, R.id.order_name));
        assertEquals("未付款", ListSteps.text(host, rows, 1, R.id.order_status));
        assertEquals("交易成功", ListSteps.text(host, rows, 2, R.id.order_status));
        ListSteps.scrollToEnd(host, trades, 11);
        assertEquals("转账手续费", ListSteps.text(host, rows, 10, R.id.order_name));

        // An unpaid trade: its pay button opens the first-pay setting page, holding the pay page.
        ListSteps.tapRow(host, rows, 1);
        OrderDetailActivity detail = host.top(OrderDetailActivity.class);
        assertEquals("未付款", ((TextView) detail.findViewById(R.id.order_status)).getText().toString());
        Steps.tap(host, detail.findViewById(R.id.id_go_for_pay));
        Intent firstPay = host.top(BaseWebViewActivity.class).getIntent();
        assertEquals(StandIns.base + "/web/firstpay.htm", firstPay.getStringExtra("url"));
        // The trade number is appended to tradePayViewUrl, giving the pay page the first-pay page
        // carries along.
        assertEquals(AppConfig.tradePayViewUrl + "T20240514005", firstPay.getStringExtra("pay_url"));
        // The page reports the first payment set; the pay page opens, and from now on at once.
        WebView page = host.top().findViewById(R.id.webview);
        // The URL is handed to the web view client as if the page had navigated there;
        // operation=firstPay with firstPay=1 reports the setting as done.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://wallet.example/app?operation=firstPay&firstPay=1");
        host.settle();
        assertEquals(AppConfig.tradePayViewUrl + "T20240514005", host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        host.back();
        // Row 0 now goes straight to its pay page, since the first payment is set.
        ListSteps.tapRow(host, rows, 0);
        Steps.tap(host, host.top(OrderDetailActivity.class).findViewById(R.id.id_go_for_pay));
        assertEquals(AppConfig.tradePayViewUrl + "T20240518001", host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        host.back();

        // Withdrawals: a record opens its detail; emptied at the stand-in, a pull shows the empty view.
        Steps.tap(host, ((ViewGroup) orders.findViewById(R.id.tabsview_orderlist)).getChildAt(1));
        PullToRefreshListView withdrawals = orders.findViewById(R.id.ptrlv_orderlist_encash);
        ListView records = ListSteps.rows(withdrawals);
        host.waitUntil(() -> records.getCount() == 3, 10000);
        // Position 1 is the failed withdrawal of 300.00元 asserted below.
        ListSteps.tapRow(host, records, 1);
        EncashDetailActivity encash = host.top(EncashDetailActivity.class);
        assertEquals("提现失败", ((TextView) encash.findViewById(R.id.tv_encashdetail_status)).getText().toString());
        assertEquals("300.00元", ((TextView) encash.findViewById(R.id.tv_encashdetail_money)).getText().toString());
        host.back();
        // Blanking owner on each of demo's withdrawals leaves the account none, so the pull waits
        // for 0 rows.
        for (JSONObject record : StandIns.app.owned("withdrawals", "demo@example.com")) record.put("owner", "");
        ListSteps.pullDown(host, withdrawals, 0);
        View empty = records.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("您还没有提现记录", ((TextView) empty.findViewById(R.id.tv_emptyview_ivtv)).getText().toString());
        // isShown also needs every ancestor visible, which VISIBLE on the view alone does not
        // prove.
        assertEquals(true, empty.isShown());
    }
}
