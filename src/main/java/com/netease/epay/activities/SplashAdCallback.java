/*
 * Shows the splash advertising image once its URL arrives. Null, failed and wrong-type results are
 * ignored, as is an empty URL, and in those cases adImage is left untouched. The progress alert is
 * not closed here.
 */
package com.netease.epay.activities;

import android.text.TextUtils;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.log.Logger;
import com.netease.epay.api.BootImageResponse;

/**
 * 网络请求回调
 */
class SplashAdCallback implements ResultListener {
	final SplashActivity activity;

	SplashAdCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(TaskResult rst) {
		if (rst == null || !(rst instanceof BootImageResponse)
				|| !rst.isSuccess())
			return;
		BootImageResponse myRst = (BootImageResponse) rst;
		String adImgUrl = myRst.getBootImageUrl();
		Logger.debug("SplashActivity.java.onRequestComplete() : adImgUrl = "+adImgUrl);
		if (!TextUtils.isEmpty(adImgUrl))
			activity.adImageLoader.displayImage(adImgUrl, activity.adImage);
	}
}
