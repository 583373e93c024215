/*
 * Draws a fixed 50dp square with a 3x3 grid of dot bitmaps. It uses the selected bitmap for each
 * index 0 to 8 found in selectedList and the unselected bitmap for the rest. onMeasure sets
 * viewWidth and viewHeight, and onDraw draws nothing until those are positive. setSelectedList
 * replaces the list and redraws.
 */
package com.netease.epay.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.common.log.Logger;
import com.common.crypto.CommonUtils;
import com.netease.epay.R;

import java.util.List;

/**
 * 绘制9个点的指示器
 * 
 */
public class LockDotHintView extends View {

	Paint linePaint = new Paint();

	/**
	 * Decoded during field initialisation, before the constructor body runs; the grid spacing is
	 * based on the unselected dot's size.
	 */
	Bitmap unselectedDot = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hint_unslected);
	Bitmap selectedDot = BitmapFactory.decodeResource(getResources(), R.drawable.icon_selected_center_dot);

	int viewWidth;
	int viewHeight;

	int halfDotWidth = unselectedDot.getWidth() / 2;
	int halfDotHeight = unselectedDot.getHeight() / 2;

	int halfSelectedWidth = selectedDot.getWidth() / 2;
	int halfSelectedHeight = selectedDot.getHeight() / 2;

	/**
	 * Tested with contains(i) on a boxed int, so entries must be Integer indices 0 to 8 to mark
	 * dots as selected.
	 */
	private List selectedList;

	public LockDotHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public LockDotHintView(Context context, List selectedList) {
		super(context);
		this.selectedList = selectedList;
		initPaint();
	}

	private void initPaint() {
		linePaint.setColor(Color.argb(255, 255, 0, 0));
		linePaint.setStrokeWidth(unselectedDot.getWidth());
		linePaint.setAntiAlias(true);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setSelectedList(List selectedList) {
		this.selectedList = selectedList;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewWidth > 0 && viewHeight > 0) {
			Point[] dots = new Point[9];
			for (int i = 0; i < 9; i++)
				dots[i] = new Point();

			// The space left after three dots is split into two gaps; for example, a 150px view
			// with 30px dots gives 30, putting the columns at x 0, 60 and 120.
			int hPadding = (viewWidth - unselectedDot.getWidth() * 3) / 2;
			int vPadding = (viewHeight - unselectedDot.getHeight() * 3) / 2;
			for (int i = 0; i < 9; i++) {
				int rowIndex = i / 3;
				int colIndex = i % 3;
				int leftMargin = (unselectedDot.getWidth() + hPadding) * colIndex;
				int topMargin = (unselectedDot.getHeight() + vPadding) * rowIndex;
				dots[i].x = leftMargin;
				dots[i].y = topMargin;
			}

			for (int i = 0; i < 9; i++) {
				// A null or empty list draws every dot unselected.
				if (selectedList != null && selectedList.size() >= 1 && selectedList.contains(i)) {
					canvas.drawBitmap(selectedDot, dots[i].x, dots[i].y, null);
				} else {
					canvas.drawBitmap(unselectedDot, dots[i].x, dots[i].y, null);
				}
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.verbose("onMeasure", "onMeasure");
		// The measure specs are ignored; the view is always 50dp square.
		viewWidth = CommonUtils.dpToPxRounded(getContext(), 50);
		viewHeight = CommonUtils.dpToPxRounded(getContext(), 50);
		setMeasuredDimension(viewWidth, viewHeight);
	}

}
