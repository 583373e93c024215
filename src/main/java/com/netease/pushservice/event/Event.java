/*
 * Holds one event as a plain mutable record: its type, a Payload carrying a code and message, an
 * optional JSON message, and a flag marking whether it was handled, all set and read through
 * accessors without checks.
 */
package com.netease.pushservice.event;

import org.json.JSONObject;

public class Event {
	/**表示当前事件的类型*/
    private EventType type;
    /**表示该事件的包体，包括错误码和错误信息*/
    private Payload info;
    /**
     * Raw JSON content of the event, kept apart from the Payload's code and text; it stays null
     * until setMessage is called.
     */
    private JSONObject message;
    /**该变量用于标识该事件是否已被处理*/
    private boolean handled;

    public EventType getType() {
        return type;
    }

    public void setInfo(Payload info) {
        this.info = info;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    public Payload getInfo() {
        return info;
    }

    public JSONObject getMessage() {
        return message;
    }
}
