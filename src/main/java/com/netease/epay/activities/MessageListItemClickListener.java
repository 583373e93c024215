/*
 * Opens the detail screen for a tapped message and marks it read if needed. An unread message gets
 * a MessageMarkReadTask posted on the activity's handler with a 10 ms delay, so that work runs
 * later on the handler rather than inside this call. The PaymentForm itself goes to
 * MessageDetailActivity as the "msg" extra.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.analytics.ThreadUtil;
import com.netease.epay.model.PaymentForm;

class MessageListItemClickListener implements AdapterView.OnItemClickListener {

	final MessageListActivity activity;

	MessageListItemClickListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes activity.messages directly, so that list must be in the same order as
		// the rows shown.
		PaymentForm message = (PaymentForm) activity.messages.get(position);
		
		if (!message.isChecked()) {
			activity.handler.postDelayed(new MessageMarkReadTask(this, message), 10);
		}
		ThreadUtil.getInstance().trackEvent("我的账户-消息中心-消息详情",
				activity.title, "");
		Intent it = new Intent(activity, MessageDetailActivity.class);
		it.putExtra("msg", message);
		it.putExtra("title", "消息详情");
		activity.startActivity(it);
	}
}
