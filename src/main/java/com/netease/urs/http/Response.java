/*
 * Holds a result code, -1 until set, and a text body, empty until set.
 */
package com.netease.urs.http;

public class Response {
	protected int code = -1;
	protected long timestamp = 0;
	protected String message = "";

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}	

	public void setBody(String message) {
		this.message = message;
	}

	public String getBody() {
		return message;
	}

	

}
