/*
 * Runs at most one account-info request at a time and passes its outcome to the registered
 * AccountListener objects. login reads the uid and token from com.netease.account.AccountManager.
 * If either is empty, each listener gets an error result at once. Otherwise an AccountInfoRequest
 * is started with a LoginResultCallback. That callback clears the package-private request field
 * when the answer arrives, which lets the next login call start a new request.
 */
package com.netease.epay.account;

import com.common.async.TaskResult;
import com.common.crypto.CommonUtils;
import com.netease.epay.api.AccountInfoRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountManager
{

    private static AccountManager instance;

    public static synchronized AccountManager getInstance()
    {
        if (instance == null)
            instance = new AccountManager();
        return instance;
    }

    AccountInfoRequest request;
    /**
     * Raw list of AccountListener objects; LoginResultCallback iterates it directly to deliver the
     * result.
     */
    List listeners;

    public AccountManager()
    {
        listeners = new ArrayList();
    }

    public void addListener(AccountListener l)
    {
        // Duplicates are judged with equals, so a listener added twice is notified once.
        if (l != null && !listeners.contains(l))
            listeners.add(l);
    }

    public void login()
    {
        // A non-null request means a call is still in flight, so this call is ignored and the
        // pending result will reach the listeners.
        if (request == null)
        {
        	final String uid = com.netease.account.AccountManager.getInstance().getId();
        	final String token = com.netease.account.AccountManager.getInstance().getToken();
        	if ( CommonUtils.isEmpty(uid) || CommonUtils.isEmpty(token)) {
        		
        		for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
                {
                    AccountListener l = (AccountListener) iterator.next();
                    TaskResult result = new TaskResult();
                    // A fixed code and description reach every listener without any network call.
                    result.setRetCode("6001");
                    result.setRetDesc("缺乏有效登录参数");
                    l.onLoginError(result);
                }
        	} else {
        		request = new AccountInfoRequest();
                request.execute(new LoginResultCallback(this));
        	}
        }
    }

    public void removeListener(AccountListener l)
    {
        if (l != null && listeners.contains(l))
            listeners.remove(l);
    }

}
