package com.netease.epay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.netease.epay.activities.LoginActivity;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.NewUserTutorialsActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.context.AppState;
import com.netease.epay.host.Host;
import com.netease.epay.views.NinePointLineView;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the way to a job, through the app's own screens. */
public final class Steps {

    /** First start: pages through the tutorial, taps its button, and waits out the splash. */
    public static LoginActivity startToLogin(Host host) {
        host.launch();
        ViewPager pager = (ViewPager) host.top(NewUserTutorialsActivity.class).findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        host.settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_continue);
            if (button.isShown()) button.performClick();
        }
        host.advance(2000);
        return host.top(LoginActivity.class);
    }

    /** Types the account and password on the login screen and taps 登录. */
    public static void typeLogin(Host host, String account, String password) {
        LoginActivity login = host.top(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        host.settle();
    }

    /** First start and first login on this device: ends on the gesture setup the app asks for. */
    public static SetHandGestureActivity logIn(Host host, String account, String password) {
        startToLogin(host);
        typeLogin(host, account, password);
        return host.waitFor(SetHandGestureActivity.class, 20000);
    }

    /** Logs in and skips the gesture setup: ends on the main tabs. */
    public static MainTabActivity logInToTabs(Host host, String account, String password) {
        logIn(host, account, password);
        host.top().findViewById(R.id.text_btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn).performClick();
        return host.waitFor(MainTabActivity.class, 10000);
    }

    /**
     * The app's process ends and a new one starts over the same prefs and files: the screens
     * finish, what the process held in memory (AppState) is gone, the application's onCreate runs
     * again and the launcher starts the app. Returns the new start's host.
     */
    public static Host restart(Host host) {
        while (host.top() != null) {
            host.top().finish();
            host.settle();
        }
        host.app().onTerminate();
        AppState.setAccountInfo(null);
        AppState.foreground = true;
        AppState.setLastBackgroundTime(0);
        host.app().onCreate();
        Host next = new Host();
        next.launch();
        return next;
    }

    /** Taps tab 0 首页, 1 生活服务, 2 交易管理 or 3 我的账户; returns the screen it shows. */
    public static Activity tab(Host host, int index) {
        TabActivity tabs = host.top(MainTabActivity.class);
        shadowOf(tabs.getTabHost().getTabWidget().getChildTabViewAt(index)).checkedPerformClick();
        host.settle();
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps a view of the screen shown, then lets the app act on it. */
    public static void tap(Host host, View view) {
        shadowOf(view).checkedPerformClick();
        host.settle();
    }

    /**
     * Draws a pattern on the nine dots (0-8, row by row) as a finger does: down on the first dot's
     * centre, through the others' centres, up on the last. The grid is three lock images with
     * equal gaps, centred across the view's width.
     */
    public static void draw(Host host, NinePointLineView view, int... dots) {
        int lock = BitmapFactory.decodeResource(view.getResources(), R.drawable.lock).getWidth();
        int gap = (view.getHeight() - 3 * lock) / 2;
        int left = (view.getWidth() - view.getHeight()) / 2;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < dots.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    left + (lock + gap) * (dot % 3) + lock / 2f, (lock + gap) * (dot / 3) + lock / 2f, 0));
            host.advance(50);
        }
    }
}
