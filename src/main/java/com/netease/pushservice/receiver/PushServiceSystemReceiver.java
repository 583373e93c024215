/*
 * Records push-session state from system messages into the NetEasePushService preferences, keyed
 * by the MessageType named in the topic extra. These entries feed the reconnect message built by
 * PushServiceReconnectReceiver.
 */
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.netease.pushservice.util.Logger;
import com.netease.pushservice.core.MessageType;

/**
 * 
 * 推送服务系统消息广播接收者
 * 
 */
public class PushServiceSystemReceiver extends BroadcastReceiver {

    /**
     * 日志标签
     */
    private static final String TAG = Logger.getTag(PushServiceSystemReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "onReceive()...");
        SharedPreferences sharedPreferences = context.getSharedPreferences("NetEasePushService", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String topic = intent.getStringExtra("topic");
        String message = intent.getStringExtra("message");
        // valueOf throws IllegalArgumentException when the topic names no MessageType constant.
        MessageType messageType = MessageType.valueOf(topic);
        switch (messageType) {
        // Unbinding an account removes both its signature and timestamp, so it no longer appears
        // in reconnect messages.
        case cancel_bindack:
            editor.remove("com.netase.pomelo.signature_G5" + message);
            editor.remove("com.netase.pomelo.timestamp_G5" + message);
            editor.commit();
            break;
        case specify:
            // The message is account/timestamp: "a/123" stores 123 under the timestamp key for
            // account a.
            editor.putString("com.netase.pomelo.timestamp_G5" + message.split("/")[0], message.split("/")[1]);
            editor.commit();
            break;
        case broadcast:
            String lastBroadcastTime = sharedPreferences.getString("LAST_RECEIVED_MESSAGE_TIMESTAMP", "0");
            // Only a strictly newer timestamp is kept: stored 100 and message 90 leaves 100, while
            // message 120 replaces it.
            if (Long.parseLong(message) > Long.parseLong(lastBroadcastTime)) {
                editor.putString("LAST_RECEIVED_MESSAGE_TIMESTAMP", message);
                editor.commit();
            }
            break;
        case attachment:
            // Same rule as broadcast, but for the attachment timestamp.
            String lastAttachmentTime = sharedPreferences.getString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", "0");
            if (Long.parseLong(message) > Long.parseLong(lastAttachmentTime)) {
                editor.putString("LAST_ATTACHMENT_MESSAGE_TIMESTAMP", message);
                editor.commit();
            }
            break;
        default:
            break;
        }
    }
}
