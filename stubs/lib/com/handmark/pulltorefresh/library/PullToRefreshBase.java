/*
 * Stand-in for the pull-to-refresh library, which no registry serves: a frame holding a
 * refreshable view. Dragging down from the top of the view calls the listener's
 * onPullDownToRefresh, dragging up at its end calls onPullUpToRefresh; onLoadComplete ends the
 * refresh. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase extends FrameLayout {

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private static final int PULL_DISTANCE = 60;

    private final View refreshableView;
    private OnRefreshListener2 refreshListener;
    private boolean refreshing;
    private boolean showIndicator = true;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract View createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public View getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener = listener;
    }

    /** Shows or hides the pull indicator. */
    public void a(boolean show) {
        showIndicator = show;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onLoadComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && pullDirection(event) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pullDirection(event);
                if (direction != 0 && !refreshing && refreshListener != null) {
                    refreshing = true;
                    if (direction > 0) {
                        refreshListener.onPullDownToRefresh(this);
                    } else {
                        refreshListener.onPullUpToRefresh(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int pullDirection(MotionEvent event) {
        float distance = event.getY() - downY;
        if (distance > PULL_DISTANCE && isReadyForPullDown()) return 1;
        if (distance < -PULL_DISTANCE && isReadyForPullUp()) return -1;
        return 0;
    }
}
