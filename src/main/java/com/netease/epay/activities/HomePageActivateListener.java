/*
 * Click handler for the home page popup's activate button: it clears the app-wide enabled flag,
 * closes the popup and opens the account's activation web page.
 */
package com.netease.epay.activities;

import android.view.View;

import com.netease.epay.context.AppState;
import com.netease.epay.util.Navigator;

class HomePageActivateListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomePageActivateListener(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void onClick(View v) {
        // Disabled before the popup closes. getAccountInfo must not return null here.
        AppState.setEnabled(false);
        activity.dismissPopup();
        Navigator.openWebUrl(activity.activity, AppState.getAccountInfo().getActiveUrl());
    }
}
