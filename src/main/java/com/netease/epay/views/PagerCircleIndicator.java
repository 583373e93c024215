/*
 * Draws a row of count circles for a pager: an outlined circle at every position except
 * currentPosition, and a filled circle translated to selectedOffset. The colours come from the
 * strokeColor and fillColor attributes. The circles sit getDotSpacing() pixels apart, and
 * onMeasure computes startX to centre the row. setCount therefore requests a new layout, while
 * setCurrentPosition only shifts the filled circle and redraws.
 */
package com.netease.epay.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.log.Logger;
import com.netease.epay.R;

public class PagerCircleIndicator extends View {

    private Paint selectedPaint;
    private Paint strokePaint;
    private int currentPosition = 0;
    private int selectedOffset = 0;
    private int count = 0;
    private int startX;

    public PagerCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerCircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerCircleIndicator);
        // The outline and fill colours both default to white.
        int strokeColor = a.getColor(R.styleable.PagerCircleIndicator_strokeColor, 0xFFFFFFFF);
        int fillColor = a.getColor(R.styleable.PagerCircleIndicator_fillColor, 0xFFFFFFFF);
        a.recycle();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
    }

    public int getDotSpacing() {
        // 1 only while count is still at its initial 0; setCount never stores less than 1.
        return count == 0 ? 1 : 55;
    }

    public void setCount(int count) {
        // Values of 0 or less are stored as 1.
        this.count = count <= 0 ? 1 : count;
        // onMeasure centres the row again for the new count.
        requestLayout();
        invalidate();
    }


    public void setCurrentPosition(int position) {
        if (currentPosition != position) {
            currentPosition = position;
            int spacing = getDotSpacing();
            // For example, position 2 gives 110px from startX.
            selectedOffset = spacing * position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int spacing = getDotSpacing();
        // A quarter of the height minus 1: a 40px-tall view gives 9, an 18px circle in each 55px
        // slot.
        int radius = getHeight() / 4 - 1;

        for (int i = 0; i < count; i++) {
            if (i != currentPosition)
                canvas.drawCircle(startX + spacing / 2 + i * spacing,
                        getHeight() / 2, radius, strokePaint);
        }

        Logger.debug("PagerCircleIndicator.onDraw() : position = "
                + selectedOffset);
        canvas.save();
        // Translating lets the selected circle use the same slot-centre formula as slot 0.
        canvas.translate(startX + selectedOffset, 0);
        canvas.drawCircle(spacing / 2, getHeight() / 2, radius, selectedPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = getMeasuredWidth();
        int realViewWidth = getDotSpacing() * (count - 1);
        Logger.debug("PagerCircleIndicator.onMeasure() : getWidth = "
                + this.getWidth() + " ; realViewWith = " + realViewWidth
                + " ; measureWidth = " + this.getMeasuredWidth());

        // Centres a row of count * spacing pixels: a measured width of 300 with 3 dots gives (300
        // - 110 - 55) / 2 = 67, with centres at 94, 149 and 204.
        startX = (measureWidth - realViewWidth - getDotSpacing()) / 2;

    }
}
