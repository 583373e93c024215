/*
 * Tests the login screen's account history across restarts. Each restart goes through otherAccount
 * to reach the login screen, and history opens the history drop-down and reads the names in its
 * popup list. The test logs in two accounts, picks one from the history, and then deletes it.
 * Which screen follows each login, gesture setup or the tabs, shows whether the app treats the
 * account as new on this device. Steps.restart returns the host that later steps must use, so the
 * variable is reassigned after every restart.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.epay.activities.LoginActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginHistoryTest {

    @Test
    public void historyListsTheAccountsLoggedInAndADeletedOneCountsAsNewAgain() {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        host = otherAccount(Steps.restart(host));
        assertEquals(Arrays.asList("demo@example.com"), history(host));
        Steps.typeLogin(host, "new@example.com", "test1234");
        // A first login on this device lands on gesture setup; tapping the right-hand text button
        // and then the right button of the dialog it raises leads on to the tabs.
        host.waitFor(SetHandGestureActivity.class, 20000).findViewById(R.id.text_btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn).performClick();
        host.waitFor(MainTabActivity.class, 10000);

        // Newest first; demo, picked from the history, is known here: straight to the tabs.
        host = otherAccount(Steps.restart(host));
        assertEquals(Arrays.asList("new@example.com", "demo@example.com"), history(host));
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Position 1 picks demo, because the list is newest first, as asserted on the line above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ((EditText) host.top().findViewById(R.id.et_login_pwd)).setText("demo1234");
        Steps.tap(host, host.top().findViewById(R.id.btn_login_login));
        host.waitFor(MainTabActivity.class, 20000);

        // Deleted from the history, demo is new to this device again: gesture setup.
        host = otherAccount(Steps.restart(host));
        // The drop-down is opened only so that its popup list exists to act on; the returned names
        // are not used here.
        history(host);
        list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Row 0 is demo, the latest login, so deleting it leaves only new in the list asserted
        // next.
        Steps.tap(host, list.getChildAt(0).findViewById(R.id.iv_login_popup_delete_history_name));
        assertEquals(Arrays.asList("new@example.com"), history(host));
        Steps.typeLogin(host, "demo@example.com", "demo1234");
        host.waitFor(SetHandGestureActivity.class, 20000);
    }

    /** From the password check of the next start, "another account" opens the login screen. */
    static Host otherAccount(Host host) {
        // Lets 2000 ms pass on the host so the start-up password check is on top before its
        // other-account link is looked up and tapped.
        host.advance(2000);
        Steps.tap(host, host.top().findViewById(R.id.tv_vlogin_another_account));
        return host;
    }

    /** Taps the history button; returns the names the drop-down lists. */
    static List<String> history(Host host) {
        Steps.tap(host, host.top(LoginActivity.class).findViewById(R.id.iv_login_show_history_accounts));
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        List<String> names = new ArrayList<>();
        // Only the rows the list has laid out as children are read, so the result holds the names
        // on screen rather than the adapter's full count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.tv_login_popup_history_name)).getText().toString());
        }
        return names;
    }
}
