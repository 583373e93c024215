/*
 * Sets the gesture 0-1-2-5 after lee's first login, leaves the app for six minutes and reopens it.
 * The app then asks for the gesture in CheckHandGestureActivity, and the same pattern leads back
 * to the tabs.
 */
package com.netease.epay;

import com.netease.epay.activities.CheckHandGestureActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.host.Host;
import com.netease.epay.views.NinePointLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReLockGestureTest {

    @Test
    public void backAfterMoreThanFiveMinutesAwayAsksForTheGesture() {
        Host host = new Host();
        SetHandGestureActivity set = Steps.logIn(host, "lee@example.com", "lee5678");
        NinePointLineView pad = set.findViewById(R.id.id_lock_gesture);
        // Drawn twice: the first stroke sets the pattern, the second confirms it.
        Steps.draw(host, pad, 0, 1, 2, 5);
        Steps.draw(host, pad, 0, 1, 2, 5);
        host.waitFor(MainTabActivity.class, 10000);

        host.home();
        // Six minutes is past the five-minute limit, so the gesture is asked for.
        host.advance(6 * 60_000);
        host.reopen();
        CheckHandGestureActivity unlock = host.top(CheckHandGestureActivity.class);
        Steps.draw(host, unlock.findViewById(R.id.id_lock_gesture), 0, 1, 2, 5);
        host.waitFor(MainTabActivity.class, 20000);
    }
}
