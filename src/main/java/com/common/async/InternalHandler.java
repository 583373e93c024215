/*
 * Dispatches task messages by code: 1 finishes with the first argument, 2 reports progress, 3
 * cancels; other codes are ignored.
 */
package com.common.async;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {// 消息处理

	@Override
	public void handleMessage(Message msg) {
		TaskMessage tm = (TaskMessage) msg.obj;
		switch (msg.what) {
		case 1: {
			tm.task.finish(tm.params[0]);
			return;
		}
		case 2: {
			tm.task.onProgressUpdate(tm.params);
			return;
		}
		case 3: {
			tm.task.onCancelled();
			return;
		}
		}
	}

}
