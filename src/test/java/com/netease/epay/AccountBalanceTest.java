/*
 * Walks the balance screen of a logged-in account. It checks the amount, opens the deposit and
 * withdraw web pages and expects a new amount after returning, then pages through the bills,
 * retries a failed page, switches between the three tabs, refreshes after a failed pull and opens
 * a record. Failures are produced by pointing AppConfig.appControllerUrl at an unknown page, and
 * StandIns.apply() is called before the next request that should succeed. Each asynchronous result
 * is awaited with host.waitUntil, bounded at 10000 ms.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.epay.activities.AccountBalanceActivity;
import com.netease.epay.activities.BalanceDetailActivity;
import com.netease.epay.activities.BalanceListActivity;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountBalanceTest {

    @Test
    public void balanceOpensDepositWithdrawAndTheBillsPagedByTabReloadedAndOpened() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.rlay_myaccount_balance));
        AccountBalanceActivity balance = host.top(AccountBalanceActivity.class);
        TextView amount = balance.findViewById(R.id.tv_accountbalance_balance_number);
        assertEquals("1288.50元", amount.getText().toString());

        // Deposit and withdraw open the account's own pages; coming back shows the new balance.
        Steps.tap(host, balance.findViewById(R.id.rlay_accountbalance_deposite));
        assertEquals(StandIns.base + "/web/account.htm", host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        // The stored total goes from 1288.5 to 1388.5 while the deposit page is open, so the
        // amount shown after returning proves it was fetched again.
        StandIns.app.account("demo@example.com").put("totalBalance", 1388.5);
        host.back();
        host.waitUntil(() -> amount.getText().toString().equals("1388.50元"), 10000);
        Steps.tap(host, balance.findViewById(R.id.rlay_accountbalance_encash));
        assertEquals(StandIns.base + "/web/secondary.htm", host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        host.back();

        // The bills: ten a page, the next on scrolling to the end.
        Steps.tap(host, host.top(AccountBalanceActivity.class).findViewById(R.id.rlay_accountbalance_balance));
        BalanceListActivity list = host.top(BalanceListActivity.class);
        PullToRefreshListView pull = list.findViewById(R.id.ptrlv_balancelist);
        ListView rows = ListSteps.rows(pull);
        // Ten rows is one full page; the eleventh can only come from loading the next page.
        host.waitUntil(() -> rows.getCount() == 10, 10000);
        assertEquals("-78.00", ListSteps.text(host, rows, 0, R.id.order_paid));
        // With the server out of reach the next page fails; back in reach, the next scroll asks for it again.
        AppConfig.appControllerUrl = StandIns.base + "/app/none.htm";
        ListSteps.scrollToEnd(host, pull, 10);
        // Waiting for the latest dialog to close marks the failed page request as finished before
        // the server is brought back in reach.
        host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        StandIns.apply();
        // Dragging from 0.9 to 0.1 of the list's height scrolls at the end again, which must load
        // the page that failed, taking the count from 10 to 11.
        ListSteps.drag(host, pull, 0.9f, 0.1f);
        host.waitUntil(() -> rows.getCount() == 11, 10000);
        assertEquals("-300.00", ListSteps.text(host, rows, 10, R.id.order_paid));

        // 收入 and 支出 ask for their own records.
        ViewGroup tabs = list.findViewById(R.id.tabsview_balancelist);
        Steps.tap(host, tabs.getChildAt(1));
        // Each tab replaces the rows with its own records: 5 on the second tab, 6 on the third.
        host.waitUntil(() -> rows.getCount() == 5, 10000);
        assertEquals("+59.00", ListSteps.text(host, rows, 0, R.id.order_paid));
        Steps.tap(host, tabs.getChildAt(2));
        host.waitUntil(() -> rows.getCount() == 6, 10000);
        assertEquals("-200.00", ListSteps.text(host, rows, 1, R.id.order_paid));

        // Pulled down, 全部 loads its first page again, as the stand-in now has it.
        Steps.tap(host, tabs.getChildAt(0));
        // Back on the first tab, the 11 rows loaded earlier are still shown, so switching tabs
        // keeps their pages.
        assertEquals(11, rows.getCount());
        JSONObject first = StandIns.app.owned("bills", "demo@example.com").get(0);
        // The first bill changes from 78 to 80 with a new note, so -80.00 after the pull proves
        // the first page was loaded again.
        first.put("outFund", 80).put("note", "电影票 2张（含服务费）");
        // A pull that fails ends its refresh, so the next pull loads.
        AppConfig.appControllerUrl = StandIns.base + "/app/none.htm";
        // Dragging from 0.1 to 0.9 pulls down; with the page unreachable it must still end
        // refreshing, or the next pull would not start a load.
        ListSteps.drag(host, pull, 0.1f, 0.9f);
        host.waitUntil(() -> !pull.isRefreshing(), 10000);
        StandIns.apply();
        ListSteps.pullDown(host, pull, 10);
        assertEquals("-80.00", ListSteps.text(host, rows, 0, R.id.order_paid));

        // A record opens its detail.
        ListSteps.tapRow(host, rows, 0);
        // The detail must show the edited record: its id, the amount -80.00 with the unit, and the
        // new note.
        BalanceDetailActivity detail = host.top(BalanceDetailActivity.class);
        assertEquals("B4001", ((TextView) detail.findViewById(R.id.order_id)).getText().toString());
        assertEquals("-80.00元", ((TextView) detail.findViewById(R.id.order_expense)).getText().toString());
        assertEquals("电影票 2张（含服务费）", ((TextView) detail.findViewById(R.id.id_note)).getText().toString());
    }
}
