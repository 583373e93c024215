package com.netease.epay;

import static org.junit.Assert.assertEquals;

import com.netease.epay.host.Host;
import com.netease.epay.host.PushServer;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushHeartbeatReconnectTest {

    @Test
    public void pingAlarmGetsPongAndALostServerIsReconnectedAfterBackOff() throws Exception {
        PushServer push = StandIns.push;
        Host host = new Host();
        host.launch();
        host.waitUntil(() -> push.count("/register") == 1, 20000);

        // The heartbeat alarm, 60 s on, sends ping; the pong cancels the 20 s timeout alarm.
        host.advance(60_000);
        host.waitUntil(() -> push.count("ping") == 1
                && !host.services.alarmSet("com.netease.pomelo.heartbeat.timeout_G5"), 20000);
        host.advance(25_000);
        assertEquals(1, push.connects);

        // The server goes away and comes back: the first retry waits 15 to 30 s, then reconnect2.
        push.stop();
        host.waitUntil(() -> host.services.alarmSet("com.netease.pomelo.reconnect_G5"), 20000);
        push.start();
        host.advance(14_000);
        assertEquals(1, push.connects);
        host.advance(16_000);
        host.waitUntil(() -> push.connects == 2 && push.count("reconnect2") == 2, 20000);
    }
}
