/*
 * Takes an account as its payload and, when run, removes that account's entry from the
 * recent-account store kept at the gesture lock file path. A null payload does nothing.
 */
package com.netease.epay.activities;

import com.common.crypto.PayloadTask;
import com.netease.epay.AppConfig;
import com.netease.epay.account.RecentListStore;
import com.netease.epay.model.AccountInfo;
import com.netease.epay.model.KeyedPage;

class EvictedAccountCleanupTask extends PayloadTask {

    final LoginActivity activity;

    EvictedAccountCleanupTask(LoginActivity activity, Object payload) { 
        super(payload);
        this.activity = activity;
    }

    @Override
    public void run() {
        // The cast throws if the payload is anything other than an AccountInfo or null.
        AccountInfo evictedAccount = (AccountInfo) payload;
        if (null != evictedAccount) { 
            RecentListStore.getInstance().removeRecent(new KeyedPage(evictedAccount.getAccountId(), ""), AppConfig.gestureLockFilePath);
        }
    }

}
