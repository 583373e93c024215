/*
 * Handles the AccountInfoRequest result started by AccountManager.login. It first clears
 * manager.request so another login can run. A successful response carrying a user account is
 * accepted when its status is 4 or 1; any other status is reported as an error. Accepting saves
 * the account id and nickname, stores the account in AppState and as JSON under "login.obj", and
 * tells each AccountListener of success. It then binds push to the account, tags ThreadUtil with
 * the id and registers the device again. Every other outcome reaches each listener through
 * onLoginError.
 */
package com.netease.epay.account;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;
import com.common.prefs.PrefsManager;
import com.common.push.PushServiceManager;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.api.DeviceRegisterRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.model.UserAccount;

import java.util.Iterator;

class LoginResultCallback implements ResultListener
{

    final AccountManager manager;

    LoginResultCallback(AccountManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onResult(TaskResult result)
    {
        // Cleared before anything else, so a listener that calls login again from its callback
        // starts a new request instead of being ignored.
        manager.request = null;

        if (result.isSuccess() && (result instanceof AccountInfoResponse)
            && ((AccountInfoResponse) result).getUserAccount() != null)
        {
            AccountInfoResponse acct = (AccountInfoResponse) result;
            // Stamped with the local time this response arrived; the stamp is saved in the JSON
            // below.
            acct.setCreateTime(System.currentTimeMillis());

            UserAccount userAccount = acct.getUserAccount();
            // A success without a user account is sent to onLoginError by the outer else.
            if (userAccount != null)
            {
                int state = userAccount.getAccountStatus();
                
                if (state == 4 || state == 1)
                {
                    if (AppState.getAccountInfo() != null)
                    {
                    	// Carries the flag over from the previously stored account, so replacing
                    	// that account does not lose it.
                    	acct.hasPrompedUnRegistered = AppState.getAccountInfo().hasPrompedUnRegistered;
                    }
                	
                    String epayAccountId = userAccount.getAccountId();
                    // cache accountId
                    PrefsManager.getInstance().putString("accountId", epayAccountId);
                    PrefsManager.getInstance().putString("nickName", userAccount.getNickName());

                    // AppState is updated before the listeners run, so they can read the new
                    // account from it.
                    AppState.setAccountInfo(acct);
                    String jsonStr = acct.toJsonString();
                    
                    PrefsManager.getInstance().putString("login.obj", jsonStr);

                    for (Iterator iterator = manager.listeners.iterator(); iterator.hasNext();)
                    {
                        AccountListener l = (AccountListener) iterator.next();
                        l.onLoginSuccess(acct);
                    }

                    Logger
                        .debug("Push-> AccountInfoManager:  et = " + acct.pushExpireTime);
                    
                    // Push binding uses the signature, nonce and expiry delivered in this same
                    // response.
                    PushServiceManager.bindAccount(epayAccountId, acct.pushSignature, acct.pushNonce, acct.pushExpireTime);

                    ThreadUtil.getInstance().setAccountId(epayAccountId);

                    DeviceRegisterRequest deviceRequest = new DeviceRegisterRequest();
                    // The registration result goes to NoOpLoginCallback, which ignores it.
                    deviceRequest.execute(new NoOpLoginCallback(this));
                }
                else
                {
                    // For statuses 6, 5 and 2 the description is replaced before the error is
                    // sent; any other rejected status keeps the response's own description.
                    if (state == 6)
                    {
                        result.setRetDesc("\u8d26\u6237\u6302\u5931\u5df2\u5230\u671f\uff0c\u8bf7\u5c3d\u5feb\u767b\u9646\u7f51\u9875\u7248\u7f51\u6613\u5b9d\u91cd\u7f6e\u8d26\u6237\u4fe1\u606f\u3002");
                    }
                    else if (state == 5)
                    {
                        // Status 5 also inserts the remaining days from getReportLossRemainTime
                        // into the message.
                        result.setRetDesc("\u8d26\u6237\u5df2\u7533\u8bf7\u6302\u5931\uff0c\u6302\u5931\u671f\u8fd8\u6709" + userAccount.getReportLossRemainTime()
                            + "\u5929\uff0c\u8bf7\u6302\u5931\u671f\u7ed3\u675f\u540e\u53ca\u65f6\u767b\u9646\u7f51\u9875\u7248\u7f51\u6613\u5b9d\u91cd\u7f6e\u8d26\u6237\u4fe1\u606f\u3002");
                    }
                    else if (state == 2)
                    {
                        result.setRetDesc("\u8d26\u6237\u5df2\u88ab\u51bb\u7ed3\uff0c\u8bf7\u767b\u9646\u7f51\u9875\u7248\u7f51\u6613\u5b9d\u6839\u636e\u63d0\u793a\u64cd\u4f5c\u3002");
                    }

                    for (Iterator iterator = manager.listeners.iterator(); iterator.hasNext();)
                    {
                        AccountListener l = (AccountListener) iterator.next();
                        l.onLoginError(result);
                    }
                }
            }

        }
        else
        {
            for (Iterator iterator = manager.listeners.iterator(); iterator.hasNext();)
            {
                AccountListener l = (AccountListener) iterator.next();
                l.onLoginError(result);
            }
        }

    }
}
