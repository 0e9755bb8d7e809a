package com.torrerel.zcqapp.resume.widget.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import com.google.android.material.R;
import androidx.appcompat.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Compound component which allows you to set a tab's text, icon and custom layout
 * from your XML layout.
 *
 * @attr R.styleable#TabItem_android_icon
 * @attr R.styleable#TabItem_android_text
 * @attr R.styleable#TabItem_android_layout
 */
public final class TabItem extends View {
    final CharSequence text;
    final Drawable icon;
    final int resourceId;

    @SuppressLint("RestrictedApi")
    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TintTypedArray array = TintTypedArray.obtainStyledAttributes(
                context, attrs, R.styleable.TabItem);
        text = array.getText(R.styleable.TabItem_android_text);
        icon = array.getDrawable(R.styleable.TabItem_android_icon);
        // Falls back to 0 when android:layout is not set, so 0 means the tab has no custom layout.
        resourceId = array.getResourceId(R.styleable.TabItem_android_layout, 0);
        // Every attribute must be read before this call; the array must not be touched after it is
        // recycled.
        array.recycle();
    }
}
