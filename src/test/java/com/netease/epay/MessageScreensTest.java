/*
 * Tests the message centre reached from tab 3. First it shows the empty state, then the list after
 * two notices are polled, then an opened notice marked as read. StandIns.poll is cleared once
 * before the test so that the empty state holds. The notices are then added and the poll alarm is
 * triggered by advancing time. The same messageCenter view is tapped again after going back, so
 * the list screen is built afresh with the pending notices.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.push.PushMessageManager;
import com.netease.epay.activities.MessageDetailActivity;
import com.netease.epay.activities.MessageListActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    @BeforeClass
    public static void pollStandInHoldsNoNoticesAtStart() {
        // start runs before poll is used on the next line, and clear leaves the list screen
        // nothing to show at first.
        StandIns.start();
        StandIns.poll.clear();
    }

    @Test
    public void listIsEmptyThenShowsThePolledNoticesAndOneOpensItsDetailAndIsMarkedRead() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        View messageCenter = Steps.tab(host, 3).findViewById(R.id.rlay_myaccount_msg_center);
        Steps.tap(host, messageCenter);
        MessageListActivity list = host.top(MessageListActivity.class);
        // With nothing polled, the empty text is visible and the list view is GONE.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_msglist_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.listview_message).getVisibility());
        host.back();

        // Two notices reach the poll stand-in; the app's poll alarm brings them in.
        StandIns.poll.addNotice("系统维护通知", "5月20日凌晨2点至4点系统维护。", "");
        StandIns.poll.addNotice("话费充值优惠", "本周手机充值享九八折。", "");
        // 5000 ms reaches the poll alarm; the wait then holds until both notices are pending.
        host.advance(5000);
        host.waitUntil(() -> PushMessageManager.getPendingMessages() != null
                && PushMessageManager.getPendingMessages().size() == 2, 20000);
        Steps.tap(host, messageCenter);
        ListView rows = (ListView) host.top(MessageListActivity.class).findViewById(R.id.listview_message);
        assertEquals(2, rows.getCount());
        // Row 0 holds the notice added last, since the list shows the newest first.
        assertEquals("话费充值优惠", ((TextView) rows.getChildAt(0).findViewById(R.id.id_message_title)).getText());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.id_unread_flag).getVisibility());

        // Opening the newest shows its detail; back on the list it reads as read.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        host.settle();
        MessageDetailActivity detail = host.top(MessageDetailActivity.class);
        assertEquals("话费充值优惠", ((TextView) detail.findViewById(R.id.id_message_title)).getText());
        LinearLayout body = (LinearLayout) detail.findViewById(R.id.id_message_body_container);
        // The notice text is expected in the last child of the body container.
        assertTrue(((TextView) body.getChildAt(body.getChildCount() - 1)).getText().toString().contains("本周手机充值享九八折。"));
        // One second passes on the detail screen before back, and row 0's unread flag is checked
        // afterwards.
        host.advance(1000);
        host.back();
        rows = (ListView) host.top(MessageListActivity.class).findViewById(R.id.listview_message);
        // The opened row's flag turns INVISIBLE rather than GONE, and row 1, never opened, keeps
        // its flag visible.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.id_unread_flag).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.id_unread_flag).getVisibility());
    }
}
