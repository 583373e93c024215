/*
 * Callbacks through which the epay AccountManager and LoginResultCallback report the outcome of
 * each login attempt.
 */
package com.netease.epay.account;

import com.common.async.TaskResult;
import com.netease.epay.api.AccountInfoResponse;

public interface AccountListener
{
    public void onLoginSuccess(AccountInfoResponse acct);

    public void onLoginError(TaskResult result);
}
