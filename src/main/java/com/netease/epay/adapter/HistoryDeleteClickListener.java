/*
 * Forwards a tap on a login-history delete icon to the adapter's OnHistoryDeleteListener. It
 * passes the row position recorded when the row was bound.
 */
package com.netease.epay.adapter;

import android.view.View;

class HistoryDeleteClickListener implements View.OnClickListener {

    final LoginHistoryAdapter adapter;

    /**
     * Fixed at bind time. getView attaches a new listener on every bind, so a recycled row reports
     * its current position.
     */
    final int position;

    HistoryDeleteClickListener(LoginHistoryAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The listener is read at click time, and a null listener makes the tap do nothing.
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(position);
        }
    }

}
