/*
 * Follows where each start of the app leads across process restarts. The first launch shows the
 * tutorial and then login. A saved account with a drawn gesture opens the gesture unlock at the
 * next start, and one without a gesture opens the password check. Steps.restart returns a new
 * Host, so the local host must be replaced after each restart. filledDot reads the tutorial's
 * indicator by drawing it onto a Canvas that records only where the filled circle lands.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.account.CrashHandler;
import com.netease.epay.activities.CheckHandGestureActivity;
import com.netease.epay.activities.LoginActivity;
import com.netease.epay.activities.NewUserTutorialsActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.activities.ValidateLoginActivity;
import com.netease.epay.host.Host;
import com.netease.epay.views.NinePointLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @Test
    public void tutorialOnFirstStartThenEachStartGoesWhereTheSavedAccountLeads() {
        Host host = new Host();
        host.launch();
        // Launching also installs the app's CrashHandler as the default uncaught-exception
        // handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // First start: three pages, the dots follow the page, only the last page has the button.
        NewUserTutorialsActivity tutorial = host.top(NewUserTutorialsActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.view_pager);
        View dots = tutorial.findViewById(R.id.vpindicator_newuserguide);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // settle lets the pager and indicator react before the dot is read.
            host.settle();
            assertEquals(page, filledDot(dots));
        }
        // The button is looked for on the pager's last child; isShown confirms it is the page on
        // screen.
        View button = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.btn_continue);
        assertTrue(button.isShown());
        Steps.tap(host, button);
        // Two seconds of clock let the splash wait pass before the routing is checked.
        host.advance(2000);
        // No saved account: login.
        assertTrue(host.top() instanceof LoginActivity);

        // lee logs in and draws a gesture; the next start asks for it.
        Steps.typeLogin(host, "lee@example.com", "lee5678");
        // Login goes to the server, so the wait allows up to 20 seconds.
        SetHandGestureActivity set = host.waitFor(SetHandGestureActivity.class, 20000);
        NinePointLineView pad = set.findViewById(R.id.id_lock_gesture);
        Steps.draw(host, pad, 0, 1, 2, 5);
        // The same pattern drawn twice completes the setup, so the next start finds lee's gesture.
        Steps.draw(host, pad, 0, 1, 2, 5);
        host = Steps.restart(host);
        host.advance(2000);
        CheckHandGestureActivity unlock = host.top(CheckHandGestureActivity.class);
        // The unlock screen names the saved account.
        assertEquals("lee@example.com", text(unlock.findViewById(R.id.id_account_name)));

        // Another account, without a gesture: the next start asks for its password.
        unlock.findViewById(R.id.login_use_other_account)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.settle();
        Steps.typeLogin(host, "demo@example.com", "demo1234");
        // demo reaches gesture setup but draws nothing, so it is saved without a gesture.
        host.waitFor(SetHandGestureActivity.class, 20000);
        host = Steps.restart(host);
        host.advance(2000);
        ValidateLoginActivity validate = host.top(ValidateLoginActivity.class);
        assertEquals("demo@example.com", text(validate.findViewById(R.id.tv_vlogin_account)));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Which of the three dots the indicator draws filled (the others it draws as rings). */
    static int filledDot(View dots) {
        // A one-element array lets the anonymous Canvas hand its result out.
        float[] filledAt = new float[1];
        dots.draw(new Canvas() {
            // dx sums the translations, so a circle's x is measured from the view's left edge.
            float dx;

            @Override
            public void translate(float x, float y) {
                dx += x;
            }

            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                // Only a FILL paint counts, so rings are ignored; if several filled circles are
                // drawn, the last one wins.
                if (paint.getStyle() == Paint.Style.FILL) filledAt[0] = dx + x;
            }
        });
        // Width 300 and a filled x of 150 give round(0 / 55) + 1 = 1; x = 95 gives 0 and x = 205
        // gives 2.
        return Math.round((filledAt[0] - dots.getWidth() / 2f) / 55) + 1;
    }
}
