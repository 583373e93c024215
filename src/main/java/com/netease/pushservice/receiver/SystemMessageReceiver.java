/*
 * Forwards system message broadcasts to one registered EventListener. The setters configure the
 * handler, expected msgId and topic before broadcasts arrive; without a handler, messages are only
 * logged. Replies carrying a msgId reach the handler only when it matches, and other messages only
 * when their topic matches.
 */
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.event.Event;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.util.Logger;
import com.netease.pushservice.util.MessageUtils;
import com.netease.pushservice.core.MessageType;

import org.json.JSONException;

/**
 * 
 * 系统消息接收器
 * 
 */
public class SystemMessageReceiver extends BroadcastReceiver {

    /**
     * 日志标签
     */
    private static final String TAG = Logger.getTag(SystemMessageReceiver.class);

    /**
     * 消息处理器
     */
    private EventListener handler;

    /**
     * 专属消息标签【唯一标识】
     */
    private String msgId;

    /**
     * 全局消息标签【公共标识】
     */
    private String topic;

    public void setHandler(EventListener handler) {
        this.handler = handler;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error(TAG, "receive system message.");
        String topic = intent.getStringExtra("topic");
        String messageStr = intent.getStringExtra("message");
        Logger.error("register receivce", "topic: " + topic + ", message: " + messageStr);
        if (handler == null) {
            Logger.debug(TAG, "there is no event handler to receive system message.");
        } else {
            // A topic with a slash uses its second segment as the type, so "x/y" resolves to y,
            // while a topic without one is used whole.
            MessageType type = MessageType.valueOf(topic.contains("/") ? topic.split("/")[1] : topic);
            // The converted event is kept in the event field and replaced on every message that
            // reaches this point.
            event = MessageUtils.transformEvent(type, messageStr);
            // 如果返回标识
            if (event.getMessage().has("msgId")) {
                try {
                    // A msgId that differs from the configured one drops the event; a JSON error
                    // reading it is logged.
                    if (event.getMessage().getString("msgId").equals(msgId)) {
                        handler.processEvent(event);
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, "get msgId failed --> JSON exception", e);
                }

            }
            // 否则
            else if (topic.equalsIgnoreCase(this.topic)) {
                // Topics are compared ignoring case against the full topic string, slash segments
                // included.
                handler.processEvent(event);
            }
        }
    }

    /**
     * 消息事件
     */
    private Event event;
}
