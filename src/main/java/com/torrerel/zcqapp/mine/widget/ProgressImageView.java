/*
 * Draws a round progress arc around a RoundedImageView avatar. initPaint sets up a 3dp stroke and
 * pads the image inward so the arc has room. onMeasure makes the view a square enlarged by that
 * margin and computes the arc bounds, and onDraw paints the image and then the arc for the current
 * percent. setPercent animates percent from 0 up to the target, redrawing on each frame and
 * reporting a whole-number percentage to the optional listener.
 */
package com.torrerel.zcqapp.mine.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;

/**
 * 头像进度条控件
 */
public class ProgressImageView extends RoundedImageView {
    private Paint paint;
    private int strokeWidth;//进度条画笔宽度
    /**
     * Gap in pixels between the image and the arc, 1dp.
     */
    private int strokeBase;//进度条画笔空间
    private float percent = 0;//百分比0~1f;
    private RectF rect;
    private int borderColor;//进度条颜色

    private OnProgressPercentListener percentListener;//进度条百分比改变监听器

    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeBase = dp(1);
        strokeWidth = dp(3);
        paint.setStrokeWidth(strokeWidth);//设置画笔宽度
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        borderColor = 0xff00ff00;
        paint.setColor(borderColor);//设置画笔颜色

        // At density 2, strokeBase is 2 and strokeWidth is 6, so the padding is 2*1.5+6 = 9px on
        // each side; the cast drops any fraction.
        int padding = (int) (strokeBase*1.5f+strokeWidth);//描边间距*1.5f+strokeWidth
        setPadding(padding,padding,padding,padding);//设置选中到进度条之间的距离
    }

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取最后测量的尺寸
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        //得到直径
        int diametr = Math.min(widthSize, heightSize) + (strokeBase + strokeWidth) * 2;
        //进度条绘制区域
        rect = new RectF(strokeWidth, strokeWidth, diametr - strokeWidth, diametr - strokeWidth);
        setMeasuredDimension(diametr, diametr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制进度条
        canvas.drawArc(rect, -90f, -360f * percent, false, paint);
    }


    public void setPercent(float percent) {
        // Stored at once, but the first animation frame overwrites it with the animated value, so
        // the arc grows from 0 to this target over one second.
        this.percent = percent;
        DecimalFormat decimalFormat = new DecimalFormat("0");
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, this.percent);
        valueAnimator.setInterpolator(new DecelerateInterpolator()); //平滑结束效果插值器
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(animation -> updatePercent(decimalFormat, animation));
        valueAnimator.start();
    }

    private void updatePercent(DecimalFormat decimalFormat, ValueAnimator animation) {
        percent = (float) animation.getAnimatedValue();//得到0~percent
        if (percentListener != null) {
            // The 0 pattern rounds to a whole number before parsing: percent 0.456 becomes 45.6,
            // which is formatted as 46 and reported as 46.
            String format = decimalFormat.format(percent * 100);
            percentListener.onPercentChanged(Integer.parseInt(format));
        }
        invalidate();
    }

    @Override
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        paint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * dp 转 px
     */
    public int dp(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 2.75 is 8.25,
        // plus 0.5 is 8.75, which gives 8.
        return (int) (dp * density + 0.5f);
    }



    public void setOnProgressPercentListener(OnProgressPercentListener percentListener) {
        this.percentListener = percentListener;
    }

    /****************** 进度条百分比改变监听器****************/
    public interface OnProgressPercentListener{
        void onPercentChanged(int percent);
    }
}
