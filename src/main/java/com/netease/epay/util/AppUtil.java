/*
 * Static Android helpers for circular avatar bitmaps, timestamp formatting, feature and status bar
 * queries, and opening the app's store page. toCircleBitmap gets a centre-cropped square from
 * scaleToSquare, draws it, then masks it with the disc from createCircleBitmap under DST_IN. The
 * other methods are independent and keep no state.
 */
package com.netease.epay.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtil {
	/**
	 * Returns a 2r-by-2r ARGB bitmap that is transparent except for an opaque white disc of radius
	 * r at its centre; only its alpha matters when it is used as the DST_IN mask.
	 */
	private static Bitmap createCircleBitmap(int radiusPixel) {
		Bitmap output = Bitmap.createBitmap(radiusPixel * 2, radiusPixel * 2,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.argb(255, 255, 255, 255));
		canvas.drawCircle(radiusPixel, radiusPixel, radiusPixel, paint);

		return output;
	}

	public static Bitmap toCircleBitmap(int radiusPixel, Bitmap source) {
		if (source != null && radiusPixel > 0) {
			Canvas canvas = new Canvas();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);

			Bitmap circleBitmap = Bitmap.createBitmap(radiusPixel * 2,
					radiusPixel * 2, Config.ARGB_8888);
			canvas.setBitmap(circleBitmap);

			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);

			// scale
			Bitmap destbitmap = scaleToSquare(radiusPixel, source);
			// The shorter side is scaled to 2r and the longer side in proportion, then the
			// overflow is split evenly off both ends to centre the crop. E.g. r=50 with a 400x200
			// source scales to 200x100 and is drawn at x=-50, so the middle 100 columns remain.
			if (source.getWidth() > source.getHeight()) {
				Bitmap updatedbitmap = Bitmap.createScaledBitmap(source,
						radiusPixel * 2 * source.getWidth()
								/ source.getHeight(), radiusPixel * 2, true);
				canvas.drawBitmap(updatedbitmap,
						-(updatedbitmap.getWidth() - updatedbitmap.getHeight())
								/ 2, 0, paint);
			} else {
				Bitmap updatedbitmap = Bitmap.createScaledBitmap(source,
						radiusPixel * 2, radiusPixel * 2 * source.getHeight()
								/ source.getWidth(), true);
				canvas.drawBitmap(updatedbitmap, 0, -(updatedbitmap
						.getHeight() - updatedbitmap.getWidth()) / 2, paint);
			}
			// After the square is drawn, the disc is drawn under DST_IN, which keeps destination
			// pixels only where the disc is opaque, so the corners become transparent. The
			// xfermode is cleared afterwards.
			canvas.drawBitmap(destbitmap, 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			Bitmap circleStrokeBitmap = createCircleBitmap(radiusPixel);
			canvas.drawBitmap(circleStrokeBitmap, 0, 0, paint);
			paint.setXfermode(null);

			return circleBitmap;
		} else {
			return null;
		}
	}

	/**
	 * Formats the current time with the given SimpleDateFormat pattern in the default locale and
	 * time zone; an invalid pattern makes the SimpleDateFormat constructor throw.
	 */
	public static String formatNow(String dateFormatStr) {
		SimpleDateFormat format = new SimpleDateFormat(dateFormatStr);
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		return format.format(c.getTime());
	}

	public static boolean hasCameraFlash(Context context) {
		PackageManager pm = context.getPackageManager();
		FeatureInfo[] features = pm.getSystemAvailableFeatures();
		// Walks the whole list of system features and returns true at the first entry named as
		// camera flash.
		for (FeatureInfo f : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // 判断设备是否支持闪光灯
				return true;
			}
		}
		return false;
	}

	/**
	 * Does the same centre-crop that toCircleBitmap draws and returns the square without masking,
	 * or null when source is null or the radius is not positive.
	 */
	private static Bitmap scaleToSquare(int radiusPixel, Bitmap source) {
		if (source != null && radiusPixel > 0) {
			Canvas canvas = new Canvas();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);

			Bitmap circleBitmap = Bitmap.createBitmap(radiusPixel * 2,
					radiusPixel * 2, Config.ARGB_8888);
			canvas.setBitmap(circleBitmap);

			if (source.getWidth() > source.getHeight()) {
				Bitmap updatedbitmap = Bitmap.createScaledBitmap(source,
						radiusPixel * 2 * source.getWidth()
								/ source.getHeight(), radiusPixel * 2, true);
				canvas.drawBitmap(updatedbitmap,
						-(updatedbitmap.getWidth() - updatedbitmap.getHeight())
								/ 2, 0, paint);
			} else {
				Bitmap updatedbitmap = Bitmap.createScaledBitmap(source,
						radiusPixel * 2, radiusPixel * 2 * source.getHeight()
								/ source.getWidth(), true);
				canvas.drawBitmap(updatedbitmap, 0, -(updatedbitmap
						.getHeight() - updatedbitmap.getWidth()) / 2, paint);
			}

			return circleBitmap;
		} else {
			return null;
		}
	}

	public static void openMarket(Context context) { // 打开市场
		if (context == null)
			return;

		String appPackageName = context.getPackageName();
		String url = "market://details?id=" + appPackageName;
		String backup_url = "http://market.android.com/details?id="
				+ appPackageName;
		// Tries the market: URI first. If startActivity throws, for example because no app handles
		// it, it retries with the web URL, and a second failure is silently ignored.
		try {
			context.startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse(url)));
		} catch (Exception e) {
			try {
				context.startActivity(new Intent("android.intent.action.VIEW",
						Uri.parse(backup_url)));
			} catch (Exception e2) {
			}
		}
	}

	public static int getStatusBarHeight(Context context) { // 获取状态栏高度
		int statusBarHeight = 0;
		try {
			// Reflects on the internal dimen class to get the status bar resource id, then
			// converts that dimension to pixels. Any failure is printed and leaves the result at
			// 0.
			Class c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resourceId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
}
