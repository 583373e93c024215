package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.context.AppState;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.webview);
    }

    /** The URL the page's WebView was last told to load. */
    static String loaded(Activity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    /** A link tapped on the page, as the WebView hands it to the app first; true if the app took it. */
    static boolean follow(Host host, Activity page, String url) {
        boolean taken = shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
        host.settle();
        return taken;
    }

    @Test
    public void depositPageCarriesTheSessionCookieTakesThePagesTitleRetriesAfterAFailureAndCloses() throws Exception {
        String url = "https://www.wallet.example/deposit.htm";
        StandIns.app.account("demo@example.com").put("urls", new JSONObject().put("accountUrl", url));
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        Activity home = Steps.tab(host, 0);
        Steps.tap(host, home.findViewById(R.id.llay_homepage_deposite));
        BaseWebViewActivity page = host.top(BaseWebViewActivity.class);
        WebView web = web(page);
        assertEquals(url, loaded(page));
        assertEquals("NTES_SESS=" + AppState.getAccountInfo().getSessionId(), CookieManager.getInstance().getCookie(url));
        assertNull(CookieManager.getInstance().getCookie("http://www.wallet.example/deposit.htm"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The WebView loads the page: its title shows and the loading dialog goes.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "账户充值");
        client.onPageFinished(web, url);
        host.settle();
        assertEquals("账户充值", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A failed load shows the retry view; retry loads the page again.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals("", shadowOf(web).getLastLoadData().data);
        // Robolectric's WebView keeps the last URL through loadData, where Android's shows the blank page.
        ReflectionHelpers.setField(shadowOf(web), "lastUrl", null);
        Steps.tap(host, page.findViewById(R.id.tv_emptyview_try_again));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals(url, loaded(page));

        // Close returns to the home page, and the session cookie goes with the page.
        Steps.tap(host, page.findViewById(R.id.btn_left));
        assertTrue(host.top() instanceof MainTabActivity);
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(CookieManager.getInstance().getCookie(url));

        // The loading dialog's close stops the page and returns too.
        Steps.tap(host, home.findViewById(R.id.llay_homepage_deposite));
        web = web(host.top());
        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_cross_dissmis));
        assertTrue(host.top() instanceof MainTabActivity);
        assertTrue(shadowOf(web).wasDestroyCalled());

        // A page's link to the app's own micro-pay action: it is on, and the page closes.
        Steps.tap(host, home.findViewById(R.id.llay_homepage_deposite));
        assertTrue(follow(host, host.top(), "http://wallet.example/app?operation=openMicroPay&openMicroPay=1"));
        assertEquals("小额免密码支付已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainTabActivity);

        // The same link on another site's page, reached from the wallet's, is not taken.
        Steps.tap(host, home.findViewById(R.id.llay_homepage_deposite));
        BaseWebViewActivity shop = host.top(BaseWebViewActivity.class);
        assertFalse(follow(host, shop, "https://shop.example.org/"));
        web(shop).loadUrl("https://shop.example.org/");
        assertFalse(follow(host, shop, "http://wallet.example/app?operation=openMicroPay&openMicroPay=1"));
        assertTrue(host.top() == shop);
    }
}
