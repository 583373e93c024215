/*
 * Holds a topic and a JSON body, and bases equality and hashing on the body's "msgId" string, so
 * two messages with the same id compare equal whatever their topic or other fields.
 */
package com.netease.pushservice.core;

import com.netease.pushservice.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {
	private static final String LOGTAG = Logger.getTag(Message.class);
	private String topic;
	private JSONObject msg;

	public Message(String topic, JSONObject msg){
		this.topic = topic;
		this.msg = msg;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Message)) {
			return false;
		}
		JSONObject newJSON = ((Message)obj).getMsg();
		JSONObject oldJSON = getMsg();
		try {
			// If either body has no string "msgId", getString throws and the catch below makes the
			// result false.
			String oldId = oldJSON.getString("msgId");
			String newId = newJSON.getString("msgId");
			if (oldId.equals(newId)) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			Logger.error(LOGTAG, "transform to json failed --> exception ", e);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A missing "msgId" hashes as the empty string, so this call does not throw on such
		// bodies.
		return getMsg().optString("msgId", "").hashCode();
	}

	protected JSONObject getMsg() {
		return msg;
	}

	protected String getTopic() {
		return topic;
	}

	protected void setMsg(JSONObject msg) {
		this.msg = msg;
	}

	protected void setTopic(String topic) {
		this.topic = topic;
	}
}
