/*
 * Handler that keeps its RequestTask; messages get only the default Handler handling.
 */
package com.common.async;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
	
	final RequestTask task;
	
	TaskHandler(RequestTask task) {
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
