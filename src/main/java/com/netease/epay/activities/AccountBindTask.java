package com.netease.epay.activities;

import com.common.crypto.PayloadTask;
import com.netease.epay.AppConfig;
import com.netease.epay.account.RecentListStore;
import com.netease.epay.model.AccountInfo;
import com.netease.epay.model.KeyedPage;

class AccountBindTask extends PayloadTask {

    final LoginActivity activity;

    AccountBindTask(LoginActivity activity, Object payload) { 
        super(payload);
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountInfo loginedAccount = (AccountInfo) payload;
        if (null != loginedAccount) { 
            RecentListStore.getInstance().removeRecent(new KeyedPage(loginedAccount.getAccountId(), ""), AppConfig.gestureLockFilePath);
        }
    }

}
