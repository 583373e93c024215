/*
 * Push notification switch in settings. Each change logs an open or close event under the activity
 * title and stores the new state as the "is_open_push" preference.
 */
package com.netease.epay.activities;

import android.widget.CompoundButton;

import com.common.prefs.PrefsManager;
import com.netease.analytics.ThreadUtil;

class SettingPushSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingPushSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String actionStr="";
		if (isChecked) {
			actionStr="打开推送";
		}else{
			actionStr="关闭推送";
		}
		ThreadUtil.getInstance().trackEvent("设置-系统通知-"+actionStr,
				activity.title, "");
		// save into prefs
		PrefsManager.getInstance().putBoolean("is_open_push", isChecked);
	}
}
