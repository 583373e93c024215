/*
 * Skip action on the set-gesture screen. It closes the popup, logs the event, and tells the user
 * where gesture lock can be turned on later. It then finishes the activity, first opening the main
 * tab when the screen was reached from login.
 */
package com.netease.epay.activities;

import android.view.View;
import android.widget.Toast;

import com.netease.analytics.ThreadUtil;
import com.netease.epay.util.Navigator;

class SetHandGestureClickListener implements View.OnClickListener {

	final SetHandGestureActivity activity;

	SetHandGestureClickListener(SetHandGestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dismissPopup();
		ThreadUtil.getInstance().trackEvent("设置手势密码（确认）-"+"跳过",
				activity.titleText, "");
		Toast.makeText(activity, "如果需要打开，请到我的账户-账户安全—密码管理—手势密码开启", Toast.LENGTH_SHORT)
				.show();
		if (activity.fromLogin)
			Navigator.openMainTab(activity);
		activity.finish();
	}

}
