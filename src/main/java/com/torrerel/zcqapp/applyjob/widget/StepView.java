/*
 * Draws a row of step nodes joined by lines, with a label under each, from a list of StepItem. A
 * completed item gets a circle in the completedPaint colour with a white inner dot, and a line and
 * text in the same colour. Other items get a small filled dot in the unselected colour. Nothing is
 * drawn for fewer than two items. Sizes are raw pixels, except the text size (sp) and stroke width
 * (dp).
 */
package com.torrerel.zcqapp.applyjob.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torrerel.zcqapp.R;

import java.util.List;

public class StepView extends View {
    private Paint unselectedPaint;
    private List<StepItem> steps;
    private Paint completedPaint;
    private Paint innerDotPaint;
    private int textSize = 14;
    //节点圆的直径
    private int nodeSize = 36;
    private int nodeMargin = 30;
    /**
     * Half the text height plus textMargin; the label baseline sits this far below the node's top
     * edge plus nodeSize.
     */
    private int textOffset;
    private int textMargin = 30;
    private RectF bounds;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        completedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerDotPaint.setColor(Color.WHITE);
        completedPaint.setColor(Color.parseColor("#4CC787"));

        unselectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.step_unselected));

        unselectedPaint.setTextSize(spToPx(textSize));
        completedPaint.setTextSize(spToPx(textSize));

        completedPaint.setStrokeWidth(dpToPx(2));
        unselectedPaint.setStrokeWidth(dpToPx(2));

        textOffset = (int)(unselectedPaint.descent() - unselectedPaint.ascent()) /2+textMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height fits the node, the label and a 10 px margin; width takes whatever the spec gives.
        setMeasuredDimension(width, nodeSize + textOffset + 10);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (steps == null || steps.size() <= 1) {
            return;
        }
        //单个block的宽度 = 画布总宽度 / 节点的个数，遍历时取其与已遍历文字宽度中的最大值
        int max = getWidth() / steps.size();
        for (int i = 0; i < steps.size(); i++) {
            StepItem stepItem = this.steps.get(i);
            int textWidth = (int) unselectedPaint.measureText(stepItem.label);
            // max only grows within the loop, so a wide label changes the block size used for its
            // node and every later node.
            max = Math.max(textWidth, max);
            //两个节点之间连接线的额外长度
            int dw = (getWidth() - nodeSize * steps.size() - max + nodeSize) / (steps.size() - 1);

            // 当前节点的中心点
            int currentCenter = (getWidth() - steps.size() * max) / (steps.size() - 1) * i + max * i + max / 2;
            // Example: width 1000, 3 steps, labels narrower than 333, so max is 333. The gap term
            // (1000-999)/2 is 0, so centers are 166, 499 and 832. dw = (1000-108-333+36)/2 = 297,
            // so the line from center 166 ends at 166-18+36+18+297 = 499, the next center.
            int cl = currentCenter - nodeSize / 2;  // 起点
            bounds = new RectF(cl, 0, cl + nodeSize, nodeSize);

            // 不是最后一个节点时绘制连接线
            if (i < this.steps.size() - 1) {
                int sx = cl + nodeSize / 2;
                int sy = nodeSize / 2;
                int endX = cl + nodeSize + nodeSize / 2 + dw;
                int endY = nodeSize / 2;

                // 根据状态选择画笔
                Paint currentPaint = stepItem.completed ? completedPaint : unselectedPaint;

                // 绘制节点之间的连接线
                canvas.drawLine(sx,sy,endX,endY, currentPaint);
            }

            // Circles are drawn after the line so they cover its ends at the node centers.
            Paint currentPaint = stepItem.completed ? completedPaint : unselectedPaint;
            if (stepItem.completed) {
                canvas.drawCircle(cl + nodeSize / 2, nodeSize / 2, nodeSize / 2, currentPaint);
                canvas.drawCircle(cl + nodeSize / 2, nodeSize / 2, nodeSize / 3, innerDotPaint);
            } else {
                canvas.drawCircle(cl + nodeSize / 2, nodeSize / 2, nodeSize / 4, unselectedPaint);
            }


            // A label is drawn only when it is not wider than max, and it is centered on the node:
            // tX = center - textWidth/2.
            if (textWidth <= max) {
                // 文字以节点中心为中点绘制
                String label = stepItem.label;
                int start = cl - textWidth / 2;
                int tX = start + nodeSize / 2;
                int tY = nodeSize + textOffset;
                canvas.drawText(label, tX, tY, stepItem.completed ? completedPaint : unselectedPaint);
            }

        }
    }

    /**
     * Triggers a redraw without remeasuring; the list is kept by reference, so later changes to it
     * show on the next draw.
     */
    public void setStepBeans(List<StepItem> steps) {
        this.steps = steps;
        invalidate();
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel.
     */
    private int spToPx(float sp) {
        return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class StepItem {
        public String label;
        public boolean completed;
        public StepItem(String label, boolean completed) {
            this.label = label;
            this.completed = completed;
        }
    }
}
