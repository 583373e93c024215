/*
 * Handler bound to the life-service activity that re-runs its service loading for message code 11
 * and silently ignores every other message code.
 */
package com.netease.epay.activities;

import android.os.Handler;
import android.os.Message;

/**
 * 更新服务列表
 * 
 */
class LifeServiceHandler extends Handler {

	final LifeServiceActivity activity;

	LifeServiceHandler(LifeServiceActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        	// 收到消息11时重新调用loadLifeServices()
            case 11:
            	activity.loadLifeServices();
                break;
            
        }
    }
}
