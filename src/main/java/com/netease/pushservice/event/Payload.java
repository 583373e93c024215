/*
 * Plain mutable holder for an event's numeric code and text message, filled through setters and
 * read through getters without any checks.
 */
package com.netease.pushservice.event;

/**
 * 事件的包体，包括错误码信息和错误提示信息。
 */
public class Payload {
	/**错误码信息*/
    private int code;
    /**错误提示信息*/
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
