package com.netease.epay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.epay.activities.ZengcaiBalanceActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundBalanceTest {

    @Test
    public void aHoldingShowsItsAmountAndProfitsAndWithoutOneTheFundsOnSaleShow() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        Activity account = Steps.tab(host, 3);
        Steps.tap(host, account.findViewById(R.id.rlay_myaccount_zencai));
        ZengcaiBalanceActivity fund = host.waitFor(ZengcaiBalanceActivity.class, 10000);
        // The title bar view is missing until the page's layout is in place, so the reads below
        // wait for it.
        host.waitUntil(() -> fund.findViewById(R.id.atitlebar) != null, 10000);
        // The page's texts are read through the window's decor view.
        View page = fund.getWindow().getDecorView();
        assertEquals("示例货币基金", text(page, R.id.tv_zencaibalance_name));
        assertEquals("0.35", text(page, R.id.tv_zencaibalance_profit_yesterday));
        assertEquals("累计收益12.60元", text(page, R.id.tv_zencaibalance_profit_all));
        assertEquals("3200.00", text(page, R.id.tv_zencaibalance_all_capital));
        host.back();

        // Sold at the stand-in: the page lists the funds on sale, the best first.
        StandIns.app.owned("fund.holdings", "demo@example.com").get(0).put("owner", "");
        Steps.tap(host, account.findViewById(R.id.rlay_myaccount_zencai));
        ZengcaiBalanceActivity sale = host.waitFor(ZengcaiBalanceActivity.class, 10000);
        host.waitUntil(() -> sale.findViewById(R.id.atitlebar) != null, 10000);
        ListView funds = sale.findViewById(R.id.lv_zencaibalancenull_show);
        // Two funds are on sale; the first row carries the highest-return label.
        assertEquals(2, funds.getCount());
        assertEquals("由示例货币基金提供产品支持  (当前收益最高)", text(funds.getChildAt(0), R.id.tv_item_zencaifunds_producer));
        assertEquals("3.60%", text(funds.getChildAt(1), R.id.tv_item_zencaifunds_year_rate));
    }

    /**
     * Assumes the found view is a TextView and that it exists.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
