/*
 * Holds one domain's reconnect state as strings: the broadcast and attachment timestamps start at
 * "0", and two maps keyed by account hold the per-account timestamps and signatures.
 */
package com.netease.pushservice.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个domain的重连数据：最后收到的广播、附件消息的时间戳，以及各账号的时间戳和签名
 */
public class ReconnectData {
	private String broadcast = "0";
	private String attachment = "0";
	// 账号 -> 最后收到的指定推送时间戳
	private Map users = new HashMap();
	// 账号 -> 签名
	private Map signatures = new HashMap();

	public String getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(String broadcast) {
		this.broadcast = broadcast;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	/**
	 * Returns the live map, so puts by a caller change this object; setUsers replaces it outright,
	 * and signatures works the same way.
	 */
	public Map getUsers() {
		return users;
	}

	public void setUsers(Map users) {
		this.users = users;
	}

	public Map getSignatures() {
		return signatures;
	}

	public void setSignatures(Map signatures) {
		this.signatures = signatures;
	}
}
