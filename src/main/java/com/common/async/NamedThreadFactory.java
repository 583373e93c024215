/*
 * Names pool threads "AsyncTask #1", "#2" and so on, using an atomic counter so names stay unique.
 */
package com.common.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {// 格式定义
	
	private final AtomicInteger threadCount = new AtomicInteger(1);
	
	@Override
	public Thread newThread(Runnable r){
		return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
	}
	
}
