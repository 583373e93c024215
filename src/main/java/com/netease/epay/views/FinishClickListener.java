/*
 * Finishes the given activity when the clicked view is tapped; it also keeps a reference to the
 * title bar it is attached to.
 */
package com.netease.epay.views;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final TitleBar titleBar;
	final Activity activity;
	FinishClickListener(TitleBar titleBar, Activity activity) {
		this.titleBar = titleBar;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
