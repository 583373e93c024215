/*
 * Ties the login screen's account field to its helpers: the clear-name button is shown only while
 * the text is non-empty.
 */
package com.netease.epay.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class LoginTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            if (TextUtils.isEmpty(s.toString()))
                activity.delNameButton.setVisibility(View.GONE);
            else
                activity.delNameButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
    	// Called before every edit, so the email-suffix adapter is reattached on each keystroke
    	// rather than once at setup.
    	activity.accountInput.setAdapter(activity.emailSuffixAdapter);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
