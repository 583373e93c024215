package com.netease.epay.views;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final CircleProgressBar progressBar;
	
	ProgressHandler(CircleProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 处理各种消息
		switch (msg.what) {
		// Each frame adds 0.02 and reposts itself while animStep <= totalSteps. From 0 with 50
		// steps that is 50 frames and +1.0. Other codes are ignored.
		case 11:
			// 处理Loading的逻辑
			if (progressBar.animStep <= progressBar.totalSteps) {
				progressBar.animRatio += 0.02f;
				progressBar.invalidate();
				progressBar.animStep++;
				progressBar.animHandler.sendEmptyMessageDelayed(11, progressBar.frameDelay);
			}
			break;
		default:
			break;
		}
	}
} // class ProgressHandler
