package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ClientPayTest {

    /**
     * The query goes to Uri.parse as written, so the values passed must already be URL-safe.
     */
    static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("neteaseepay://clientpay?" + query));
    }

    @Test
    public void anotherAppsLinkTradesItsTokenForACookieAndOpensThePayPageOfTheOrder() {
        Host host = new Host();
        // Another app signed demo in and hands its token over with an order of demo's to pay.
        String token = StandIns.signIn.token("demo@example.com");
        host.open(link("appid=game01&token=" + token + "&orderId=T20240514005"));
        BaseWebViewActivity page = host.waitFor(BaseWebViewActivity.class, 10000);
        // The expected pay page is tradePayViewUrl with the order id appended.
        String url = AppConfig.tradePayViewUrl + "T20240514005";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // host.screens lists the screens opened, in order.
        assertEquals(Arrays.asList("SplashActivity", "BaseWebViewActivity"), host.screens);
        // The page carries the cookie the token was traded for: a new session, not the token.
        String cookie = CookieManager.getInstance().getCookie(url);
        // The cookie must be exactly NTES_SESS= followed by 32 word characters, and it must not
        // contain the token itself.
        assertTrue(cookie.matches("NTES_SESS=\\w{32}") && !cookie.contains(token));
    }

    @Test
    public void aLinkWithoutTokenClosesTheScreen() {
        Host host = new Host();
        host.open(link("appid=game01&orderId=T20240514005"));
        // With no token the screen finishes itself, so nothing is left on top and only the splash
        // screen was opened.
        assertNull(host.top());
        assertEquals(Arrays.asList("SplashActivity"), host.screens);
    }
}
