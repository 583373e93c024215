/*
 * Wraps any object as a Runnable whose run does nothing.
 */
package com.common.crypto;

/**
 * 任务数据模型，包含有负载
 */
public class PayloadTask implements Runnable {

	public Object payload;

	public PayloadTask(Object payload) {
		this.payload = payload;
	}

	@Override
	public void run() {
	}

}
