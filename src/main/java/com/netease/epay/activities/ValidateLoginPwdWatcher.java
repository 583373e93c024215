package com.netease.epay.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the password field has text, and hides it when the field is empty.
 */
class ValidateLoginPwdWatcher implements TextWatcher {

    final ValidateLoginActivity activity;

    ValidateLoginPwdWatcher(ValidateLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (TextUtils.isEmpty(s.toString()))
                activity.clearImage.setVisibility(View.GONE);
            else
                activity.clearImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
