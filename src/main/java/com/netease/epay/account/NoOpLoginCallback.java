package com.netease.epay.account;

import com.common.async.ResultListener;
import com.common.async.TaskResult;

/**
 * Listener for the device registration that follows an accepted login; onResult does nothing, so
 * that outcome is ignored.
 */
class NoOpLoginCallback implements ResultListener
{

    final LoginResultCallback handler;

    NoOpLoginCallback(LoginResultCallback callback)
    {
        handler = callback;
    }

    @Override
    public void onResult(TaskResult result)
    {

    }

}
