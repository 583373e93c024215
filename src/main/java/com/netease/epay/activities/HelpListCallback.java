/*
 * Applies a help-center load result to HelpListActivity. On a successful HelpCenterResponse the
 * adapter gets the new groups, and only the first group is left expanded. Any other result toasts
 * its description, including a success of another type.
 */
package com.netease.epay.activities;

import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.epay.api.HelpCenterResponse;

class HelpListCallback implements ResultListener
{
	final HelpListActivity activity;

	HelpListCallback(HelpListActivity act)
	{
		activity = act;
	}

	@Override
	public void onResult(TaskResult result)
	{
		// Dropped first, whatever the outcome, since this load has finished.
		activity.helpLoader = null;
		activity.dismissAlert();
		if (result.isSuccess() && result instanceof HelpCenterResponse)
		{
			HelpCenterResponse response = (HelpCenterResponse) result;
			activity.helpAdapter.setItems(response.helpCenterList);
			activity.helpAdapter.notifyDataSetChanged();
			int groupCount = activity.helpList.getCount();
			// With zero groups the loop does nothing and expandedGroup keeps its old value.
			for (int i = 0; i < groupCount; i++)
			{
				if(i==0){
					activity.helpList.expandGroup(i);
					activity.expandedGroup = 0;
				}else{
					activity.helpList.collapseGroup(i);
				}
			}
		}
		else
		{
			Toast.makeText(activity, result.getRetDesc(), Toast.LENGTH_SHORT).show();
		}
	}
}
