package com.netease.epay;

import static com.netease.epay.SecuritySteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.netease.epay.activities.AccountSecurityActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrLoginSwitchCodesTest {

    static final String TRY_LATER = "您已输错密码多次或帐户被冻结，请稍后再试";

    Host host = new Host();
    CheckBox qr;

    /** Turns the switch on with this login password; returns the toast the answer brought. */
    String switchOn(String password) throws Exception {
        ShadowToast.reset();
        touch(host, qr);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_validate)).setText(password);
        Steps.tap(host, dialog.findViewById(R.id.btn_dialog_validate_right));
        SecuritySteps.waitForRequests(host);
        return SecuritySteps.toast();
    }

    @Test
    public void eachServerCodeRevertsTheSwitchOrKeepsIt() throws Exception {
        Steps.logInToTabs(host, "lee@example.com", "lee5678");
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.rlay_myaccount_account_security));
        AccountSecurityActivity security = host.top(AccountSecurityActivity.class);
        JSONObject account = StandIns.app.account("lee@example.com");
        qr = (CheckBox) security.findViewById(R.id.cb_accoutsec_qrcode_login);
        // QR login is on; switching it off needs no password.
        assertTrue(qr.isChecked());
        touch(host, qr);
        host.waitUntil(() -> account.optInt("quickMarkLoginStatus") == 0, 10000);
        assertFalse(qr.isChecked());

        // 1054 (frozen since login) and 4014 (reported lost): try later, switch back off.
        account.put("accountStatus", 2);
        assertEquals(TRY_LATER, switchOn("lee5678"));
        assertFalse(qr.isChecked());
        account.put("accountStatus", 5);
        assertEquals(TRY_LATER, switchOn("lee5678"));
        assertFalse(qr.isChecked());

        // A wrong password shows the server's message; the third in a row (4015) says try later.
        account.put("accountStatus", 1).put("wrongLoginPasswords", 1);
        assertEquals("操作失败： 登录密码错误", switchOn("lee0000"));
        assertFalse(qr.isChecked());
        assertEquals(TRY_LATER, switchOn("lee0000"));
        assertFalse(qr.isChecked());

        // 4010 (already on, from elsewhere): no message, the switch stays on.
        account.put("quickMarkLoginStatus", 1);
        assertNull(switchOn("lee5678"));
        assertTrue(qr.isChecked());
    }
}
