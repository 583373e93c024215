/*
 * Records on the shared account info that the unregistered prompt was shown, then closes the home
 * popup; account info must exist at click time.
 */
package com.netease.epay.activities;

import android.view.View;

import com.netease.epay.context.AppState;

/**
 * 点击后记录已提示过未注册状态，并关闭提示框
 *
 */
class HomePageClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomePageClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.getAccountInfo().hasPrompedUnRegistered = true;// 标记已提示
        activity.dismissPopup();
    }

}
