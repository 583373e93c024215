package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeActivationTest {

    @Test
    public void anAccountNotActivatedIsAskedToActivateAndNoUpdateIsOfferedWhenNoneIsNewer() {
        StandIns.app.setNewestVersion("2.0.2");
        // The home page's data fails to load: the stand-in can't answer it without banners.
        JSONObject seed = ReflectionHelpers.getField(StandIns.app, "seed");
        seed.remove("banners");
        Host host = new Host();
        Steps.logInToTabs(host, "new@example.com", "test1234");
        Steps.tab(host, 0);
        // The silent version check answers within moments: nothing newer, nothing shown.
        long answered = System.currentTimeMillis() + 2000;
        // The 5000 limit must exceed the 2000 waited for.
        host.waitUntil(() -> System.currentTimeMillis() > answered, 5000);
        StringBuilder shown = new StringBuilder();
        // Every popup still showing adds its hint; the single expected message means no update
        // popup was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.append(TabSteps.text(dialog.getWindow().getDecorView(), R.id.id_hint));
        }
        assertEquals("您的账户未激活，激活后可以使用更多功能。", shown.toString());
        // With no banners, a tap where they go opens nothing.
        HomePageTest.touch(host, Steps.tab(host, 0).findViewById(R.id.vp_homepage_banner), 100, 100);
        assertTrue(host.top() instanceof MainTabActivity);

        // The latest popup is the activation prompt.
        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn));
        TabSteps.opened(host, BaseWebViewActivity.class, "/web/activate.htm");
    }
}
