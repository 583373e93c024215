/*
 * With no gesture on record, four minutes away leaves the tabs showing. Six minutes away brings
 * ValidateLoginActivity, where the login password leads back to the tabs.
 */
package com.netease.epay;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.ValidateLoginActivity;
import com.netease.epay.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReLockTest {

    @Test
    public void backAfterMoreThanFiveMinutesAwayAsksForThePasswordWhereThereIsNoGesture() {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");

        // Four minutes away: nothing asked.
        host.home();
        // Four minutes stays under the five-minute limit.
        host.advance(4 * 60_000);
        host.reopen();
        assertTrue(host.top() instanceof MainTabActivity);

        // Six minutes away, no gesture on record: the password, then back to the tabs.
        host.home();
        // Past the limit, and with no gesture set, the password screen comes in its place.
        host.advance(6 * 60_000);
        host.reopen();
        ValidateLoginActivity validate = host.top(ValidateLoginActivity.class);
        ((EditText) validate.findViewById(R.id.et_vlogin_pwd)).setText("demo1234");
        Steps.tap(host, validate.findViewById(R.id.btn_vlogin_login));
        host.waitFor(MainTabActivity.class, 20000);
    }
}
