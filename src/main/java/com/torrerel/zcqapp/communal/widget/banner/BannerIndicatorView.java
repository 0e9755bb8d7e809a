/*
 * Draws a banner page counter such as 3/10 at the right edge, the current number in white 18dp
 * text and the slash with the total in white 12dp text. The constructor sets up both paints,
 * onMeasure forces the height to the 18dp value, and onDraw measures both strings and places them
 * so the total ends at the view's right edge with the number just before it.
 */
package com.torrerel.zcqapp.communal.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zhpan.bannerview.indicator.BaseIndicatorView;
import com.torrerel.commonbase.util.DensityUtils;

public class BannerIndicatorView extends BaseIndicatorView {

    private Paint pageSizePaint;
    private int indicatorHeight;

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mPaint comes from BaseIndicatorView and is replaced here; it draws the current number,
        // while pageSizePaint draws the total.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pageSizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setColor(Color.WHITE);
        pageSizePaint.setColor(Color.WHITE);

        // The number's text size equals the view height, so a baseline at the bottom makes it fill
        // the height.
        indicatorHeight = DensityUtils.dp2px(context, 18.0F);
        int pageIndicatorSize = DensityUtils.dp2px(context, 12.0F);

        mPaint.setTextSize(indicatorHeight);
        pageSizePaint.setTextSize(pageIndicatorSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to indicatorHeight whatever the parent's height spec asks for.
        setMeasuredDimension(widthMeasureSpec, indicatorHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getCurrentPosition is zero-based, so position 2 of 10 pages draws "3" followed by "/10".
        String currentIndex = (getCurrentPosition() + 1) + "";
        String pageSizeText = "/" + getPageSize();

        int currentIndexWidth = (int) mPaint.measureText(currentIndex);
        int pageSizeWidth = (int) pageSizePaint.measureText(pageSizeText);

        // With width 300, a 20px number and a 30px total, the number starts at 250 and the total
        // at 270; both use the measured height as baseline so they share one line.
        canvas.drawText(currentIndex,
                getWidth() - currentIndexWidth - pageSizeWidth,
                getMeasuredHeight(), mPaint);

        canvas.drawText(pageSizeText, getWidth() - pageSizeWidth,
                getMeasuredHeight(), pageSizePaint);
    }
}
