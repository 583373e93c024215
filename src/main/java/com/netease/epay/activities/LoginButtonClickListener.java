/*
 * Click listener for the login screen that closes its alert whichever view fires it.
 */
package com.netease.epay.activities;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissAlert();
    }
    
}
