/*
 * Receives push broadcasts when push is enabled in settings and initialises the push library. For
 * topics that end in specify, it acknowledges the message and shows a notification built from the
 * first element of the JSON array payload. Fallback title and content text are used when those
 * fields are missing.
 */
package com.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.log.Logger;
import com.netease.epay.util.PushSettings;
import com.netease.epay.util.TextUtil;
import com.netease.pushservice.core.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    private ServiceManager serviceManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("Push-> PushReceiver.onReceive() : isOpen = " + PushSettings.isPushOpen());
        if ( !PushSettings.isPushOpen() ) return;

        // The manager is fetched and initialised on each broadcast; the field only holds it for
        // this call.
        serviceManager = ServiceManager.getInstance();
        serviceManager.init(context);

        String topic = intent.getStringExtra("topic");
        String msg = intent.getStringExtra("message");

        Logger.debug("Push-> PushReceiver.onReceive() : topic = " + topic + " ; msg = " + msg);

        if (!topic.endsWith("specify")) return; //只处理指定推送的消息
        // The acknowledgement goes out before the empty check, so empty messages are still
        // acknowledged.
        serviceManager.ackMessage(context, "wallet.example", msg); //回ACK让服务器知道已经收到
        if( TextUtil.isEmpty(msg) ) return; //消息为空不处理

        try {
            JSONArray array = new JSONArray(msg);
            // Expected payload, e.g. [{"message":{"title":"T","content":"C"}}]. A parse error or a
            // missing object is caught and only printed.
            JSONObject data = (JSONObject) array.opt(0);
            JSONObject message = data.optJSONObject("message");

            NotificationHelper.showNotification(context, "您的钱包资金发生了变动",
                    message.optString("title", "有通知了"), message.optString("content", "有资金变动了哦~"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
