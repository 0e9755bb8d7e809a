/*
 * Draws a horizontal row of step icons, one per StepBean, joined by solid or dashed connectors,
 * with each icon chosen by its step's state. setStepNum stores the steps, finds the last step in
 * state 1 and requests layout. onMeasure sizes the row, onSizeChanged computes a center x for each
 * step, and onDraw paints connectors and then icons at those centers. drawListener is called after
 * centers are recomputed and at the start of every draw, so companion views can align with
 * getCircleCenterPointPositionList.
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepsViewIndicator extends View {
    private List<StepBean> stepBeans;

    private Path linePath;

    private Paint unfinishedPaint;
    private Paint finishedPaint;
    private PathEffect dashEffect;

    private OnDrawIndicatorListener drawListener;
    private Drawable completeIcon;
    private Drawable attentionIcon;
    private Drawable defaultIcon;
    /**
     * 40dp in pixels. Radius, spacing and connector thickness are fixed fractions of it: at
     * density 2 it is 80 px, giving radius 22.4, spacing 68 and thickness 4.
     */
    private int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, this.getResources().getDisplayMetrics());

    private int stepCount = 0;
    /**
     * Index of the last step in state 1; connectors up to and including this index are drawn as
     * finished.
     */
    private int currentStep;
    /**
     * Last width from a measure spec that was not UNSPECIFIED; 0 until one arrives.
     */
    private int viewWidth;
    private List<Float> circleCenters;

    private float centerY;
    private float lineHalfHeight;
    private float lineTop;
    private float lineBottom;
    private float circleRadius;
    private float circleSpacing;

    private int uncompletedLineColor = ContextCompat.getColor(getContext(), R.color.uncompleted_color);
    private int completedLineColor = Color.WHITE;

    public HorizontalStepsViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        stepBeans = new ArrayList<>();
        linePath = new Path();
        // Dashes 8 px on and 8 px off with phase 1, used only for unfinished connectors.
        dashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        circleCenters = new ArrayList<>();

        unfinishedPaint = new Paint();
        finishedPaint = new Paint();

        // 未被选中Style
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setColor(uncompletedLineColor);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(2);

        // 被选中Style
        finishedPaint.setAntiAlias(true);
        finishedPaint.setColor(completedLineColor);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(2);

        unfinishedPaint.setPathEffect(dashEffect);
        // Replaces the STROKE set above, so finished connectors are filled bars and the state-0
        // backing circle is a filled disc.
        finishedPaint.setStyle(Paint.Style.FILL);
        lineHalfHeight = iconSize * 0.05f;
        circleRadius = iconSize * 0.28f;
        circleSpacing = iconSize * 0.85f;

        completeIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_c_apply_detail_stage);
        attentionIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_c_apply_detail_stage);
        defaultIcon = ContextCompat.getDrawable(getContext(), R.drawable.default_icon);

    }

    /**
     * 添加Indicator更新监听器
     *
     * @param listener Indicator更新监听器
     */
    public void setOnDrawListener(OnDrawIndicatorListener listener) {
        drawListener = listener;
    }

    /**
     * 获取圆圈半径
     *
     * @return 圆圈半径
     */
    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = iconSize;
        int resolvedHeight;

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Height never exceeds iconSize.
            resolvedHeight = Math.min(measuredHeight, MeasureSpec.getSize(heightMeasureSpec));
        } else {
            resolvedHeight = measuredHeight;
        }

        // Width is the larger of the spec width and the natural row width. For example, 3 steps at
        // radius 22.4 and spacing 68 need 3*44.8 + 2*68 = 270. With no steps this term is
        // negative, so viewWidth wins.
        int rowWidth = (int) (stepCount * circleRadius * 2 + (stepCount - 1) * circleSpacing);
        setMeasuredDimension(Math.max(rowWidth, viewWidth), resolvedHeight);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerY = getHeight() * 0.5f;
        // The finished bar is lineHalfHeight tall and centered on centerY: at view height 80 and
        // thickness 4 it spans 38 to 42.
        lineTop = centerY - lineHalfHeight / 2;
        lineBottom = centerY + lineHalfHeight / 2;

        // Centers are recomputed only here, on a size change. The list object is cleared and
        // refilled, not replaced, so a reference from getCircleCenterPointPositionList stays
        // current.
        circleCenters.clear();
        for (int i = 0; i < stepCount; i++) {
            // Centers the n diameters and n-1 gaps inside the view width w. With w = 1000, n = 3, r
            // = 22.4 and gap 68, the row is 270.4 wide, its left edge is 364.8, and the centers
            // are 387.2, 500 and 612.8.
            circleCenters.add(((w - stepCount * circleRadius * 2) - (stepCount - 1) * circleSpacing) / 2 + circleRadius + i * circleRadius * 2 + i * circleSpacing);
        }

        if (drawListener != null) {
            drawListener.onIndicatorUpdate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            super.onDraw(canvas);

            if (drawListener != null) {
                drawListener.onIndicatorUpdate();
            }

            // Colours are reapplied each frame because the state-0 branch below switches
            // finishedPaint to white; this also makes setter changes show on the next draw.
            unfinishedPaint.setColor(uncompletedLineColor);
            finishedPaint.setColor(completedLineColor);
            // 绘制连接线
            float lastCenter;
            float thisCenter;
            for (int i = 0; i < circleCenters.size() - 1; i++) {
                lastCenter = circleCenters.get(i);
                thisCenter = circleCenters.get(i + 1);

                // Connector i joins steps i and i+1. With states [1, 1, 0, -1], currentStep is 1,
                // so connectors 0 and 1 are solid and connector 2 is dashed; if the first step is
                // in state -1, every connector is dashed.
                if (i <= currentStep && stepBeans.get(0).getState() != -1) {
                    // The bar reaches 10 px past each circle edge, under the icons drawn
                    // afterwards, so no gap shows between bar and icon.
                    canvas.drawRect(lastCenter + circleRadius - 10, lineTop, thisCenter - circleRadius + 10, lineBottom, finishedPaint);
                } else {
                    //在每个相邻的圆中心之间画一条线
                    linePath.reset();
                    linePath.moveTo(lastCenter + circleRadius, centerY);
                    linePath.lineTo(thisCenter - circleRadius, centerY);
                    canvas.drawPath(linePath, unfinishedPaint);
                }
            }

            // 绘制Icon
            Rect rect;
            for (int i = 0; i < circleCenters.size(); i++) {
                float center = circleCenters.get(i);
                rect = new Rect((int) (center - circleRadius), (int) (centerY - circleRadius), (int) (center + circleRadius), (int) (centerY + circleRadius));
                StepBean stepBean = stepBeans.get(i);
                // State -1 draws defaultIcon; state 0 draws a white disc of 1.1 times the radius
                // under attentionIcon; state 1 draws completeIcon. Any other state draws nothing.
                if (stepBean.getState() == -1) {
                    defaultIcon.setBounds(rect);
                    defaultIcon.draw(canvas);
                } else if (stepBean.getState() == 0) {
                    finishedPaint.setColor(Color.WHITE);
                    canvas.drawCircle(center, centerY, circleRadius * 1.1f, finishedPaint);
                    attentionIcon.setBounds(rect);
                    attentionIcon.draw(canvas);
                } else if (stepBean.getState() == 1) {
                    completeIcon.setBounds(rect);
                    completeIcon.draw(canvas);
                }
            }
        }
    }

    /**
     * 获取圆圈中心点坐标列表
     *
     * @return 圆圈中心点坐标列表
     */
    public List<Float> getCircleCenterPointPositionList() {
        return circleCenters;
    }

    /**
     * 设置进度条的步骤数
     *
     */
    public void setStepNum(List<StepBean> stepBeans) {
        this.stepBeans = stepBeans;
        // stepCount, and with it the measured width, follows the list size. currentStep is not
        // reset, so when no step is in state 1 it keeps its earlier value, which is 0 before any
        // match.
        this.stepCount = stepBeans.size();
        if (stepBeans != null && stepBeans.size() > 0) {
            for (int i = 0; i < stepCount; i++) {
                if (stepBeans.get(i).getState() == 1) {
                    currentStep = i;
                }
            }
        }
        requestLayout();
    }

    /**
     * 设置未完成的线条颜色
     *
     * @param color 颜色值
     */
    public void setUnCompletedLineColor(int color) {
        this.uncompletedLineColor = color;
    }

    /**
     * 设置已完成的线条颜色
     *
     * @param color 颜色值
     */
    public void setCompletedLineColor(int color) {
        this.completedLineColor = color;
    }

    /**
     * 设置默认图标
     *
     * @param defaultIcon drawable对象
     */
    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    /**
     * 设置已完成要显示的图标
     *
     * @param completeIcon drawable对象
     */
    public void setCompleteIcon(Drawable completeIcon) {
        this.completeIcon = completeIcon;
    }

    /**
     * 设置正在进行中要显示的图标
     *
     * @param attentionIcon drawable对象
     */
    public void setAttentionIcon(Drawable attentionIcon) {
        this.attentionIcon = attentionIcon;
    }

    /**
     * 指示器更新监听器
     */
    public interface OnDrawIndicatorListener {
        void onIndicatorUpdate();
    }
}
