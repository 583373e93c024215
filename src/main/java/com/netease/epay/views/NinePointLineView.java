/*
 * Implements a 3x3 pattern-unlock pad. A dot for which isHit is true during a touch becomes
 * selected, and its start index is appended as a digit to pattern; when the finger lifts, pattern
 * goes to the listener's onTextSubmit and everything is reset. The two-argument constructor builds
 * the LockPoint grid once, from the screen width and the lock bitmap size. Each selected dot's
 * index is set to the next dot chosen, and drawConnection follows that chain from activeDot. The
 * live segment to the finger is drawn from the active dot centre and touchX/touchY. Lines are
 * clipped around each dot by a cached circle path.
 */
package com.netease.epay.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.crypto.CommonUtils;
import com.netease.epay.AppConfig;
import com.netease.epay.R;

/**
 * 绘制9个点，完成解锁功能
 *
 */
public class NinePointLineView extends View {
  Paint linePaint = new Paint();
  Paint selectedLinePaint = new Paint();
  Paint textPaint = new Paint();
  Paint fillPaint = new Paint();
  Bitmap indicatorBitmap = BitmapFactory
      .decodeResource(getResources(), R.drawable.indicator_lock_area);
  int indicatorHalfWidth = indicatorBitmap.getWidth() / 2;

  Bitmap lockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock);
  Bitmap centerDotBitmap = BitmapFactory
      .decodeResource(getResources(), R.drawable.icon_selected_center_dot);
  int centerDotHalf = centerDotBitmap.getWidth() / 2;

  private StringCallback listener;

  int lockWidth = lockBitmap.getWidth();
  int lockHalfWidth = lockWidth / 2;

  int viewWidth;
  int viewHeight;
  int startOffset;
  int padding;
  /**
   * Indexed by start index 0 to 8, in row-major order; only the two-argument constructor fills it.
   */
  LockPoint[] dots = new LockPoint[9];
  /**
   * The first dot of the current stroke, where drawConnection starts.
   */
  LockPoint activeDot = null;
  // 用于Move的onDraw
  int touchX;
  int touchY;
  // 用于onTouch的线段起始点
  private int activeDotX = 0;
  private int activeDotY = 0;
  private Path lockPath;
  /**
   * 7dp radius of the circles cut out of every line segment.
   */
  int hitRadius;

  boolean finished = false;

  /**
   * Holds start indices as single digits, which lets handleTouch recover the last index with
   * charAt minus 48.
   */
  StringBuffer pattern = new StringBuffer();

  public NinePointLineView(Context context) {
    super(context);
    initPaints();
  }

  public NinePointLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints();

    padding = CommonUtils.dpToPxRounded(context, 30);
    viewWidth = AppConfig.screenWidth;
    // For example, padding 90px and a 150px lock bitmap give 630px.
    viewHeight = padding * 2 + lockBitmap.getWidth() * 3;

    // The grid is 3 lock widths plus 2 paddings wide, which equals viewHeight, so this centres it:
    // width 1080 and height 630 give 225.
    this.startOffset = (viewWidth - viewHeight) / 2;

    initDots(dots);

    hitRadius = CommonUtils.dpToPxRounded(context, 7);
  }

  /**
   * 重置各个数据
   */
  private void resetDots() {
    // Pointing each dot back at its own start index breaks the chain, so drawConnection draws
    // nothing afterwards.
    for (LockPoint dot : dots) {
      dot.setSelected(false);
      dot.setIndex(dot.getStartIndex());
    }

    pattern.delete(0, pattern.length());
    finished = false;
    invalidate();
  }

  /**
   * 绘制各个点和线段
   */
  private void drawDots(Canvas canvas) {
    for (LockPoint dot : dots) {
      if (dot != null) {
        if (dot.isSelected()) {
          canvas.drawBitmap(lockBitmap, dot.getOffsetX(), dot.getOffsetY(), null);
        } else {
          canvas.drawBitmap(indicatorBitmap, dot.getX(), dot.getY(), null);
        }
      }
    }

    if (activeDot != null) {
      drawConnection(canvas, activeDot);
    }
  }

  /**
   * 绘制线段
   *
   * @param canvas 画布
   * @param startX 起始点x
   * @param startY 起始点y
   * @param endX   终点x
   * @param endY   终点y
   */
  private void drawLineSegment(Canvas canvas, float startX, float startY, float endX, float endY) {
    canvas.save();

    // Builds the clip circles the first time only; later calls reuse lockPath.
    buildLockPath(canvas);

    //裁掉圆点内部的线条，只保留外部的部分
    canvas.clipPath(lockPath, Region.Op.DIFFERENCE);
    canvas.drawLine(startX, startY, endX, endY, linePaint);

    canvas.restore();
  }

  private void drawConnection(Canvas canvas, LockPoint newPoint) {
    // Draws from newPoint to the dot its index names, then recurses from that dot, so a stroke 0,
    // 4, 8 draws 0–4 and then 4–8; recursion stops at a dot whose hasChanged() is false.
    if (newPoint.hasChanged()) {
      int index = newPoint.getIndex();
      drawLineSegment(canvas,
          newPoint.getCenterX(),
          newPoint.getCenterY(),
          dots[index].getCenterX(),
          dots[index].getCenterY());

      drawConnection(canvas, dots[index]);
    }
  }

  /**
   * 初始化文字画笔
   *
   * @param paint 画笔
   */
  private void initTextPaint(Paint paint) {
    textPaint.setTextSize(30);
    textPaint.setAntiAlias(true);
    textPaint.setTypeface(Typeface.MONOSPACE);
  }

  /**
   * 处理手势滑动
   *
   * @param event 事件
   */
  private void handleTouch(MotionEvent event) {
    // When dots is missing any entry, as after the one-argument constructor, all touches are
    // ignored.
    if (dots != null) {
      if (dots == null) return;
      for (LockPoint dot : dots) {
        if (dot == null) return;
      }

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          //方便进行hitTest
          int x = (int) event.getX();
          int y = (int) event.getY();
          for (LockPoint point : dots) {
            if (point.isHit(x, y)) {
              point.setSelected(true);
              activeDot = point;
              activeDotX = point.getCenterX();
              activeDotY = point.getCenterY();
              // Only the first dot found is taken, because of the break.
              pattern.append(point.getStartIndex());
              break;
            }
          }
          if (listener != null) {
            // Called on every ACTION_DOWN, whether or not a dot was hit.
            listener.onCancel();
          }
          // The top is viewHeight minus viewWidth; for a view wider than it is tall this is
          // negative, so the whole height is invalidated.
          invalidate(0, viewHeight - viewWidth, viewWidth, viewHeight);
          break;
        }
        case MotionEvent.ACTION_MOVE: {
          touchX = (int) event.getX();
          touchY = (int) event.getY();
          for (LockPoint point : dots) {
            // isNotSelected keeps a dot from joining the same stroke twice.
            if (point.isHit(touchX, touchY) && point.isNotSelected()) {
              point.setSelected(true);
              activeDotX = point.getCenterX();
              activeDotY = point.getCenterY();
              int len = pattern.length();
              if (len != 0) {
                // For example, with pattern "04", reaching dot 8 gives '4' - 48 = 4, so dots[4] is
                // linked to 8.
                int i = pattern.charAt(len - 1) - 48;
                dots[i].setIndex(point.getStartIndex());
              } else {
                // A stroke begun between dots starts its lines at the first dot it reaches.
                activeDot = point;
              }
              pattern.append(point.getStartIndex());
              break;
            }
          }
          invalidate(0, viewHeight - viewWidth, viewWidth, viewHeight);
          break;
        }
        case MotionEvent.ACTION_UP: {
          touchX = 0;
          touchY = 0;
          activeDotX = 0;
          activeDotY = 0;

          finished = true;
          if (listener != null) {
            listener.onTextSubmit(pattern.toString());
          }
          // resetDots clears finished again, so the next gesture is accepted.
          resetDots();
          invalidate();
          break;
        }
      }
    }


  }

  /**
   * 初始化9个点
   */
  private void initDots(LockPoint[] dots) {
    int len = dots.length;
    int hPadding = padding;
    int vPadding = padding;
    for (int i = 0; i < len; i++) {
      int rowIndex = i / 3;
      int colIndex = i % 3;

      int leftMargin = (lockWidth + hPadding) * colIndex;
      int topMargin = (lockBitmap.getWidth() + vPadding) * rowIndex;

      leftMargin += this.startOffset;

      int offsetX = leftMargin + (lockHalfWidth - indicatorHalfWidth);
      int offsetY = topMargin + (lockHalfWidth - indicatorHalfWidth);

      int centerX = offsetX + (indicatorHalfWidth - centerDotHalf);
      int centerY = offsetY + (indicatorHalfWidth - centerDotHalf);
      dots[i] = new LockPoint(this, i, offsetX, offsetY, leftMargin, topMargin, centerX, centerY);
    }
  }

  private void initPaints() {
    initLinePaint(linePaint);
    initTextPaint(textPaint);
    initSelectedLinePaint(selectedLinePaint);
    initFillPaint(fillPaint);
    //使用软件绘制层
    if (Build.VERSION.SDK_INT > 10) {
      // Canvas.clipPath is not supported under hardware acceleration on older API levels; layer
      // types exist from API 11.
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  /**
   * 构建各圆点的圆形路径，用于裁剪线段
   */
  private void buildLockPath(Canvas canvas) {
    if (lockPath == null) {
      lockPath = new Path();
      lockPath.reset();
      // Applied only on this first call, inside drawLineSegment's save/restore.
      canvas.clipRect(new RectF(0, 0, viewWidth, viewHeight));
      for (LockPoint point : dots) {

        lockPath.addCircle(point.getCenterX(), point.getCenterY(), hitRadius, Path.Direction.CCW);
      }
    }
  }

  private void initLinePaint(Paint paint) {
    paint.setColor(0xFF0093FE);
    paint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 10));
    paint.setAntiAlias(true);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  private void initFillPaint(Paint paint) {
    paint.setColor(Color.argb(127, 246, 204, 67));
    paint.setStyle(Paint.Style.FILL);
  }

  private void initSelectedLinePaint(Paint paint) {
    paint.setColor(Color.argb(127, 246, 204, 67));
    paint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 8));
    paint.setAntiAlias(true);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  public void setListener(StringCallback listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawDots(canvas);
    // A zero coordinate stands for "no point", so a touch exactly at x or y 0 draws no live
    // segment.
    if (touchX != 0 && touchY != 0 && activeDotX != 0 && activeDotY != 0) {
      drawLineSegment(canvas, activeDotX, activeDotY, touchX, touchY);
    }
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The specs are ignored; with the one-argument constructor both sizes stay 0.
    setMeasuredDimension(viewWidth, viewHeight);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (finished) {
      return false;
    }
    handleTouch(event);
    return true;
  }

}
