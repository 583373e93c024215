/*
 * Base receiver that attaches the broadcast's context to the app state when the app state is not
 * active, so subclasses can use that context in their own onReceive.
 */
package com.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.epay.context.AppState;

public class AppInitReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!AppState.getInstance().isActive()) {
            AppState.getInstance().attachContext(context);
        }
    }

}
