/*
 * Walks the gesture lock screen's exits other than the right pattern, on one host that is
 * relaunched between steps. "Other account" and "forgot" must both log out to the login screen;
 * loggedInAgainAndRelaunched logs back in and relaunches to restore the lock screen before the
 * next step. Five wrong patterns must lead to login validation and remove the saved record, and
 * the count of tries survives a relaunch. After gestures are set again, the lockout popup is
 * backed out of and the right pattern drawn; the tabs must open, yet gesture unlock must stay off
 * at the next start. The helpers check logout and confirm popups, and send raw touches.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.common.crypto.ObjectStore;
import com.netease.epay.activities.CheckHandGestureActivity;
import com.netease.epay.activities.LoginActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.activities.ValidateLoginActivity;
import com.netease.epay.context.AppState;
import com.netease.epay.host.Host;
import com.netease.epay.views.NinePointLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lock screen's ways out other than the right pattern. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockoutTest {

    @Test
    public void otherAccountAndForgotOpenLoginAndFiveWrongOpenValidateLoginEvenAfterBackAndTheRightGesture() {
        Host host = UnlockGestureTest.lockedAtNextStart();
        // Sends raw touch events rather than Steps.tap, since this text acts on touch.
        touch(host, host.top().findViewById(R.id.login_use_other_account));
        assertLoggedOut(host);

        host = loggedInAgainAndRelaunched(host);
        touch(host, host.top().findViewById(R.id.lock_forget_psd));
        confirm(host, "忘记手势密码，需要重新登录。");
        assertLoggedOut(host);

        host = loggedInAgainAndRelaunched(host);
        // Pattern 0, 3, 6, 7 is a wrong one throughout the test.
        Steps.draw(host, host.top().findViewById(R.id.id_lock_gesture), 0, 3, 6, 7);
        // The tries left outlast the lock screen: opened again, it goes on counting down.
        host = UnlockGestureTest.relaunch(host);
        NinePointLineView pad = host.top().findViewById(R.id.id_lock_gesture);
        TextView hint = host.top().findViewById(R.id.id_lock_account);
        assertEquals("密码错误,还可以输入4次", hint.getText().toString());
        // Wrong tries 2, 3 and 4 leave 3, 2 and 1.
        for (int left = 3; left > 0; left--) {
            Steps.draw(host, pad, 0, 3, 6, 7);
            assertEquals("密码错误,还可以输入" + left + "次", hint.getText().toString());
        }
        // The fifth wrong try brings the lockout popup.
        Steps.draw(host, pad, 0, 3, 6, 7);
        confirm(host, "您已连续5次输错手势,手势解锁已关闭,请重新登录。");
        assertTrue(host.top() instanceof ValidateLoginActivity);
        // Confirming the lockout removes demo's stored record.
        assertNull(ObjectStore.findRecord("demo@example.com"));

        // Back on the lockout dialog, then the right gesture: the tabs open, and gesture unlock
        // stays closed at the next start.
        Steps.tap(host, host.top().findViewById(R.id.tv_vlogin_another_account));
        Steps.typeLogin(host, "demo@example.com", "demo1234");
        // Setting a gesture needs the pattern drawn twice, entered and then confirmed.
        pad = host.waitFor(SetHandGestureActivity.class, 20000).findViewById(R.id.id_lock_gesture);
        Steps.draw(host, pad, 0, 1, 2, 5);
        Steps.draw(host, pad, 0, 1, 2, 5);
        host = UnlockGestureTest.relaunch(host);
        pad = host.top(CheckHandGestureActivity.class).findViewById(R.id.id_lock_gesture);
        // Five wrong draws raise the lockout popup again; this time it is dismissed with back
        // instead of confirmed.
        for (int i = 0; i < 5; i++) {
            Steps.draw(host, pad, 0, 3, 6, 7);
        }
        ShadowDialog.getLatestDialog().onBackPressed();
        host.settle();
        Steps.draw(host, pad, 0, 1, 2, 5);
        host.waitFor(MainTabActivity.class, 10000);
        host = UnlockGestureTest.relaunch(host);
        // Even though the right pattern opened the tabs, the next start goes to login validation
        // rather than the gesture check.
        assertTrue(host.top() instanceof ValidateLoginActivity);
    }

    /**
     * Logs in, waits for the tabs, relaunches and requires the gesture check screen, returning the
     * new host for the next step.
     */
    static Host loggedInAgainAndRelaunched(Host host) {
        Steps.typeLogin(host, "demo@example.com", "demo1234");
        host.waitFor(MainTabActivity.class, 10000);
        host = UnlockGestureTest.relaunch(host);
        assertTrue(host.top() instanceof CheckHandGestureActivity);
        return host;
    }

    /**
     * Logged out means the login screen is on top and no account info is held.
     */
    static void assertLoggedOut(Host host) {
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(AppState.getAccountInfo());
    }

    /**
     * Checks the latest popup's message, then taps its right button.
     */
    static void confirm(Host host, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.id_hint)).getText().toString());
        Steps.tap(host, dialog.findViewById(R.id.id_right_btn));
    }

    /** A finger's tap on a text that acts on touch. */
    static void touch(Host host, View view) {
        // A down then an up at the view's centre, both with time 0.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
        host.settle();
    }
}
