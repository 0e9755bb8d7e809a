// Small replacement of StickyDecoration 1.5.x by Gavin (not served): group headers drawn as a coloured band with the group's name.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.gavin.com.library.listener.GroupListener;

/**
 * Paints each group header as a filled band mGroupHeight tall that ends at bottom, with the group
 * name after the side margin; the baseline sits half of ascent plus descent below the band's
 * middle, which centres the text vertically.
 */
public class StickyDecoration extends BaseDecoration {

    private final Paint mGroupPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSideMargin = 10;

    private StickyDecoration(GroupListener groupListener) {
        super(groupListener);
        mGroupPaint.setColor(Color.parseColor("#48BDFF"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(50);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    void drawGroup(Canvas c, int position, int left, int right, int bottom) {
        c.drawRect(left, bottom - mGroupHeight, right, bottom, mGroupPaint);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = bottom - mGroupHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        c.drawText(getGroupName(position), left + mSideMargin, baseline, mTextPaint);
    }

    public static class Builder {

        private final StickyDecoration mDecoration;

        private Builder(GroupListener groupListener) {
            mDecoration = new StickyDecoration(groupListener);
        }

        public static Builder init(GroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupBackground(int background) {
            mDecoration.mGroupPaint.setColor(background);
            return this;
        }

        public Builder setGroupTextSize(int textSize) {
            mDecoration.mTextPaint.setTextSize(textSize);
            return this;
        }

        public Builder setGroupHeight(int groupHeight) {
            mDecoration.mGroupHeight = groupHeight;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            mDecoration.mTextPaint.setColor(color);
            return this;
        }

        public Builder setTextSideMargin(int leftMargin) {
            mDecoration.mSideMargin = leftMargin;
            return this;
        }

        public StickyDecoration build() {
            return mDecoration;
        }
    }
}
