/*
 * Receiver that acts only while this app's task is on top. With a network it polls for messages
 * and arms the 5-second alarm; without one it shows a disconnected toast. In the background it
 * does nothing beyond the base class's context attach.
 */
package com.common.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.common.crypto.DeviceInfo;
import com.netease.epay.util.ToastUtil;

import java.util.List;

public class NetworkAvailableDetector extends AppInitReceiver
{

    public static final String canonicalName = NetworkAvailableDetector.class.getCanonicalName();

    public NetworkAvailableDetector() {
        super();
    }

    public boolean isAppForeground(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the top task; the app counts as in the foreground when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if ((runningTaskInfoList.size() > 0) && context.getPackageName().equals(runningTaskInfoList.get(0).topActivity.getPackageName())) { return true; }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Runs first so that the app state has a context before polling starts.
        super.onReceive(context, intent);

        DeviceInfo deviceInfo = DeviceInfo.getInstance();

        if (isAppForeground(context)) {
            if (deviceInfo.isNetworkAvailable(context)) {
                PushMessageManager.pollMessages(context);
                PushMessageManager.scheduleAlarm(context);
            } else {
                ToastUtil.show(context, "网络已断开");
            }
        }
    }
}
