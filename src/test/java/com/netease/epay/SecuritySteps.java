package com.netease.epay;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.async.BackgroundTask;
import com.netease.epay.host.Host;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/** What the card, security and account detail tests share: reading the screen and touching it. */
final class SecuritySteps {

    /** The text of a view of a row, a screen or a dialog. */
    static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The text of the latest toast, plain or with the app's own text view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app's requests (BackgroundTask's pool) have all answered, then lets the app act on them. */
    static void waitForRequests(Host host) throws Exception {
        Field field = BackgroundTask.class.getDeclaredField("threadPool");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        host.waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 10000);
        host.settle();
    }

    /** A finger's tap: down and up on the view, through its touch listener, then the app acts. */
    static void touch(Host host, View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        host.settle();
    }
}
