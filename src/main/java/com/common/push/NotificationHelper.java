/*
 * Posts a big-text notification with the given ticker, title and body, the app icon, vibration and
 * auto-cancel. A static id goes up by one on each call, so each notification is shown separately
 * instead of replacing the previous one.
 */
package com.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.netease.epay.R;

public class NotificationHelper
{
    public static int notificationId = 1;

    public static void showNotification(Context context, String tickerStr, String titleStr, String contentStr) {

        // 构造更大的视图，主要是对应不同的手机上下拉时候的效果不同
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(titleStr);
        bigStyle.bigText(contentStr);

        // 提醒的建立
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(titleStr);
        builder.setContentText(contentStr); // 消息的内容
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0));
        builder.setSmallIcon(R.drawable.app_icon); // 设置底部提示的图标
        builder.setStyle(bigStyle);
        builder.setTicker(tickerStr);

        Notification notification = builder.build();
        // Auto-cancel removes the notification when tapped; vibration is added to whatever
        // defaults the builder already set.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // 提醒的处理
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification);
        // Wraps before overflow: when the id reaches Integer.MAX_VALUE it is reset to 1 and then
        // incremented, so the next id is 2.
        if (notificationId >= Integer.MAX_VALUE) {
            notificationId = 1;
        }
        notificationId++;
    }
}
