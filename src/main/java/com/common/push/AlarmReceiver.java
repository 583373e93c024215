/*
 * Receiver for the alarm that PushMessageManager.scheduleAlarm sets. After the base class attaches
 * a context to the app state, it polls for messages only when the device reports a network
 * connection. It does not set another alarm.
 */
package com.common.push;

import android.content.Context;
import android.content.Intent;

import com.common.crypto.DeviceInfo;
import com.common.log.Logger;

/**
 * 定时器到点后触发的receiver
 *
 */
public class AlarmReceiver extends AppInitReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // 先判断网络是否可用，再决定是否获取数据
        if (DeviceInfo.getInstance().isNetworkAvailable(context)) {
            Logger.debug("PollMessageRequest", "alarm triggered, do polling");
            PushMessageManager.pollMessages(context);
        }

    }

}
