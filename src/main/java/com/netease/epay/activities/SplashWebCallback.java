/*
 * Handles the cookie request started by the splash screen. Success opens BaseWebViewActivity with
 * the cookie value and orderId as the url, and failure shows the server message. Both paths clear
 * cookieRequest, close the alert, and finish the splash activity.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.widget.Toast;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;
import com.netease.epay.api.CookieResponse;

/**
 * 网络请求回调
 */
class SplashWebCallback implements ResultListener {
	final SplashActivity activity;

	SplashWebCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(TaskResult rst) {
		activity.cookieRequest = null;
		activity.dismissAlert();

		if (rst.isSuccess() && rst instanceof CookieResponse) {
			CookieResponse cr = (CookieResponse) rst;
			Intent it = new Intent(activity, BaseWebViewActivity.class);
			it.putExtra("cookieValue", cr.getCookieValue());
			// orderId is passed as the "url" extra exactly as stored.
			it.putExtra("url", activity.orderId);
			Logger.info("******************url:"+ activity.orderId);
			activity.startActivity(it);
			activity.finish();
		} else {
			Toast.makeText(activity, rst.getRetDesc(), Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		}
	}
}
