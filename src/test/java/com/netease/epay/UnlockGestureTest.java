/*
 * Checks the gesture unlock at a cold start. demo logs in, sets 0-1-2-5, and the app restarts onto
 * the unlock screen straight after the splash. A wrong pattern must show the remaining-tries hint,
 * and the right one a toast and then the main tabs. lockedAtNextStart and relaunch are static
 * helpers that build this state.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.netease.epay.activities.CheckHandGestureActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.host.Host;
import com.netease.epay.views.NinePointLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnlockGestureTest {

    @Test
    public void wrongPatternCountsDownAndTheRightOneOpensTheTabs() {
        Host host = lockedAtNextStart();
        // The new host has recorded only the splash and the unlock screen, so nothing came between
        // them.
        assertEquals(Arrays.asList("SplashActivity", "CheckHandGestureActivity"), host.screens);
        CheckHandGestureActivity lock = host.top(CheckHandGestureActivity.class);
        assertEquals("demo@example.com", ((TextView) lock.findViewById(R.id.id_account_name)).getText().toString());
        NinePointLineView pad = lock.findViewById(R.id.id_lock_gesture);
        TextView hint = lock.findViewById(R.id.id_lock_account);

        // 0-3-6-7 differs from the saved 0-1-2-5, so one try is spent.
        Steps.draw(host, pad, 0, 3, 6, 7);
        assertTrue(hint.isShown());
        assertEquals("密码错误,还可以输入4次", hint.getText().toString());
        Steps.draw(host, pad, 0, 1, 2, 5);
        assertEquals("解锁成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        host.waitFor(MainTabActivity.class, 10000);
    }

    /** demo logs in for the first time and sets the gesture 0-1-2-5; the next start asks for it. */
    static Host lockedAtNextStart() {
        Host host = new Host();
        NinePointLineView pad = Steps.logIn(host, "demo@example.com", "demo1234").findViewById(R.id.id_lock_gesture);
        Steps.draw(host, pad, 0, 1, 2, 5);
        // The second drawing of the same pattern completes the setup before the restart.
        Steps.draw(host, pad, 0, 1, 2, 5);
        return relaunch(host);
    }

    static Host relaunch(Host host) {
        host = Steps.restart(host);
        // Two seconds of clock let the splash pass before the caller reads the top screen.
        host.advance(2000);
        return host;
    }
}
