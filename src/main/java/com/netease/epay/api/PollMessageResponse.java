package com.netease.epay.api;

import com.common.async.TaskResult;
import com.netease.epay.model.PaymentForm;

/**
 * Carries the notices array set by PollMessageParser; it is null unless the poll result was 1 and
 * at least one notices element was found.
 */
public class PollMessageResponse extends TaskResult {

	private PaymentForm[] notices;
	
	public void setNotices(PaymentForm[] notices) {
		this.notices = notices;
	}

	public PaymentForm[] getNotices() {
		return notices;
	}

}
