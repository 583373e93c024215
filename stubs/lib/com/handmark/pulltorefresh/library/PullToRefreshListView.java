/*
 * Stand-in for the pull-to-refresh library (see PullToRefreshBase): a ListView that can be
 * pulled. An empty view set on the inner list is placed in this frame, so it shows.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Wraps an inner ListView, forwarding adapter and listeners to it; pulling down is allowed only
 * when the list shows no rows or its first row is not above the top padding.
 */
public class PullToRefreshListView extends PullToRefreshBase {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context) {
        return new InternalListView(context);
    }

    private ListView list() {
        return (ListView) getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        list().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        list().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = list();
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private class InternalListView extends ListView {

        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyView(View emptyView) {
            if (emptyView != null && emptyView.getParent() == null) {
                PullToRefreshListView.this.addView(emptyView, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            super.setEmptyView(emptyView);
        }
    }
}
