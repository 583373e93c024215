/*
 * Logs in to the four-tab main screen and switches through the tabs in the order 0, 1, 2, 3, 0.
 * After each switch it checks that only the selected tab shows its pressed icon and the selected
 * text colour, while the others keep their normal icon and colour. The test ends with two back
 * presses on the tabs. The first shows a toast and leaves exitStatus null. The second sets
 * exitStatus to 0 and leaves no activity.
 */
package com.netease.epay;

import static com.netease.epay.R.drawable.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.netease.epay.activities.HomePageActivity;
import com.netease.epay.activities.LifeServiceActivity;
import com.netease.epay.activities.MyAccountActivity;
import com.netease.epay.activities.OrderListActivity;
import com.netease.epay.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void fourTabsSwitchIconsAndColoursAndBackTwiceEndsTheProcess() {
        Host host = new Host();
        TabWidget tabs = Steps.logInToTabs(host, "demo@example.com", "demo1234").getTabWidget();
        String[] names = {"示例钱包", "生活服务", "交易管理", "我的账户"};
        Class<?>[] screens = {HomePageActivity.class, LifeServiceActivity.class, OrderListActivity.class, MyAccountActivity.class};
        int[] normal = {icon_epaytab_normal, icon_lifeservice_normal, icon_orderlist_normal, icon_myaccount_normal};
        int[] pressed = {icon_epaytab_press, icon_lifeservice_press, icon_orderlist_press, icon_myaccount_press};
        assertEquals(4, tabs.getTabCount());
        // Ending on 0 again checks the switch back from the last tab. When k is 0 no tap is made,
        // because tab 0 is already shown after login.
        int[] order = {0, 1, 2, 3, 0};
        for (int k = 0; k < order.length; k++) {
            int on = order[k];
            if (k > 0) assertEquals(screens[on], Steps.tab(host, on).getClass());
            for (int i = 0; i < 4; i++) {
                TextView name = tabs.getChildTabViewAt(i).findViewById(R.id.tv_maintab_item_name);
                ImageView icon = tabs.getChildTabViewAt(i).findViewById(R.id.iv_maintab_item_icon);
                assertEquals(names[i], name.getText().toString());
                // Colours are compared as full ARGB ints, so the FF alpha byte has to match as
                // well.
                assertEquals(i == on ? 0xFFF44336 : 0xFF7A7E83, name.getCurrentTextColor());
                // getCreatedFromResId names the drawable the icon was built from; for example,
                // with on = 2, tab 2 must show pressed[2] and tab 0 must show normal[0].
                assertEquals(i == on ? pressed[i] : normal[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }

        host.back();
        assertEquals("再按一次退出示例钱包", TabSteps.toast());
        assertNull(host.exitStatus);
        host.back();
        assertEquals(Integer.valueOf(0), host.exitStatus);
        assertNull(host.top());
    }
}
