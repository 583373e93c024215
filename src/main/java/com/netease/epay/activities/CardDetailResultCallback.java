/*
 * On a successful card request, sets the "update_my_account" preference to true and finishes the
 * detail activity with its result. Otherwise it shows the result's description in a short toast.
 */
package com.netease.epay.activities;

import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.prefs.PrefsManager;

class CardDetailResultCallback implements ResultListener
{
    final CardDetailActivity activity;

    CardDetailResultCallback(CardDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(TaskResult result)
    {
        if (result.isSuccess())
        {
            PrefsManager.getInstance().putBoolean("update_my_account", true);
            activity.finishWithResult();
        }
        else
        {
            Toast.makeText(activity, result.getRetDesc(), Toast.LENGTH_SHORT).show();
        }
    }

}
