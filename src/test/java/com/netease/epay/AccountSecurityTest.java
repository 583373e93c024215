/*
 * Exercises the account security screen of a logged-in account. Micro-pay starts on with its
 * limits from the server, is closed after a confirmation dialog and reopened through a web page.
 * QR login is turned on once the login password is typed into a dialog, and the check and password
 * rows each open their own screen. The JSON object from StandIns.app.account is read after each
 * change to check the server side, and is edited to play the web page's part before going back.
 */
package com.netease.epay;

import static com.netease.epay.SecuritySteps.text;
import static com.netease.epay.SecuritySteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.netease.epay.activities.AccountSecurityActivity;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.CheckSecurityActivity;
import com.netease.epay.activities.PasswordManagerActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    @Test
    public void microPayClosesAndOpensQrLoginTurnsOnWithTheLoginPasswordAndRowsOpen() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.rlay_myaccount_account_security));
        AccountSecurityActivity security = host.top(AccountSecurityActivity.class);
        JSONObject account = StandIns.app.account("demo@example.com");
        CheckBox microPay = (CheckBox) security.findViewById(R.id.cb_accoutsec_micropay);
        View limits = security.findViewById(R.id.rlay_accountsec_micropay_desp_on);

        // Micro-pay is on, with its limits from the server.
        host.waitUntil(() -> "单笔限额200元".equals(text(security, R.id.tv_accoutnsec_micro_pay1)), 10000);
        assertEquals("每日限额1000元", text(security, R.id.tv_accoutnsec_micro_pay2));
        assertTrue(microPay.isChecked());

        // Closing asks first, then the server closes it.
        touch(host, microPay);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您可以关闭小额免密码支付，关闭后在支付时将必须输入支付密码和密保。", text(ask, R.id.id_hint));
        // The box stays checked while the dialog is open; only the right button goes on to clear
        // it.
        assertTrue(microPay.isChecked());
        Steps.tap(host, ask.findViewById(R.id.id_right_btn));
        host.waitUntil(() -> !microPay.isChecked(), 10000);
        // The stored microPayStatus must read "0" as well, and the limits row must be hidden.
        assertEquals("0", account.getString("microPayStatus"));
        assertEquals(View.GONE, limits.getVisibility());

        // Opening goes to its web page; opened there, the screen shows it on when back.
        touch(host, microPay);
        assertEquals(StandIns.base + "/web/micropay.htm",
                host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        // microPayStatus is set to "1" while the web page is open, so the limits row and the
        // checked box after returning prove the status was reloaded.
        account.put("microPayStatus", "1");
        host.back();
        host.waitUntil(() -> limits.getVisibility() == View.VISIBLE, 10000);
        assertTrue(microPay.isChecked());

        // QR login asks for the login password and turns on at the server.
        CheckBox qr = (CheckBox) security.findViewById(R.id.cb_accoutsec_qrcode_login);
        touch(host, qr);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_dialog_validate)).setText("demo1234");
        Steps.tap(host, password.findViewById(R.id.btn_dialog_validate_right));
        // optInt returns 0 while quickMarkLoginStatus is absent, so the wait lasts until the
        // stored value is actually 1.
        host.waitUntil(() -> account.optInt("quickMarkLoginStatus") == 1, 10000);
        assertTrue(qr.isChecked());

        // The rows open the security check and the password manager.
        Steps.tap(host, security.findViewById(R.id.rlay_accountsec_check));
        assertTrue(host.top() instanceof CheckSecurityActivity);
        // Going back before the next tap brings the security screen to the top again, so the
        // password row can be tapped.
        host.back();
        Steps.tap(host, security.findViewById(R.id.rlay_accountsec_pwd));
        assertTrue(host.top() instanceof PasswordManagerActivity);
    }
}
