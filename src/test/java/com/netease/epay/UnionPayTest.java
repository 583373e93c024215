/*
 * Pays the newest order from the trade tab from start to end. The first pay of the account goes
 * through a check page whose link the app takes, and a new pay page then loads the order's pay
 * URL. The pay page's UnionPay link gives the decoded sn to PayActivity and reloads a result URL.
 * PayActivity.orders keeps what the plug-in was given, and answerForTest sets its next answer, so
 * the second follow must come after it.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.common.crypto.Base64Codec;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    @Test
    public void payingAnOrderPassesTheFirstPayCheckAndHandsItsSnToUnionPayWhichAnswersUnpaid() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        PullToRefreshListView list = (PullToRefreshListView) Steps.tab(host, 2).findViewById(R.id.ptrlv_orderlist_order);
        ListView rows = (ListView) list.getRefreshableView();
        // The order list fills asynchronously, so rows are awaited before the click.
        host.waitUntil(() -> rows.getChildCount() > 0, 10000);
        // The newest order, T20240518001, is unpaid.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        host.settle();
        Steps.tap(host, host.top().findViewById(R.id.id_go_for_pay));
        // The first pay of this account goes through the check page, which passes.
        Activity check = host.top(BaseWebViewActivity.class);
        assertEquals(StandIns.base + "/web/firstpay.htm", WebPageTest.loaded(check));
        // follow is true when the app's WebViewClient takes the link itself instead of letting the
        // WebView load it.
        assertTrue(WebPageTest.follow(host, check, "http://wallet.example/app?operation=firstPay&firstPay=1&openMicroPay=1"));
        Activity pay = host.top(BaseWebViewActivity.class);
        // The pay page is a new screen, not the check page loaded again.
        assertTrue(pay != check);
        assertEquals(AppConfig.tradePayViewUrl + "T20240518001", WebPageTest.loaded(pay));

        // The pay page picks UnionPay: its link carries the order's sn, which goes to the plug-in.
        String tn = "20140518143025123456"; // its sn ends in the padding "="
        String link = "http://wallet.example/app?operation=upmpResult&orderId=T20240518001&sign=9f2c&storename=shop01&sn="
                + Base64Codec.encode(tn.getBytes("utf-8"));
        assertTrue(WebPageTest.follow(host, pay, link));
        assertEquals(Arrays.asList(tn), PayActivity.orders);
        String result = "http://payments.wallet.example/servlet/UnionpayMobilePay?from=app&orderId=T20240518001"
                + "&sign=9f2c&storename=shop01&result=";
        // With no answer set, the plug-in's outcome maps to result=1, and the pay page stays on
        // top.
        assertEquals(result + "1", WebPageTest.loaded(pay));
        assertTrue(host.top() == pay);

        PayActivity.answerForTest("success");
        assertTrue(WebPageTest.follow(host, pay, link));
        // After "success", the same link reloads with result=0.
        assertEquals(result + "0", WebPageTest.loaded(pay));
    }
}
