/*
 * Caches the text view of a suffix suggestion row, plus the owning adapter, for reuse through the
 * tag.
 */
package com.netease.epay.adapter;

import android.widget.TextView;

class LoginSuffixViewHolder {

    final LoginSuffixAdapter adapter;

    TextView suffixView;

    LoginSuffixViewHolder(LoginSuffixAdapter adapter) {

        this.adapter = adapter;
    }
}
