/*
 * Tab-host base that repeats BaseActivity's analytics hooks and idle-lock check, without its
 * dialogs, finish receiver, image loader or push service. After at least five minutes in the
 * background, with a stored accountId, it opens CheckHandGestureActivity only when the saved
 * record has a non-empty value. Unlike BaseActivity, it has no fallback to password validation or
 * login.
 */
package com.netease.epay.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;

import com.common.crypto.CommonUtils;
import com.common.crypto.ObjectStore;
import com.common.prefs.PrefsManager;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.context.AppConfig;
import com.netease.epay.context.AppState;
import com.netease.epay.context.EpayApp;
import com.netease.epay.model.KeyedPage;

public class BaseTabActivity extends TabActivity {

    protected boolean enabled = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadUtil.init(this, AppConfig.appId, AppConfig.version, AppConfig.channel);
    }

    protected void onPause() {
        super.onPause();
        ThreadUtil.getInstance().pause();
    }

    protected void onResume() {
        super.onResume();
        ThreadUtil.getInstance().resume();

        if (!AppState.foreground) {
            long lastTime = AppState.getLastBackgroundTime();
            long curTime = System.currentTimeMillis();
            long interval = curTime - lastTime;
            // Same rule as BaseActivity: a lastTime of 0 skips the check, and 300,000 ms is the
            // threshold.
            if ((lastTime > 0) && (interval >= 5 * 60 * 1000)) {
                String accountId = PrefsManager.getInstance().getString("accountId", "");
                if (!CommonUtils.isEmpty(accountId)) {
                    KeyedPage keyedPage = ObjectStore.findRecord(accountId);

                    // A missing record or an empty value opens nothing here.
                    if (keyedPage != null && !CommonUtils.isEmpty(keyedPage.getValue())) {
                        Intent intent = new Intent(this, CheckHandGestureActivity.class);
                        // The record is passed to the gesture screen under the "lockInfo" extra.
                        intent.putExtra("lockInfo", keyedPage);
                        startActivity(intent);
                    }
                }
            }
        }
        ((EpayApp) getApplication()).onAppForeground();
        // As in BaseActivity, the time is cleared only after the check, so the check reads the
        // saved value.
        AppState.setLastBackgroundTime(0);
    }

    protected void onStop() {
        super.onStop();
        ((EpayApp) getApplication()).onAppBackground();
    }
}
