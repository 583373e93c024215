package com.netease.epay.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.cache.ImageCache;
import com.common.crypto.CommonUtils;

public class PortraitUtil {

	/**
	 * Reads the cached portrait and clips it to a circle. The file is the one AccountDetailActivity
	 * writes after a crop: ImageCache.cacheDir + md5(accountId). radiusDp is the circle's radius
	 * in dp. Returns null when no cached portrait can be read.
	 */
	public static Bitmap loadPortrait(String accountId, int radiusDp, Context context) {
		Bitmap source = ImageCache.loadBitmap(CommonUtils.md5(accountId));
		return AppUtil.toCircleBitmap(CommonUtils.dpToPxRounded(context, radiusDp), source);
	}
}
