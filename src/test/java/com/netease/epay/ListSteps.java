package com.netease.epay;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.epay.host.Host;

/** A finger on the pull-to-refresh lists of the balance and order jobs. */
final class ListSteps {

    /** Drags a finger over the view from one height to another (parts of its height), lifts it, lets it settle. */
    static void drag(Host host, View view, float from, float to) {
        float fromY = view.getHeight() * from;
        float toY = view.getHeight() * to;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            host.advance(20);
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        host.advance(20);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, toY, 0));
        host.advance(2000);
    }

    /** Swipes up until the last row shows, then waits for the rows to reach the count. */
    static void scrollToEnd(Host host, PullToRefreshListView pull, int count) {
        ListView rows = rows(pull);
        for (int i = 0; i < 10 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            drag(host, pull, 0.9f, 0.1f);
        }
        host.waitUntil(() -> rows.getCount() == count, 10000);
    }

    /** Pulls the list down from its top and waits until the rows reach the count. */
    static void pullDown(Host host, PullToRefreshListView pull, int count) {
        ListView rows = rows(pull);
        for (int i = 0; i < 10 && (rows.getFirstVisiblePosition() > 0 || rows.getChildCount() > 0 && rows.getChildAt(0).getTop() < 0); i++) {
            drag(host, pull, 0.1f, 0.9f);
        }
        drag(host, pull, 0.1f, 0.9f);
        host.waitUntil(() -> rows.getCount() == count && !pull.isRefreshing(), 10000);
    }

    static ListView rows(PullToRefreshListView pull) {
        return (ListView) pull.getRefreshableView();
    }

    /** The text of a view in the list's row at this position (scrolled into view first). */
    static String text(Host host, ListView rows, int position, int id) {
        rows.setSelection(position);
        host.settle();
        return ((TextView) rows.getChildAt(position - rows.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    /** Taps the row at this position, as the list reports a tap on it. */
    static void tapRow(Host host, ListView rows, int position) {
        rows.setSelection(position);
        host.settle();
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position,
                rows.getItemIdAtPosition(position));
        host.settle();
    }
}
