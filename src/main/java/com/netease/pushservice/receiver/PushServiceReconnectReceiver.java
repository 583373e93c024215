/*
 * Builds a reconnect2 message from the per-account timestamps and signatures saved in the
 * NetEasePushService preferences, plus the app's NETEASE_DOMAIN metadata, and hands it to this
 * app's own message service. The account entries are the ones PushServiceSystemReceiver writes and
 * removes.
 */
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.netease.pushservice.util.Logger;
import com.netease.pushservice.util.MessageUtils;
import com.netease.pushservice.core.MessageType;

import java.util.Map;
import java.util.Set;

/**
 * 
 * 推送服务重连广播接收者
 * 
 */
public class PushServiceReconnectReceiver extends BroadcastReceiver {

    /**
     * 日志标签
     */
    private static final String TAG = Logger.getTag(PushServiceReconnectReceiver.class);

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "onReceive()...");
        SharedPreferences sharedPreferences = context.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE);
        int serviceVersion = MessageUtils.getServiceVersion(context);
        String domainValue = "";
        // domainValue stays empty when the package lookup fails or no NETEASE_DOMAIN key is
        // present.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Set<String> keys = applicationInfo.metaData.keySet();
            for (String key : keys) {
                if (key.equals("NETEASE_DOMAIN")) {
                    domainValue = (String) applicationInfo.metaData.get(key);
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "failed to find package name --> namenotfound exception", e);
        }
        // The service action carries the version number, so version 2 gives
        // netease.pomelo.push.l.messageservice_V2.
        Intent connectionIntent = new Intent("netease.pomelo.push.l.messageservice_V" + serviceVersion);
        Map<String, String> querys = (Map<String, String>) sharedPreferences.getAll();
        Set<String> keys = querys.keySet();
        String reconnectMessage = "";
        // Each timestamp key yields one account:timestamp:signature entry, with an empty signature
        // if none is stored; accounts a and b give "a:1:s1;b:2:s2;".
        for (String key : keys) {
            if (key.startsWith("com.netase.pomelo.timestamp_G5")) {
                String domainAccount = key.replaceFirst("com.netase.pomelo.timestamp_G5", "");
                String timestamp = querys.get(key);
                String signature = sharedPreferences.getString("com.netase.pomelo.signature_G5" + domainAccount,
                        "");
                reconnectMessage += domainAccount + ":" + timestamp + ":" + signature + ";";
            }
        }
        // Trims the trailing semicolon, turning the example into "a:1:s1;b:2:s2"; with no accounts
        // the string stays empty.
        if (!reconnectMessage.equals("")) {
            reconnectMessage = reconnectMessage.substring(0, reconnectMessage.length() - 1);
        }
        // The last broadcast and attachment timestamps are each sent as domain:timestamp,
        // defaulting to 0, so domain d with nothing received gives "d:0".
        String reconnectMessageData = MessageUtils.buildJsonData(MessageType.reconnect2, null, null,
                MessageUtils.generateUUID(context), domainValue + ":"
                        + sharedPreferences.getString("LAST_RECEIVED_MESSAGE_TIMESTAMP", "0"), domainValue + ":"
                        + sharedPreferences.getString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", "0"),
                reconnectMessage);
        // Limiting the intent to this package keeps the start from resolving to another app's
        // service with the same action.
        connectionIntent.setPackage(context.getPackageName());
        connectionIntent.putExtra("pomelo_reconnect_message", reconnectMessageData);
        connectionIntent.putExtra("pomelo_reconnect_domain", domainValue);
        context.startService(connectionIntent);
    }
}
