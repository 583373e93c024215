/*
 * Checks how a push message for the logged-in account is handled. It is posted as one notification
 * and acknowledged once. The same message id sent again neither shows nor acks. The message is
 * relayed by broadcast to this app's package only. After the push switch in the settings is turned
 * off, a new message shows nothing and sends no ack. StandIns.push records the bindings and acks
 * that the assertions read.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.netease.epay.activities.SettingActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.PushServer;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void messageToBoundUserIsShownOnceAndAckedAndNotShownWithPushOff() throws Exception {
        PushServer push = StandIns.push;
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        host.waitUntil(() -> push.bound.containsKey("demo@example.com"), 20000);
        NotificationManager notifications =
                (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);

        // The message comes, is shown and acknowledged; the same message again is dropped.
        assertTrue(push.specify("demo@example.com", "m1", "到账通知", "您的账户收到100.00元"));
        // The ack is awaited as the sign that the app has finished with m1.
        host.waitUntil(() -> push.acks.size() == 1, 20000);
        // The repeat carries the same id m1; settle lets it be handled before the notifications
        // are counted.
        assertTrue(push.specify("demo@example.com", "m1", "到账通知", "您的账户收到100.00元"));
        host.settle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("到账通知", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的账户收到100.00元", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, push.acks.size());
        // The ack body is JSON whose msgIds field names the message acknowledged.
        assertEquals("m1", new JSONObject(push.acks.get(0)).getString("msgIds"));
        // The service hands the message on to this app's own receivers only.
        List<Intent> relayed = shadowOf(host.app()).getBroadcastIntents().stream()
                .filter(sent -> "wallet.example_G5".equals(sent.getAction())).collect(Collectors.toList());
        assertEquals(1, relayed.size());
        // The relay names this app's own package, so it reaches no other app's receivers.
        assertEquals(host.app().getPackageName(), relayed.get(0).getPackage());

        // The user turns the push switch off in the settings: the next message shows nothing.
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.text_btn_right));
        Steps.tap(host, host.top(SettingActivity.class).findViewById(R.id.check_select));
        assertTrue(push.specify("demo@example.com", "m2", "消费通知", "您的账户支出20.00元"));
        host.settle();
        // Still one notification and one ack: m2 was neither shown nor acknowledged.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(1, push.acks.size());
    }
}
