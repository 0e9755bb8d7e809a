/*
 * Draws a recording progress bar that advances with wall-clock time while in START, plus a 4 px
 * white cursor that blinks once per second. onDraw measures the time since the previous frame,
 * converts it to pixels with pixelsPerMs and proceedingSpeed, and calls invalidate so drawing
 * never stops. setDuration derives the pixel rate from the screen width, and setCurrentState
 * switches between growing and resetting.
 */
package com.torrerel.zcqapp.newresume.videorecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 录制视频时的进度条
 */

public class SectionProgressBar extends View {
    private Paint cursorPaint;//游标
    private Paint progressPaint;//进度
    private long blinkTime;//闪烁时间
    private boolean cursorVisible = true;//游标是否显示
    private float progressWidth;
    private float baseUnit;//以1ms为单位的长度(px)
    private float durationMs = 180000;//录制总时长
    /**
     * Volatile because it may be set off the UI thread while onDraw reads it every frame.
     */
    private volatile State state = State.PAUSE;
    private float pixelsPerMs;
    /**
     * Divides the growth; a value of 2 makes the bar fill half as fast.
     */
    private double proceedingSpeed = 1;//进展速度
    private long lastDrawTime;//上次绘制时间

    public SectionProgressBar(Context context) {
        super(context);
        initPaints(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SectionProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    public void setBarColor(int progressColor) {
        progressPaint.setColor(progressColor);
    }

    public void setProceedingSpeed(double speed) {
        this.proceedingSpeed = speed;
    }

    private void initPaints(Context context) {
        cursorPaint = new Paint();
        progressPaint = new Paint();
        setBackgroundColor(Color.parseColor("#88ffffff"));
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#1fbdaf"));
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setColor(Color.parseColor("#ffffff"));
        //初始化参数
        setDuration(context, 180000);
    }

    /**
     * 初始化参数
     *
     * @param context
     * @param duration
     */
    public void setDuration(Context context, long duration) {
        this.durationMs = duration;
        DisplayMetrics dm = new DisplayMetrics();//初始化size的对象
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // E.g. 1080 px over 180000 ms gives 0.006 px per ms, so at speed 1 the bar reaches the
        // screen width after 180 s.
        baseUnit = width / durationMs;
        this.pixelsPerMs = baseUnit;
    }

    public void setCurrentState(State type) {
        this.state = type;
        if (type == State.PAUSE) {
            // Pausing resets the width to one millisecond's worth, so the next START grows again
            // from the left.
            progressWidth = pixelsPerMs;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long currentTime = System.currentTimeMillis();
        if (state == State.START) {
            // lastDrawTime is set on every frame, including while paused, so the first START frame
            // adds only the gap since the previous frame.
            progressWidth += pixelsPerMs * (currentTime - lastDrawTime) / proceedingSpeed;
            if (0 + progressWidth <= getMeasuredWidth()) {
                canvas.drawRect(0, 0, progressWidth + 0, getMeasuredHeight(), progressPaint);
            } else {
                //进度超出宽度时占满
                canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), progressPaint);
            }
        }
        // The first frame toggles the cursor off, since blinkTime starts at 0.
        if (blinkTime == 0 || ((currentTime - blinkTime) >= 1000)) {//每秒切换一次
            cursorVisible = !cursorVisible;//改变光标显示
            blinkTime = System.currentTimeMillis();//修改闪烁时间
        }
        if (cursorVisible) {
            //画一个游标
            if (state == State.START) {
                canvas.drawRect(0 + progressWidth, 0, 0 + 4 + progressWidth, getMeasuredHeight(), cursorPaint);
            } else {
                canvas.drawRect(0, 0, 0 + 4, getMeasuredHeight(), cursorPaint);
            }
        }
        lastDrawTime = System.currentTimeMillis();
        // Schedules the next frame right away, keeping the bar and the blink running as long as
        // the view is drawn.
        invalidate();
    }

    public static enum State {
        START, PAUSE
    }
}
