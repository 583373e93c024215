/*
 * Checks the life services tab: its grid shows five services in order, each with its corner mark
 * or none, and a tapped item opens its target. An item's mark is compared through the resource id
 * the drawable was created from, with 0 standing for no mark.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.PrepayActivity;
import com.netease.epay.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifeServicesTest {

    @Test
    public void theGridShowsTheServicesWithTheirMarksAndAnItemOpensItsLink() {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        GridView grid = Steps.tab(host, 1).findViewById(R.id.gv_lifeservice_applist);
        // Items load after the tab opens, so the test waits for all five.
        host.waitUntil(() -> grid.getChildCount() == 5, 10000);
        String[] names = {"水电煤", "彩票", "电影票", "手机充值", "游戏点卡"};
        // Zeros mean an item has no mark.
        int[] marks = {R.drawable.icon_corner_hot, R.drawable.icon_corner_new, 0, 0, 0};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], TabSteps.text(grid.getChildAt(i), R.id.tv_name_item_lifeservice));
            ImageView mark = grid.getChildAt(i).findViewById(R.id.iv_item_lifeservice_flag);
            // No mark: an image without a bitmap, which shows nothing.
            boolean none = mark.getDrawable().getIntrinsicWidth() < 0;
            assertEquals(marks[i], none ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId());
        }

        // Item 1 is 彩票 and opens the lottery page; item 3, 手机充值, opens the prepay screen.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        TabSteps.opened(host, BaseWebViewActivity.class, "/web/lottery.htm");
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        TabSteps.opened(host, PrepayActivity.class, null);
    }
}
