/*
 * Title bar for live screens that inflates its own layout and offers setters for the title text
 * and color, the back icon background and the menu text color. The child views are looked up in
 * onFinishInflate, which Android calls after inflating this view from XML. Each setter checks its
 * view for null, so until then, or for a view built in code, the setters do nothing.
 */
package com.torrerel.zcqapp.live.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.torrerel.zcqapp.R;

/**
 * 直播标题栏
 */
public class TitleLayout extends RelativeLayout {

    private AppCompatTextView titleText;
    private ImageView backIconView;
    private AppCompatTextView menuText;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as root, so the children exist when onFinishInflate looks them
        // up.
        inflate(context, R.layout.live_layout_title, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (AppCompatTextView) findViewById(R.id.title);
        backIconView = (ImageView) findViewById(R.id.finish);
        menuText = (AppCompatTextView) findViewById(R.id.menu);
    }

    public void setTitle(CharSequence title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleColor(@ColorInt int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }

    public void setBackIcon(@ColorInt int resId) {
        if (backIconView != null) {
            // resId is applied as a background resource, replacing the view's current background.
            backIconView.setBackgroundResource(resId);
        }
    }

    public ImageView getBackIcon() {
        return backIconView;
    }

    public void setTitleRightColor(@ColorInt int color) {
        if (menuText != null) {
            menuText.setTextColor(color);
        }
    }
}
