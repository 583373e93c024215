package com.common.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens everything outside a centred square, marks the square's
 * corners and sweeps a scan line down through it.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF1A5FB4;
    private static final int LASER_COLOR = 0xFF33B5E5;
    private static final long ANIMATION_DELAY = 20L;
    private static final int LASER_STEP = 6;

    private final Paint paint;
    private final Rect frame = new Rect();
    private int parentHeight;
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The height of the scan area, known only after layout; the square is centred in it.
     */
    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    /**
     * The square's side is five eighths of the shorter of the width and the scan area height.
     */
    private void computeFrame() {
        int width = getWidth();
        int height = parentHeight > 0 ? Math.min(parentHeight, getHeight()) : getHeight();
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeFrame();
        if (frame.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        int length = frame.width() / 10;
        int thick = 6;
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        // The scan line starts again at the top once it passes the bottom of the square.
        if (laserTop < frame.top || laserTop > frame.bottom - 2) {
            laserTop = frame.top;
        }
        paint.setColor(LASER_COLOR);
        canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + 2, paint);
        laserTop += LASER_STEP;

        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
