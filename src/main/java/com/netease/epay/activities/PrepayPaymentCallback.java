/*
 * Completes a phone recharge order. A successful PhoneChargeResponse opens its pay URL through
 * Navigator; any other outcome shows the server's description as a short toast. The progress alert
 * is closed first in both cases.
 */
package com.netease.epay.activities;

import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.netease.epay.api.PhoneChargeResponse;
import com.netease.epay.util.Navigator;

class PrepayPaymentCallback implements ResultListener {

	final PrepayActivity activity;

	PrepayPaymentCallback(PrepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(TaskResult rst) {
		activity.dismissAlert();
		if (rst.isSuccess() && (rst instanceof PhoneChargeResponse)) {
			PhoneChargeResponse pcr = (PhoneChargeResponse) rst;
			Navigator.openWebUrl(activity.selfRef, pcr.getPayUrl());
		} else {
			Toast.makeText(activity.selfRef, rst.getRetDesc(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
