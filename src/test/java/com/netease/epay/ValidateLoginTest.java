/*
 * Checks that an account saved without a gesture is asked for its password at the next start. lee
 * skips gesture setup to reach the tabs, and the restart lands on the password check. Its
 * forgot-password link opens a web page, and the right password leads back to the main tabs.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.ValidateLoginActivity;
import com.netease.epay.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidateLoginTest {

    @Test
    public void nextStartAsksForThePasswordAgainThenShowsTheTabs() {
        Host host = new Host();
        Steps.logInToTabs(host, "lee@example.com", "lee5678");
        host = Steps.restart(host);
        host.advance(2000);
        ValidateLoginActivity validate = host.top(ValidateLoginActivity.class);

        // The forgot-password link opens its page.
        Steps.tap(host, validate.findViewById(R.id.tv_vlogin_forgetpwd));
        WebView page = host.top(BaseWebViewActivity.class).findViewById(R.id.webview);
        // The page's address is read as the WebView's last loaded URL.
        assertEquals("http://reg.example/reg/reg_mob2_retake_pw.jsp", shadowOf(page).getLastLoadedUrl());
        // Going back returns to the check screen, whose views the test still holds.
        host.back();

        ((EditText) validate.findViewById(R.id.et_vlogin_pwd)).setText("lee5678");
        Steps.tap(host, validate.findViewById(R.id.btn_vlogin_login));
        host.waitFor(MainTabActivity.class, 20000);
    }
}
