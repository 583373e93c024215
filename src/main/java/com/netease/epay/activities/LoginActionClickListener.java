/*
 * Click listener for the login screen that closes its popup whichever view fires it.
 */
package com.netease.epay.activities;

import android.view.View;

class LoginActionClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginActionClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
    }
    
}
