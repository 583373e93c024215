/*
 * Drives logout from the account detail screen. It checks that logout clears the account info,
 * account id, login object and token, that the login screen is on top, and that a restarted app
 * opens on login. The phone fields are emptied at StandIns before login, so the detail screen's
 * phone row opens a popup. That popup is closed before the logout button is used.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.common.prefs.PrefsManager;
import com.netease.account.AccountManager;
import com.netease.epay.activities.AccountDetailActivity;
import com.netease.epay.activities.LoginActivity;
import com.netease.epay.context.AppState;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutClearsTheAccountAndSessionShowsLoginAndTheNextStartGoesToLogin() throws Exception {
        Host host = new Host();
        StandIns.start();
        // With both phone fields empty, the cellphone row tapped below opens the popup that the
        // test backs out of.
        StandIns.app.account("demo@example.com").put("bindPhone", "").put("boundCellPhone", "");
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.rlay_myaccount_account_info));
        AccountDetailActivity detail = host.top(AccountDetailActivity.class);

        // No phone bound: the phone row's popup, which the user cancels with back.
        Steps.tap(host, detail.findViewById(R.id.rlay_accountdetail_cellphone));
        // Back closes the popup so the detail screen is on top again when the logout button is
        // tapped.
        ShadowDialog.getLatestDialog().onBackPressed();
        host.settle();

        // 安全退出 asks with its own text; 确定 logs out.
        Steps.tap(host, detail.findViewById(R.id.btn_accountdetail_logout));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("您确定要退出当前账户吗？", ((TextView) popup.findViewById(R.id.id_hint)).getText().toString());
        Steps.tap(host, popup.findViewById(R.id.id_right_btn));
        // The confirm button's tap is enough to end on the login screen, with no wait in between.
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(AppState.getAccountInfo());
        assertEquals("", PrefsManager.getInstance().getString("accountId"));
        assertEquals("", PrefsManager.getInstance().getString("login.obj"));
        assertEquals("", AccountManager.getInstance().getToken());

        // Two backs on the login screen leave the app: the tab screens finish, and with them their tab host.
        host.back();
        host.back();
        // A null top means no activity is left on the host.
        assertNull(host.top());

        host = Steps.restart(host);
        // With the login object cleared, the restarted app shows the login screen once 2000 ms
        // have passed.
        host.advance(2000);
        assertTrue(host.top() instanceof LoginActivity);
    }
}
