package com.netease.epay;

import static com.netease.epay.TabSteps.opened;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.common.zxing.CaptureActivity;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.PrepayActivity;
import com.netease.epay.activities.ValidateLoginActivity;
import com.netease.epay.activities.ZengcaiBalanceActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void bannersServicesAndButtonsOpenTheirLinksAndTheNextStartShowsTheKeptPage() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        View home = Steps.tab(host, 0).getWindow().getDecorView();
        // The silent version check offers the stand-in's newest version.
        assertEquals("发现新版本：2.1.0\n1.  新增扫码登录\n2.  手机充值支持更多号段\n3.  修复已知问题", TabSteps.dialog());
        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn));

        View pager = home.findViewById(R.id.vp_homepage_banner);
        View dots = home.findViewById(R.id.vpindicator_homepage_banners);
        // The indicator reads its private count field: two banners.
        assertEquals(2, (int) ReflectionHelpers.getField(dots, "count"));
        // A tap on the first banner opens the prepay screen.
        touch(host, pager, 100, 100);
        opened(host, PrepayActivity.class, null);
        // Dragging from x 250 to 50 swipes to the second banner, so the indicator moves to
        // position 1.
        touch(host, pager, 250, 50);
        assertEquals(1, (int) ReflectionHelpers.getField(dots, "currentPosition"));
        touch(host, pager, 100, 100);
        opened(host, BaseWebViewActivity.class, "/web/activity.htm");

        ListView services = home.findViewById(R.id.lv_homepage_items);
        assertEquals("扫一扫 手机充值 增财宝 信用卡还款", names(services));
        // Position 2 is 增财宝.
        services.performItemClick(services.getChildAt(2), 2, 2);
        opened(host, ZengcaiBalanceActivity.class, null);
        services.performItemClick(services.getChildAt(3), 3, 3);
        opened(host, BaseWebViewActivity.class, "/web/creditcard.htm");
        Steps.tap(host, home.findViewById(R.id.llay_homepage_deposite));
        opened(host, BaseWebViewActivity.class, "/web/account.htm");
        Steps.tap(host, home.findViewById(R.id.llay_homepage_encash));
        opened(host, BaseWebViewActivity.class, "/web/secondary.htm");
        Steps.tap(host, home.findViewById(R.id.btn_right));
        opened(host, CaptureActivity.class, null);

        // The server renames a service and drops its banners; the next start shows the kept page,
        // then reloads it.
        StandIns.app.owned("indexServices", null).get(0).put("serviceName", "扫码");
        ReflectionHelpers.<JSONObject>getField(StandIns.app, "seed").put("banners", new JSONArray());
        host.back();
        host.back();
        // Two backs leave the app; launch starts it again, and after 2000 it shows login
        // validation.
        host.launch();
        host.advance(2000);
        ValidateLoginActivity validate = host.top(ValidateLoginActivity.class);
        ((EditText) validate.findViewById(R.id.et_vlogin_pwd)).setText("demo1234");
        Steps.tap(host, validate.findViewById(R.id.btn_vlogin_login));
        host.waitFor(MainTabActivity.class, 10000);
        ListView kept = Steps.tab(host, 0).findViewById(R.id.lv_homepage_items);
        // Right after login the stored names show, not the renamed ones.
        assertEquals("扫一扫 手机充值 增财宝 信用卡还款", names(kept));
        // The reload comes later, so the clock is moved 15000 before waiting for the new name.
        host.advance(15000);
        host.waitUntil(() -> names(kept).startsWith("扫码 "), 10000);
        View keptHome = Steps.tab(host, 0).getWindow().getDecorView();
        assertEquals(0, ((ViewPager) keptHome.findViewById(R.id.vp_homepage_banner)).getAdapter().getCount());
        // One dot is left, centred again once the count changed.
        View keptDots = keptHome.findViewById(R.id.vpindicator_homepage_banners);
        host.advance(100);
        // The dot's startX must be (width − 55) / 2; for a width of 1080 that is 1025 / 2 = 512
        // with integer division.
        assertEquals((keptDots.getWidth() - 55) / 2, (int) ReflectionHelpers.getField(keptDots, "startX"));
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? " " : "").append(TabSteps.text(list.getChildAt(i), R.id.tv_homepage_item_name));
        }
        return names.toString();
    }

    /** A finger down at fromX, moved to toX and lifted: a tap when they are the same, else a swipe. */
    static void touch(Host host, View view, float fromX, float toX) {
        // Events use uptime so they are consistent with the pager's clock. For 250 to 50, the
        // moves go through x 210, 170, 130, 90 and 50, 10 apart in time, and the up comes at t +
        // 60.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 50, 0));
        // Advancing 1000 lets any scroll or screen start finish.
        host.advance(1000);
    }
}
