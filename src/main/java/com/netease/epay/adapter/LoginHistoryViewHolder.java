/*
 * Caches the account-name text view and delete icon of a login-history row, plus the owning
 * adapter, for reuse through the tag.
 */
package com.netease.epay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LoginHistoryViewHolder {

    final LoginHistoryAdapter adapter;

    TextView nameView;
    ImageView deleteView;

    LoginHistoryViewHolder(LoginHistoryAdapter adapter) {

        this.adapter = adapter;
    }
}
