/*
 * Callback for a tap on a login-history delete icon. It receives the row position captured when
 * that row was last bound.
 */
package com.netease.epay.adapter;

public interface OnHistoryDeleteListener {

    void onDeleteClick(int position);
}
