package com.netease.epay;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivationTest {

    @Test
    public void anAccountNotActivatedIsAskedToActivateAndNoUpdateIsOfferedWhenNoneIsNewer() {
        StandIns.app.setNewestVersion("2.0.2");
        Host host = new Host();
        Steps.logInToTabs(host, "new@example.com", "test1234");
        Steps.tab(host, 0);
        // The silent version check answers within moments: nothing newer, nothing shown.
        long answered = System.currentTimeMillis() + 2000;
        host.waitUntil(() -> System.currentTimeMillis() > answered, 5000);
        StringBuilder shown = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.append(TabSteps.text(dialog.getWindow().getDecorView(), R.id.id_hint));
        }
        assertEquals("您的账户未激活，激活后可以使用更多功能。", shown.toString());

        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn));
        TabSteps.opened(host, BaseWebViewActivity.class, "/web/activate.htm");
    }
}
