package com.netease.epay;

import static com.netease.epay.SecuritySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.CheckSecurityActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckSecurityTest {

    /**
     * The cast assumes the top area's background is a plain ColorDrawable; any other drawable type
     * throws ClassCastException here.
     */
    static int topColour(CheckSecurityActivity check) {
        return ((ColorDrawable) check.findViewById(R.id.rlay_checksecurity_top).getBackground()).getColor();
    }

    @Test
    public void scoreCountsUpRowsShowTheInspectionAndRealNameIsRecheckedAfterItsPage() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "lee@example.com", "lee5678");
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.rlay_myaccount_account_security));
        // host.top() is the account security page opened by the previous tap.
        Steps.tap(host, host.top().findViewById(R.id.rlay_accountsec_check));
        CheckSecurityActivity check = host.top(CheckSecurityActivity.class);

        // 40 + phone 15 + ekey 10 + card 5 = 70: counted up to, on green (70 and more).
        SecuritySteps.waitForRequests(host);
        // The score is counted up over time, so the clock is advanced 3000 before reading it; read
        // earlier it would show a partial value.
        host.advance(3000);
        assertEquals("70", text(check, R.id.tv_checksecurity_score));
        assertEquals(Color.rgb(102, 196, 17), topColour(check));
        // The phone is masked, keeping the first three and last four digits.
        assertEquals("186****1234", text(check, R.id.tv_checksecurity_cellphone));
        assertEquals("未认证", text(check, R.id.tv_checksecurity_real_name));
        assertEquals("未绑定", text(check, R.id.tv_checksecurity_email));
        assertEquals("将军令", text(check, R.id.tv_checksecurity_general_desp));
        assertEquals("已绑定", text(check, R.id.tv_checksecurity_general));
        assertEquals("1个", text(check, R.id.tv_checksecurity_question));

        // Bound items do nothing; missing ones explain where to bind them.
        assertFalse(check.findViewById(R.id.rlay_checksecurity_general).hasOnClickListeners());
        Steps.tap(host, check.findViewById(R.id.rlay_checksecurity_email));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.id_hint).startsWith("密保邮箱为遗忘支付密码时"));
        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn));
        // The popup's right button only dismisses it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Steps.tap(host, check.findViewById(R.id.rlay_checksecurity_question));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.id_hint).startsWith("忘记支付密码时，可以通过安全问题找回。"));
        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn));

        // Real name opens its page; done there, the check runs again on return: 85.
        Steps.tap(host, check.findViewById(R.id.rlay_checksecurity_real_name));
        // The real-name row opens the web view with the page URL passed as the "url" extra, built
        // on StandIns.base.
        assertEquals(StandIns.base + "/web/realname.htm",
                host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        StandIns.app.account("lee@example.com").put("isIdentify", 1);
        host.back();
        SecuritySteps.waitForRequests(host);
        host.advance(3000);
        assertEquals("已认证", text(check, R.id.tv_checksecurity_real_name));
        // Score 70 before and 85 after means identification adds 15.
        assertEquals("85", text(check, R.id.tv_checksecurity_score));
    }
}
