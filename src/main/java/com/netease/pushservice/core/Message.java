package com.netease.pushservice.core;

import com.netease.pushservice.util.Logger;

import org.a.b;
import org.a.c;

public class Message {
	private static final String LOGTAG = Logger.getTag(Message.class);
	private String topic;
	private c msg;

	public Message(String topic, c msg){
		this.topic = topic;
		this.msg = msg;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Message)) {
			return false;
		}
		c newJSON = ((Message)obj).getMsg();
		c oldJSON = getMsg();
		try {
			String oldId = oldJSON.h("msgId");
			String newId = newJSON.h("msgId");
			if (oldId.equals(newId)) {
				return true;
			} else {
				return false;
			}
		} catch (b e) {
			Logger.error(LOGTAG, "transform to json failed --> exception ", e);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getMsg().q("msgId", "").hashCode();
	}

	protected c getMsg() {
		return msg;
	}

	protected String getTopic() {
		return topic;
	}

	protected void setMsg(c msg) {
		this.msg = msg;
	}

	protected void setTopic(String topic) {
		this.topic = topic;
	}
}
