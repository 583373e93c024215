package com.netease.epay.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed length against the 300-character limit, e.g. "12/300". Like checkInput, it
 * counts the untrimmed text.
 */
class FeedBackTextWatcher implements TextWatcher {

    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.contentLengthText.setText(s.length() + "/300");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
