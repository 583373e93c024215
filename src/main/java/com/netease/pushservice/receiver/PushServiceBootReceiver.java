/*
 * Restarts the push service whenever this broadcast arrives, passing along the installed service
 * version when one is found. The intent comes from PushLMessageService_V1 and is started right
 * away.
 */
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.util.Logger;
import com.netease.pushservice.util.MessageUtils;
import com.netease.pushservice.core.PushLMessageService_V1;

/**
 * 
 * 推送服务启动广播接收者
 * 
 */
public class PushServiceBootReceiver extends BroadcastReceiver {

    /**
     * 日志标签
     */
    private static final String TAG = Logger.getTag(PushServiceBootReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "onReceive()...");
        int serviceVersion = MessageUtils.getServiceVersion(context);
        Intent restartIntent = PushLMessageService_V1.getIntent();
        // Versions below 1 leave the extra off, so the service is started without it.
        if (serviceVersion >= 1) {
            restartIntent.putExtra("pomelo_has_service", serviceVersion);
        }
        context.startService(restartIntent);
    }
}
