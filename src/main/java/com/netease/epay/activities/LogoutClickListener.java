/*
 * Logout confirm handler for AccountDetailActivity: it tracks the event, closes the popup, clears
 * the session and stored login values, and then opens the login screen.
 */
package com.netease.epay.activities;

import android.view.View;

import com.common.prefs.PrefsManager;
import com.netease.account.AccountManager;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.context.AppState;
import com.netease.epay.util.Navigator;

class LogoutClickListener
        implements View.OnClickListener {
    final AccountDetailActivity activity;

    LogoutClickListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ThreadUtil.getInstance().trackEvent("账户详情-安全退出-确认退出", this.activity.pageTitle, "");
        this.activity.dismissPopup();

        // Clearing accountId below also makes BaseActivity.onResume skip the idle lock, since that
        // check acts only on a non-empty stored id.
        AppState.setAccountInfo(null);
        PrefsManager.getInstance().putString("login.obj", "");
        PrefsManager.getInstance().putString("nickName", "");
        PrefsManager.getInstance().putString("accountId", "");
        AccountManager.getInstance().clearAll();
        ThreadUtil.getInstance().reset();
        PrefsManager.getInstance().putBoolean("need_refresh_order_list", true);
        // The login screen opens before finish, through the activity held in
        // AccountDetailActivity's activity field.
        Navigator.openLogin(this.activity.activity);
        this.activity.activity.finish();
    }
}
