/*
 * Only afterTextChanged acts; the other two callbacks are left empty.
 */
package com.netease.epay.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password clear button only while the password field has text.
 */
class LoginPasswordTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginPasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable leaves the button as it is.
        if (s != null) {
            // For example, deleting the last character hides the button, and typing one character
            // shows it again.
            if (TextUtils.isEmpty(s.toString()))
                activity.delPwdButton.setVisibility(View.GONE);
            else
                activity.delPwdButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
