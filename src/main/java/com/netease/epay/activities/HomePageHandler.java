/*
 * Android Handler that reloads the home screen: a message whose what code is 11 makes it call
 * loadHomeData on the HomePageActivity it was built with, and any other message is ignored.
 */
package com.netease.epay.activities;

import android.os.Handler;
import android.os.Message;

class HomePageHandler extends Handler {

    final HomePageActivity activity;

    HomePageHandler(HomePageActivity homePageActivity) {
        activity = homePageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            activity.loadHomeData();
        }
    }

}
