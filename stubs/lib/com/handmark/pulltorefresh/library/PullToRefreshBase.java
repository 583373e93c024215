/*
 * Stand-in for the pull-to-refresh library, which no registry serves: a frame holding a
 * refreshable view. In the library's default mode (pull from the start), a drag down from the top
 * of the view is taken from the view once it passes the touch slop, and released past the pull
 * distance calls the listener's onPullDownToRefresh; onLoadComplete ends the refresh. Only the
 * members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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

    public View getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        refreshListener = listener;
    }

    /** Shows or hides the pull indicator. */
    public void setShowIndicator(boolean show) {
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
        return event.getAction() == MotionEvent.ACTION_MOVE
                && pulled(event, ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled(event, PULL_DISTANCE) && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onPullDownToRefresh(this);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean pulled(MotionEvent event, int distance) {
        return event.getY() - downY > distance && isReadyForPullDown();
    }
}
