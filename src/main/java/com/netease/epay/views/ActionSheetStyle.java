package com.netease.epay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/** Action Sheet style */
class ActionSheetStyle {
	private Context context;
	
	public ActionSheetStyle(Context context) {
		this.context = context;
		// The context is assigned first because the dpToPx calls below read it.
		background = new ColorDrawable(Color.TRANSPARENT);
		cancelButtonBackground = new ColorDrawable(Color.BLACK);
		// All four other-button backgrounds share one ColorDrawable until createStyle replaces
		// them.
		otherTopBackground = otherMiddleBackground = otherBottomBackground = singleButtonBackground = new ColorDrawable(
				Color.GRAY);
		cancelButtonTextColor = Color.WHITE;
		otherButtonTextColor = Color.BLACK;
		buttonPadding = dpToPx(10);
		otherButtonMargin = dpToPx(0);
		cancelButtonMargin = dpToPx(10);
		textSize = dpToPx(16);
	}
	
	// General background
	Drawable background;

	// Cancel button background
	Drawable cancelButtonBackground;

	// Other button backgrounds
	Drawable otherTopBackground;
	Drawable otherMiddleBackground;
	Drawable otherBottomBackground;
	Drawable singleButtonBackground;

	// The word color of the cancel button
	int cancelButtonTextColor;

	// The words of other buttons color
	int otherButtonTextColor;

	// Button padding
	int buttonPadding;

	// Other button spacing
	int otherButtonMargin;
	
	// The cancel button's gap and other buttons
	int cancelButtonMargin;

	// font size
	float textSize;

	// 纯数字转换成适合各手机的dp数值
	private int dpToPx(int dpValue) {
		// The cast truncates. At density 1.5, 10 dp gives 15 px. At 1.33, 10 dp gives 13.3, which
		// becomes 13.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());
	}
} // class ActionSheetStyle
