/*
 * Closes the help list on click: it cancels any pending load and dismisses the alert before
 * finishing the activity.
 */
package com.netease.epay.activities;

import android.view.View;

class HelpListClickListener implements View.OnClickListener
{
	final HelpListActivity activity;

	HelpListClickListener(HelpListActivity act)
	{
		activity = act;
	}

	@Override
	public void onClick(View v)
	{
		activity.cancelLoading();
		activity.dismissAlert();
		activity.finish();
	}
}
