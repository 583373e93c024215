/*
 * Marks one message as read and persists it through PushMessageManager. The flag is set on the
 * object, the stored entry is updated, all messages are saved, and then they are reloaded.
 */
package com.netease.epay.activities;

import com.common.push.PushMessageManager;
import com.netease.epay.model.PaymentForm;

class MessageMarkReadTask implements Runnable {
	final MessageListItemClickListener listener;
	final PaymentForm message;

	MessageMarkReadTask(MessageListItemClickListener listener, PaymentForm message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {

		message.setChecked(true);
		PushMessageManager.updateMessage(message);
		PushMessageManager.saveMessages();
		PushMessageManager.loadMessages();
	}
}
