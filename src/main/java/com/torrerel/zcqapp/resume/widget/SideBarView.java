/*
 * A vertical letter index bar near the right edge of the view. Its colours and sizes are read from
 * attributes once at construction, onMeasure places the bar in barRect, and onDraw paints the
 * letters, wave, bubble and highlighted letter in that order so each overlays the one before.
 * dispatchTouchEvent maps the finger's Y position to a letter slot and moves the wave and bubble
 * to that height. animateTo drives animationProgress between 0 (hidden at the edge) and 1 (fully
 * out). The listener is told the letter whenever the selected slot changes, whether during a move
 * or when the slide-in animation completes.
 */
package com.torrerel.zcqapp.resume.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 侧边导航条
 */
public class SideBarView extends View {

    //背景色
    private int backgroundColor;
    //字母条上下两端留出的距离
    private int barVerticalOffset = DensityUtils.dp2px(122);
    // 主要文字（在背景里面一直存在的文字）的颜色
    private int textColor;
    // 不可选文字颜色
    private int hintColor;
    //主要文字的字号
    private int textSize;
    // 触摸选中文字颜色
    private int selectedTextColor;
    //选中文字字号
    private int selectedTextSize;
    // 气泡文字颜色
    private int bubbleTextColor;
    //气泡字号
    private int bubbleTextSize;
    //气泡半径
    private int bubbleRadius;
    //气泡背景色
    private int bubbleColor;
    //波纹颜色
    private int waveColor;
    //波纹大小
    private int waveSize;
    //字母上部padding
    private int topPadding;
    //边框离屏幕右侧间距
    private int rightMargin;
    //字母条宽度
    private int waveWidth;

    /**
     * Loaded from the slide_bar_value_list string array and replaceable through setLetters. Its
     * size sets both the slot height in drawing and the slot count in touch mapping.
     */
    private List<String> letters;

    //dispatchTouchEvent
    private int previousIndex;
    /**
     * The slot under the finger, recomputed on every touch event, including positions outside the
     * list's range.
     */
    private int touchIndex;
    /**
     * The vertical centre used for both the wave and the bubble.
     */
    private int touchY;

    //onMeasure
    private RectF barRect;
    //onDraw
    private TextPaint textPaint;
    private Paint paint;
    private Paint fillPaint;
    private Path wavePath;
    /**
     * -1 means no letter is highlighted. It is cleared on release or cancel.
     */
    private int selectedIndex;
    private ValueAnimator animator;
    /**
     * Runs from 0 (wave flat against the right edge, bubble off-screen) to 1 (fully out). It is
     * written only by the animator.
     */
    private float animationProgress;

    private OnLetterChangeListener listener;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
        initData();
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {

        // The attributes are read by their positions in R.styleable.AZWaveSideBarView, so every
        // index below depends on that array's order.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AZWaveSideBarView, defStyleAttr, 0);

        backgroundColor = array.getColor(0, Color.parseColor("#F9F9F9"));
        textColor = array.getColor(10, Color.parseColor("#000000"));
        hintColor = array.getColor(11, Color.parseColor("#969696"));
        textSize = array.getDimensionPixelOffset(12,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        selectedTextColor = array.getColor(8, Color.parseColor("#FFFFFF"));
        selectedTextSize = array.getDimensionPixelOffset(9,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        bubbleTextColor = array.getColor(6, Color.parseColor("#FFFFFF"));
        bubbleTextSize = array.getDimensionPixelOffset(7,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        bubbleRadius = array.getDimensionPixelOffset(5,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        bubbleColor = array.getColor(4, Color.parseColor("#bef9b81b"));
        waveColor = array.getColor(13, Color.parseColor("#bef9b81b"));
        waveSize = array.getDimensionPixelOffset(14,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        topPadding = array.getDimensionPixelOffset(3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        rightMargin = array.getDimensionPixelOffset(1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
        waveWidth = array.getDimensionPixelOffset(2,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        // A width of 0 means none was given, and the bar is then twice the text size. For example,
        // a text size of 30px gives a 60px wide bar.
        if (waveWidth == 0) {
            waveWidth = textSize * 2;
        }
        // The TypedArray is returned to the system once every value has been copied into a field.
        array.recycle();
    }

    private void initData() {
        letters = Arrays.asList(getContext().getResources().getStringArray(R.array.slide_bar_value_list));
        textPaint = new TextPaint();
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        wavePath = new Path();
        // Nothing is highlighted until a touch selects a slot.
        selectedIndex = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //初始化条在屏幕的位置，尺寸大小
        if (barRect == null) {
            barRect = new RectF();
        }
        // The bar sits rightMargin in from the right edge and is waveWidth wide. It is inset
        // barVerticalOffset from the bottom and that offset plus 48dp from the top. For example,
        // at density 3 in a 1920px tall view, it spans 510 to 1554.
        float left = getMeasuredWidth() - waveWidth - rightMargin;
        float right = getMeasuredWidth() - rightMargin;
        float top = barVerticalOffset + DensityUtils.dp2px(48);
        float bottom = getMeasuredHeight() - barVerticalOffset;
        barRect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLetters(canvas);
        drawWave(canvas);
        drawBubble(canvas);
        drawSelectedLetter(canvas);
    }

    private void drawLetters(Canvas canvas) {
        // Each letter gets an equal slot between the paddings. For example, a 1000px bar with a
        // topPadding of 3 and 26 letters gives (1000 - 6) / 26 ≈ 38.2px per slot, and letter i is
        // centred at top + 3 + i·38.2 + 19.1.
        float letterHeight = (barRect.bottom - barRect.top - topPadding * 2) / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            float textY = barRect.top + topPadding + i * letterHeight + letterHeight / 2;
            // Converts the slot's centre into a baseline, so each letter is drawn vertically
            // centred in its slot.
            textY = getTextBaseline(textY, textPaint, textSize);
            textPaint.setColor(hintColor);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float textX = barRect.left + (barRect.right - barRect.left) / 2;
            canvas.drawText(letters.get(i), textX, textY, textPaint);
        }
    }


    /**
     * Builds a bulge out of three quadratic curves spanning touchY ± 3·waveSize. At progress 0,
     * every point lies on x = width, so the filled shape has no area and nothing shows.
     */
    private void drawWave(Canvas canvas) {

        //绘制波浪
        /*
         * 用三段二阶贝塞尔曲线（quadTo）拼出波浪，
         * 每段一个控制点和一个终点，起点和最后的终点位于控件右边缘
         * */
        wavePath.reset();

        //第一组起点
        int x1 = getMeasuredWidth();
        int y1 = touchY - waveSize * 3;
        wavePath.moveTo(x1, y1);

        //第一组第一个控制点
        int x2 = getMeasuredWidth();
        int y2 = touchY - waveSize * 2;

        //第一组第一个终点，x轴上随动画进度变化
        int x3 = (int) (getMeasuredWidth() - waveSize * Math.cos(Math.PI / 4) * animationProgress);
        // y3 and y5 sit at touchY ∓ (2 − 0.707)·waveSize, which makes the bulge symmetric about
        // the finger.
        int y3 = (int) (y2 + waveSize * Math.sin(Math.PI / 4));

        wavePath.quadTo(x2, y2, x3, y3);

        //第二组第一个控制点，x轴上波动最大
        int x4 = (int) (getMeasuredWidth() - (float) 1.8 * waveSize * animationProgress);
        int y4 = touchY;

        //第二组第一个终点，x轴上时刻在变化
        int y5 = (int) (touchY + waveSize * 2 - waveSize * Math.cos(Math.PI / 4));

        wavePath.quadTo(x4, y4, x3, y5);

        //第三组第一个终点，不会变
        int x6 = getMeasuredWidth();
        int y6 = touchY + waveSize * 3;

        int x7 = getMeasuredWidth();
        int y7 = touchY + waveSize * 2;
        wavePath.quadTo(x7, y7, x6, y6);

        // Closing the path draws a straight line back up the right edge, so the fill is bounded by
        // the edge and the three curves.
        wavePath.close();

        //绘制
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(waveColor);
        canvas.drawPath(wavePath, fillPaint);
    }

    private void drawSelectedLetter(Canvas canvas) {
        // The highlighted letter is redrawn over its hint-coloured copy, using the same slot
        // arithmetic as drawLetters, in selectedTextColor and selectedTextSize.
        if (selectedIndex != -1) {
            textPaint.setColor(selectedTextColor);
            textPaint.setTextSize(this.selectedTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float letterHeight = (barRect.bottom - barRect.top - topPadding * 2) / letters.size();
            float textY = barRect.top + topPadding + selectedIndex * letterHeight + letterHeight / 2;
            textY = getTextBaseline(textY, textPaint, selectedTextSize);
            float textX = barRect.left + (barRect.right - barRect.left) / 2;
            canvas.drawText(letters.get(selectedIndex), textX, textY, textPaint);
        }
    }

    private void drawBubble(Canvas canvas) {

        //从动画执行时间确定气泡在动画执行周期内的位置
        float bubbleY = touchY;
        // The bubble slides in from the right. At progress 0, its centre is bubbleRadius beyond
        // the edge, fully off-screen. At progress 1, it is at width − 2·waveSize − bubbleRadius;
        // with a waveSize of 60 and a radius of 72, that is width − 192.
        float bubbleX = getMeasuredWidth() + bubbleRadius - (waveSize * 2 + bubbleRadius * 2) * animationProgress;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(bubbleColor);
        canvas.drawCircle(bubbleX, bubbleY, bubbleRadius, fillPaint);

        // The letter appears in the bubble only near the end of the slide-in (progress 0.9 or
        // more) and only while a slot is selected. During the slide-out, selectedIndex is already
        // -1, so the bubble is drawn empty.
        if (animationProgress >= 0.9f && selectedIndex != -1) {
            String letter = letters.get(selectedIndex);
            float textY = bubbleY;
            // getTextBaseline sets the bubble text size on textPaint itself, so the baseline is
            // correct even though setTextSize is called again below.
            textY = getTextBaseline(textY, textPaint, bubbleTextSize);

            textPaint.setColor(bubbleTextColor);
            textPaint.setTextSize(bubbleTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(letter, bubbleX, textY, textPaint);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float curY = event.getY();
        float curX = event.getX();

        // Keeps the selection from before this event, so the MOVE branch and the animation
        // callback can tell whether the slot changed.
        previousIndex = selectedIndex;
        // Maps Y onto a slot by its share of the bar height. For example, a bar from 500 to 1500
        // with 26 letters and y = 800 gives (300 / 1000)·26 = 7.8, which becomes slot 7. Values
        // outside the bar give slots outside the list and are filtered out later.
        touchIndex = (int) ((curY - barRect.top) / (barRect.bottom - barRect.top) * letters.size());

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press left of the bar or above or below it returns false, so this view does
                // not take the gesture. Presses to the right of the bar are not rejected.
                if (curX < barRect.left ||
                        curY < barRect.top || curY > barRect.bottom) {
                    return false;
                }
                touchY = (int) curY;
                // Starts the slide-in. For a DOWN, the slot is picked when the animation reaches
                // 1, not here.
                animateTo(1);
                break;
            case MotionEvent.ACTION_MOVE:
                touchY = (int) curY;
                // The listener fires only when the finger enters a different slot that is inside
                // the list. Moving within the same slot, or beyond either end, reports nothing.
                if (previousIndex != touchIndex) {
                    if (touchIndex >= 0 && touchIndex < letters.size()) {
                        selectedIndex = touchIndex;
                        if (listener != null) {
                            listener.onLetterChanged(letters.get(touchIndex));
                        }
                    }
                }
                // Redraws on every move, so the wave and bubble follow the finger even when the
                // slot is unchanged.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap shorter than the slide-in ends it here, and its end picks the tapped slot.
                animator.end();
            // ACTION_UP falls through to this branch: both release and cancel slide everything
            // back to 0 and clear the highlight.
            case MotionEvent.ACTION_CANCEL:
                animateTo(0);
                selectedIndex = -1;
                break;
        }
        // Every event after an accepted DOWN is consumed, so parents do not see this gesture.
        return true;
    }

    /**
     * One animator is reused. Cancelling it and removing the old listener leaves only one
     * animation writing animationProgress. Starting from the current progress lets a reversal
     * begin where the previous animation stopped. The duration is ValueAnimator's default.
     */
    private void animateTo(float value) {
        if (animator == null) {
            animator = new ValueAnimator();
        }
        animator.cancel();
        animator.removeAllUpdateListeners();
        animator.setFloatValues(animationProgress, value);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (float) animation.getAnimatedValue();
                // Reaching exactly 1 selects the slot under the finger and notifies the listener.
                // This uses the same change and range checks as ACTION_MOVE, so a press with no
                // move still picks a letter.
                if (animationProgress == 1.0f) {
                    if (previousIndex != touchIndex) {
                        if (touchIndex >= 0 && touchIndex < letters.size()) {
                            selectedIndex = touchIndex;
                            if (listener != null) {
                                listener.onLetterChanged(letters.get(touchIndex));
                            }
                        }
                    }
                }
                // Every animation frame redraws, which moves the wave and bubble by the new
                // progress.
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Replaces the letters on the bar, e.g. only those that have entries.
     */
    public void setLetters(List<String> letters) {
        // The list is kept by reference. The next draw and the next touch use its new size for
        // slot heights and slot mapping.
        this.letters = letters;
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener l) {
        // Pass null to stop notifications. Both dispatchTouchEvent and the animation callback
        // check for null.
        listener = l;
    }

    public interface OnLetterChangeListener {
        /**
         * Receives the string from letters at the newly selected slot.
         */
        void onLetterChanged(String letter);
    }

    //计算使文字在给定y坐标处竖直居中的基线
    private float getTextBaseline(float drawTextY, TextPaint paint, int textSize){
        // Setting the size on the paint changes the paint the caller passed in. The drawing code
        // relies on this.
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Moves the centre line down by half the font's height, minus its descent. For example,
        // with top −30, bottom 8 and a centre at 100, the result is 100 + 19 − 8 = 111.
        return drawTextY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
    }
}
