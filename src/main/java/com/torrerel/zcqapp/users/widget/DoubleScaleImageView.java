/*
 * Displays an image through its own Matrix so it can be centered, double-tap zoomed and dragged
 * inside the view. After a layout finds a drawable, onGlobalLayout sets minScale to a fit scale
 * and midScale to twice that, then centers the image. A double tap toggles between the two scales
 * around the tap point, and onTouch turns motion of the averaged touch point into clamped
 * translations. The matrix is the only image state: every change is posted onto it and applied
 * with setImageMatrix.
 */
package com.torrerel.zcqapp.users.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class DoubleScaleImageView extends ImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    //图片是否初始化标记
    private boolean isInitialized = false;
    //允许图片最小尺寸时候的缩放比例，也是图片默认加载显示的比例
    private float minScale;
    //所能够缩放的中等尺寸缩放值
    private float midScale;

    //用于在后面的手势处理中放大和缩小图片大小的类，之接收，通过自由组合移动、缩放、旋转而改变的矩阵
    private Matrix matrix = new Matrix();

    //记录上一次的触点数量
    private int lastPointerCount;
    //记录上一次所有触点的平均坐标
    private float lastX;
    private float lastY;

    //是否处在拖动中
    private boolean isDragging;
    //最小移动距离
    private int touchSlop;
    //标记图片在水平方向是否可以移动
    private boolean canScrollHorizontal;
    //标记图片在竖直方向是否可以移动
    private boolean canScrollVertical;

    //声明一个手势探测器
    private GestureDetector gestureDetector;

    public DoubleScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public DoubleScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //监听view本身对触摸时间的监听情况
        setScaleType(ScaleType.MATRIX);    //当ScaleType为MATRIX模式时，ImageView会严格按照Matrix设定的规则来显示图片，其它的scaleType，比如fitXy、center等都会失效
        setOnTouchListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//获取最小移动距离
        //初始化手势探测器
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The tap point is the pivot and the factor is target / current, so the result
                // lands exactly on midScale or minScale: with min 0.5 and mid 1.0, a tap at 0.5
                // posts 2 and a tap at 1.0 posts 0.5.
                float x = e.getX();
                float y = e.getY();
                //判断当前图片的缩放比例
                if (getScale() < midScale) {
                    //图片变大
                    matrix.postScale(midScale / getScale(), midScale / getScale(), x, y);
                } else {
                    //图片缩小到原来大小
                    matrix.postScale(minScale / getScale(), minScale / getScale(), x, y);
                }
                setImageMatrix(matrix);//重新绘制图片
                // SimpleOnGestureListener's default returns false, so the detector does not report
                // the double tap as consumed.
                return super.onDoubleTap(e);//调用基类的方法
            }
        });
    }

    //绑定监听器，缩放的前提是加载的图片初始化完成
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach; initialization waits for a layout in
        // which a drawable is present.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Once isInitialized is set, later layouts, even after a new drawable, keep the existing
        // matrix and scales; without a drawable nothing is set and the next layout retries.
        if (!isInitialized) {
            //获取控件的宽高
            int width = getWidth();
            int height = getHeight();
            //未加载时图片为null，所以需要检查图片是否加载完成
            Drawable drawable = getDrawable();
            if (drawable != null) {
                //获取图片的宽高
                int dw = drawable.getIntrinsicWidth();
                int dh = drawable.getIntrinsicHeight();
                // Stays 1 when no case below applies, e.g. a side equal to the view's. A 1080x1920
                // view with a 540x2400 image gives 1920/2400 = 0.8; a 2160x3840 image is larger on
                // both sides, giving min(0.5, 0.5) = 0.5.
                float scale = 1.0f;
                //图片高大于view
                if (dw < width && dh > height) {
                    scale = height * 1.0f / dh;
                } else if (dw > width && dh < height) {
                    scale = width * 1.0f / dw;
                }
                //如果图片的宽高都大于或都小于控件宽高，则按比例缩放以适应控件
                if (dw > width && dh > height || dw < width && dh < height) {
                    scale = Math.min(width * 1.0f / dw, height * 1.0f / dh);
                }
                //得到了初始化的缩放比例
                minScale = scale;
                midScale = 2 * minScale;
                //图片移动至控件中心，x,y是平移的距离
                int x = width / 2 - dw / 2;
                int y = height / 2 - dh / 2;
                matrix.postTranslate(x, y);
                matrix.postScale(minScale, minScale, width / 2, height / 2);//x,y是缩放中心点的位置
                setImageMatrix(matrix);//重新绘制
                isInitialized = true;
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //当发生多点触动时，event.getPointerCount()的数值会大于1
        if (gestureDetector.onTouchEvent(event)) {//手势探测器已处理（如双击缩放）时，不再执行后面的拖动处理
            return true;
        }
        // The average of all pointers is the one point tracked, so two fingers at (100,100) and
        // (300,300) drag as (200,200).
        float x = 0, y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        //获取区域内所有触点x\y平均值
        x = x / pointerCount;
        y = y / pointerCount;

        //每当触点发生变化时，重置lastX,lastY
        if (lastPointerCount != pointerCount) {
            // A change in finger count shifts the average, so the anchor is reset and the slop
            // must be crossed again rather than the image jumping.
            isDragging = false;
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;

        // getAction() is unmasked, so secondary pointer down/up events match no case; the count
        // check above covers them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                // Until dragging starts, lastX and lastY stay at the anchor, so the slop test
                // uses the total movement since the anchor.
                float dx = x - lastX;//移动的距离
                float dy = y - lastY;
                //计算移动的距离，判断是否拖动
                if (!isDragging) {
                    // With slop 24, a move of (15, 20) measures 25 and starts the drag, and that
                    // first frame translates by the whole (15, 20).
                    isDragging = isMoveBeyondSlop(dx, dy);
                }

                //确定可以拖动，重绘方法Matrix.postTranslate()
                if (isDragging) {
                    RectF mapRect = getMatrixRectf();
                    if (getDrawable() != null) {
                        //没有超过边界后，允许移动
                        canScrollHorizontal = canScrollVertical = true;
                        if (mapRect.width() < getWidth()) {//图片的宽度小于控件宽度
                            canScrollHorizontal = false;
                            dx = 0;
                        }
                        if (mapRect.height() < getHeight()) {
                            canScrollVertical = false;
                            dy = 0;
                        }
                        //平移图片
                        matrix.postTranslate(dx, dy);
                        fixBorder();
                        setImageMatrix(matrix);
                    }
                }
                //拖动中每次移动都更新lastX,lastY
                if (isDragging) {
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero never matches a real pointer count, so the next ACTION_DOWN re-anchors
                // instead of measuring from the last gesture.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    //在移动的时候进行边界判断和位置控制
    private void fixBorder() {
        // A flagged axis has the image at least as large as the view, so top > 0 and bottom <
        // height cannot both hold; top 20 gives dy = -20, aligning the edge with the view.
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();

        RectF rectF = getMatrixRectf();
        if (rectF.top > 0 && canScrollVertical) {
            dy = -rectF.top;
        }
        if (rectF.bottom < height && canScrollVertical) {
            dy = height - rectF.bottom;
        }
        if (rectF.left > 0 && canScrollHorizontal) {
            dx = -rectF.left;
        }
        if (rectF.right < width && canScrollHorizontal) {
            dx = width - rectF.right;
        }
        matrix.postTranslate(dx, dy);
    }

    //判断移动的距离是否超过最小移动距离
    private boolean isMoveBeyondSlop(float dx, float dy) {
        return Math.sqrt(dx * dx + dy * dy) > touchSlop;
    }

    //移动，缩放，都需要绘制到matrix上,获取当前缩放对于移动后View上面的内容区域
    private RectF getMatrixRectf() {
        Matrix matrix = this.matrix;
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            //原图的宽高信息
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rectF);//仿射映射矩阵
        }
        return rectF;
    }

    //获取当前图片的缩放值
    private float getScale() {
        // MSCALE_X is the overall scale because only translations and uniform scales are posted to
        // this matrix.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
