/*
 * Walks through setting a gesture after demo's first login. Cancelling the skip dialog keeps the
 * screen. Strokes of fewer than four dots are rejected, and so is a confirmation that differs. A
 * matching confirmation opens the tabs with a success toast and stores the pattern in ObjectStore
 * under the account. The helper places a stroke by computing dot centres from the dot bitmap and
 * the pad's size, and counts the lines the pad draws.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.common.crypto.ObjectStore;
import com.netease.epay.activities.MainTabActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.host.Host;
import com.netease.epay.views.NinePointLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetGestureTest {

    @Test
    public void gestureSetAfterFirstLoginIsKeptAndOpensTheTabs() {
        Host host = new Host();
        SetHandGestureActivity set = Steps.logIn(host, "demo@example.com", "demo1234");
        NinePointLineView pad = set.findViewById(R.id.id_lock_gesture);
        TextView hint = set.findViewById(R.id.lock_hint_textview);

        Steps.tap(host, set.findViewById(R.id.text_btn_right));
        Dialog skip = ShadowDialog.getLatestDialog();
        assertEquals("手势密码可以保护您的账户，您确定要跳过吗？", ((TextView) skip.findViewById(R.id.id_hint)).getText().toString());
        // The left button cancels the skip, so the dialog closes and the set screen stays on top.
        Steps.tap(host, skip.findViewById(R.id.id_left_btn));
        assertFalse(skip.isShowing());
        assertSame(set, host.top());

        Steps.draw(host, pad, 0, 1, 2);
        assertEquals("最少连接4个点,请重新输入", hint.getText().toString());
        // A stroke begun between dots still joins those it crosses: 4 to 5, 5 to 8, and the finger's line.
        assertEquals(3, linesOfAStrokeFromAGap(host, pad, 4, 5, 8));
        assertEquals("最少连接4个点,请重新输入", hint.getText().toString());
        Steps.draw(host, pad, 0, 1, 2, 5);
        assertEquals("请再次绘制", hint.getText().toString());
        Steps.draw(host, pad, 0, 1, 2, 4);
        assertEquals("与上一次绘制不一致,请重新绘制", hint.getText().toString());
        assertEquals(View.VISIBLE, set.findViewById(R.id.lock_reset_hint_layout).getVisibility());
        Steps.draw(host, pad, 0, 1, 2, 5);

        assertNotNull(host.top(MainTabActivity.class));
        assertEquals("设置成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The record holds the dot indexes as digits in stroke order: 0, 1, 2, 5 gives "0125".
        assertEquals("0125", ObjectStore.findRecord("demo@example.com").getValue());
    }

    /** Down between dots 0, 1, 3 and 4, onto the dots, then the lines drawn before the finger lifts. */
    private static int linesOfAStrokeFromAGap(Host host, NinePointLineView pad, int... dots) {
        // The dots are copies of this bitmap in a 3 by 3 grid, inside a square as tall as the pad
        // and centred across its width.
        int lock = BitmapFactory.decodeResource(pad.getResources(), R.drawable.lock).getWidth();
        // The height left after three dots is split into two gaps. For a 600-pixel pad and
        // 100-pixel dots that is (600 − 300) / 2 = 150.
        int gap = (pad.getHeight() - 3 * lock) / 2;
        // The grid's left edge: half the width the pad has beyond its height.
        int left = (pad.getWidth() - pad.getHeight()) / 2;
        long down = SystemClock.uptimeMillis();
        // Midway across the gap between the first two columns and rows, touching none of dots 0,
        // 1, 3 and 4; with the numbers above that is left + 175, 175.
        float x = left + lock + gap / 2f;
        float y = lock + gap / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dot : dots) {
            // Dot centre: column dot % 3, row dot / 3. Dot 5 is column 2, row 1, so left + 2 × 250
            // + 50 = left + 550 across and 250 + 50 = 300 down.
            x = left + (lock + gap) * (dot % 3) + lock / 2f;
            y = (lock + gap) * (dot / 3) + lock / 2f;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The pad is drawn before ACTION_UP, so the count below is of the lines drawn for the live
        // stroke.
        Canvas canvas = new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888));
        pad.draw(canvas);
        pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets the app handle the finished stroke, so the hint checked next has been updated.
        host.advance(50);
        // The number of drawLine calls recorded on that canvas.
        return Shadows.shadowOf(canvas).getLinePaintHistoryCount();
    }
}
