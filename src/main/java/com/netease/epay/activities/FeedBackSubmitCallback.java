/*
 * Handles a feedback submission result: the alert is dismissed first, then success shows a
 * confirmation toast and closes the activity, while failure toasts the result's description and
 * keeps it open.
 */
package com.netease.epay.activities;

import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;

class FeedBackSubmitCallback implements ResultListener
{
	final FeedBackActivity activity;

	FeedBackSubmitCallback(FeedBackActivity act)
	{
		activity = act;
	}

	@Override
	public void onResult(TaskResult result)
	{
		activity.dismissAlert();
		if (result.isSuccess())
		{
			Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		else
		{
			Toast.makeText(activity, result.getRetDesc(), Toast.LENGTH_SHORT).show();
		}
	}
}
