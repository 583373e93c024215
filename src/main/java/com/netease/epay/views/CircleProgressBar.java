/*
 * Draws a pie-style circular progress indicator: a faint full disc, then an opaque wedge starting
 * at 12 o'clock and sweeping clockwise by the progress fraction, then by default a solid centre
 * disc on top, so only a ring of the wedge shows. setProgress turns current/max into sweepAngle,
 * and the drawn sweep is sweepAngle scaled by animRatio. Without animation animRatio is set to 1;
 * with animation it is reset to 0 and message 11 is posted to animHandler. progressPaint is shared
 * by the fill disc and the wedge, so each sets its own alpha before drawing. The arc bounds depend
 * on the laid-out size and are rebuilt in onDraw whenever initialized has been cleared.
 */
package com.netease.epay.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock, so 270 degrees is the top of the circle.
     */
    private float startAngle=270;
    private float sweepAngle=0;
    /**
     * Fraction of sweepAngle actually drawn, 0 to 1; setProgress without animation sets it
     * straight to 1.
     */
    float animRatio = 0;
    private float progressValue =0;
    private float maxValue=0;
    /**
     * Ring thickness as a percentage of the outer radius; a radius of 100 with the default 50
     * gives a centre disc of radius 50.
     */
    private float centerPercent =50;
    private boolean showBackground =true;
    private boolean initialized=false;
    /**
     * Alphas are 0 to 255, so 25 gives a faint full disc and 127 a roughly half-opaque wedge.
     */
    private int fillAlpha=25;
    private int progressAlpha=127;
    private RectF arcBounds=new RectF();
    private int durationMs=1500;
    /**
     * 1500 / 50 gives 30 ms per step, so 50 steps (totalSteps) add up to the full duration.
     */
    int frameDelay=durationMs/50;
    int animStep=1;
    int totalSteps=50;
    Handler animHandler=new ProgressHandler(this);
    private Paint progressPaint;
    private Paint backgroundPaint;

    public CircleProgressBar(Context context) {
        super(context);
        this.initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    private void drawFillCircle(Canvas canvas) {
        // Must be reset on every draw because drawProgressArc leaves progressPaint at
        // progressAlpha.
        progressPaint.setAlpha(fillAlpha);
        float radius=getRadius();
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius, progressPaint);
    }

    private float percentToAngle(float percent){
        // For example, 25 percent becomes 90 degrees.
        return percent/100*360;
    }
    private void drawBackgroundCircle(Canvas canvas){
        // Drawn last, this disc covers the inner part of the wedge; radius 100 with centerPercent
        // 30 gives 70.
        canvas.drawCircle(getWidth()/2, getHeight()/2, getRadius()/100*(100-centerPercent), backgroundPaint);
    }

    private void drawProgressArc(Canvas canvas){
        progressPaint.setAlpha(progressAlpha);
        // A 180 degree sweep at animRatio 0.5 draws 90 degrees; useCenter true with a FILL paint
        // makes it a filled wedge.
        float animAngle=sweepAngle*animRatio;
        canvas.drawArc(arcBounds, startAngle, animAngle, true, progressPaint);
    }

    private void initPaints() {
        this.initialized=false;
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setColor(Color.rgb(192, 255, 140));


        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setColor(0xFF66C411);
    }
    private void initBounds(){
        int viewWidth=this.getWidth();
        int viewHeight=this.getHeight();
        float size=getSize();
        // A square of the shorter side centred in the view; for example, 200x300 gives (0, 50,
        // 200, 250).
        arcBounds=new RectF(viewWidth/2-size/2,viewHeight/2-size/2,viewWidth/2+size/2,viewHeight/2+size/2);
    }
    /**
     * 停止动画
     */
    public void stopAnimation(){
        // Only drops the pending message 11, so animRatio keeps whatever value it had reached.
        animHandler.removeMessages(11);
    }
    /**
     * 设置圆环宽度，中心圆半径为外圆半径的 (100 - percent)%
     * @param percent 百分比，[0-100]
     */
    public void setCenterPercent(float percent){
        centerPercent =percent;
    }

    /**
     *
     * @param currentValue 当前值
     * @param maxValue  最大值
     * @param hasAnim 是否动画
     */
    public void setProgress(float currentValue, float maxValue, boolean hasAnim){
        // 30 of 120 is 25 percent, which gives 90 degrees; this is float division, so a maxValue
        // of 0 yields an infinite or NaN angle instead of throwing.
        sweepAngle=percentToAngle(currentValue/maxValue*100);
        this.progressValue =currentValue;
        this.maxValue=maxValue;
        if(hasAnim){
            startAnimation();
        }else{
            animRatio =1;
            this.invalidate();
        }
    }

    /**
     * 设置进度条透明度
     * @param alpha [0,255]
     */
    public void setProgressAlpha(int alpha){
        progressAlpha=alpha;
    }
    /**
     * 开始动画
     */
    public void startAnimation(){
        // Restarts from an empty wedge at step 1; the first message arrives after frameDelay.
        animRatio =0;
        animStep=1;
        animHandler.sendEmptyMessageDelayed(11,frameDelay);
    }

    /**
     * 设置动画时长
     * @param durationMs 毫秒数
     */
    public void setDurationMs(int durationMs){
        this.durationMs=durationMs;
        // Truncated to whole milliseconds: 1000 gives 20 ms, and anything under 50 gives 0.
        this.frameDelay=(int)(durationMs/50.0);
    }

    /**
     * 正方形的短边
     * @return 正方形的短边
     */
    public float getSize(){
        // 0 before layout, so bounds built then would be empty.
        return Math.min(getWidth(), getHeight());
    }

    /**
     * 填充色
     */
    public void setProgressColor(int color){
        progressPaint.setColor(color);
    }

    /**
     * 获取半径
     * @return 短边的一半
     */
    public float getRadius(){
        return getSize()/2f;
    }

    /**
     * 背景填充色
     */
    public void setBackgroundRingColor(int color){
        backgroundPaint.setColor(color);
    }

    /**
     * 填充区域透明度
     */
    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are 0 before layout, so bounds are computed on the first draw, and
        // again on the first draw after each resize (onSizeChanged).
        if(!initialized){
            initialized=true;
            initBounds();
        }

        // The draw order matters: the background disc must come after the wedge to hollow it into
        // a ring.
        drawFillCircle(canvas);
        drawProgressArc(canvas);
        if(showBackground){
            drawBackgroundCircle(canvas);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initialized=false;
    }
}
