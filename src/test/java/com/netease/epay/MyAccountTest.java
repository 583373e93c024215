/*
 * Tests the account tab, tab 3. It checks the default portrait and the four shown values, then
 * taps each row and hands the screen it should open to TabSteps.opened. Afterwards the balance is
 * raised at StandIns while a deposit page is open from the home tab. Returning to tab 3 must then
 * show the new balance, which proves the account is fetched again on return. The decor view taken
 * at the start is reused after the tab switches.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.netease.epay.activities.*;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    @Test
    public void showsTheAccountOpensEachRowAndFetchesTheAccountAgainAfterAChangeElsewhere() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        View account = Steps.tab(host, 3).getWindow().getDecorView();
        assertEquals(R.drawable.default_portrait_middle,
                shadowOf(((ImageView) account.findViewById(R.id.iv_myaccount_portrait)).getDrawable()).getCreatedFromResId());
        // texts joins the nickname, email, balance and card count with single spaces.
        assertEquals("小易 demo@example.com 1288.50元 3张", texts(account));

        int[] rows = {R.id.rlay_myaccount_account_info, R.id.rlay_myaccount_balance, R.id.rlay_myaccount_mybankcards,
                R.id.rlay_myaccount_zencai, R.id.rlay_myaccount_account_security, R.id.rlay_myaccount_msg_center,
                R.id.text_btn_right};
        Class<?>[] screens = {AccountDetailActivity.class, AccountBalanceActivity.class, CardListActivity.class,
                ZengcaiBalanceActivity.class, AccountSecurityActivity.class, MessageListActivity.class, SettingActivity.class};
        // rows[i] and screens[i] pair up by index; for example, the last row, text_btn_right, is
        // expected to open SettingActivity.
        for (int i = 0; i < rows.length; i++) {
            Steps.tap(host, account.findViewById(rows[i]));
            TabSteps.opened(host, screens[i], null);
        }

        // A deposit on the web page home's 充值 opens; back on this tab the account is fetched again.
        Steps.tap(host, Steps.tab(host, 0).findViewById(R.id.llay_homepage_deposite));
        // The balance changes at StandIns while the deposit page is up, so only a fresh fetch on
        // return can show 1388.50元.
        StandIns.app.account("demo@example.com").put("totalBalance", 1388.5);
        TabSteps.opened(host, BaseWebViewActivity.class, "/web/account.htm");
        Steps.tab(host, 3);
        // The new figure may arrive after the tab switch, so the check waits up to 10000 ms.
        host.waitUntil(() -> texts(account).contains("1388.50元"), 10000);
    }

    private static String texts(View account) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.tv_myaccount_nickname, R.id.tv_myaccount_email, R.id.tv_myaccount_balance_number,
                R.id.tv_myaccount_mybankcards_number}) {
            shown.append(shown.length() > 0 ? " " : "").append(TabSteps.text(account, id));
        }
        return shown.toString();
    }
}
