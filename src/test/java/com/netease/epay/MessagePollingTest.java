/*
 * Checks the polling of notices. At launch, and on each later alarm, the app fetches from
 * StandIns.poll the notices newer than the id stored under pollMsgId. It places them at the front
 * of PushMessageManager's pending list. Each stage adds one notice, triggers a poll, either by
 * advancing time or by sending AlarmReceiver a broadcast, and waits for the list to grow by one.
 * The stored id follows the newest notice, from 2 to 3 in this run.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.prefs.PrefsManager;
import com.common.push.AlarmReceiver;
import com.common.push.PushMessageManager;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;
import com.netease.epay.model.PaymentForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagePollingTest {

    @Test
    public void startAndAlarmPollTheNoticesNewerThanTheLastId() throws Exception {
        Host host = new Host();
        host.launch();
        // At start: the poll stand-in's two notices, newest first; the last id moves to 2.
        host.waitUntil(() -> kept().size() == 2, 20000);
        host.settle();
        // A notice's id is read through getName and its title through getPhone on PaymentForm.
        assertEquals("2", kept().get(0).getName());
        assertEquals("1", kept().get(1).getName());
        assertEquals("2", PrefsManager.getInstance().getString("pollMsgId"));

        // Its alarm, 5 s after the start, asks for what is newer than 2.
        StandIns.poll.addNotice("提现到账", "您的提现已到账。", "");
        // The notice is added before the 5000 ms pass, so the alarm's poll has something newer
        // than id 2 to fetch.
        host.advance(5000);
        host.waitUntil(() -> kept().size() == 3, 20000);
        assertEquals("3", kept().get(0).getName());
        assertEquals("提现到账", kept().get(0).getPhone());
        assertEquals("3", PrefsManager.getInstance().getString("pollMsgId"));

        // On a device with no mobile radio, connected to Wi-Fi, the alarm polls as well.
        ConnectivityManager cm = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile network and marking Wi-Fi connected checks that the poll does not
        // need a mobile connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StandIns.poll.addNotice("还款提醒", "本月账单待还。", "");
        // The broadcast reaches AlarmReceiver directly, without waiting for the next alarm time.
        host.app().sendBroadcast(new Intent(host.app(), AlarmReceiver.class));
        host.waitUntil(() -> kept().size() == 4, 20000);
        assertEquals("还款提醒", kept().get(0).getPhone());
    }

    @SuppressWarnings("unchecked")
    private static List<PaymentForm> kept() {
        List<PaymentForm> kept = PushMessageManager.getPendingMessages();
        // Before any poll the pending list can be null; an empty list lets the size checks inside
        // waitUntil run without throwing.
        return kept == null ? java.util.Collections.<PaymentForm>emptyList() : kept;
    }
}
