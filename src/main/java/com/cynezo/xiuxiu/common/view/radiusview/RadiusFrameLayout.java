/*
 * Replaces the frame's background with an oval in the colour it was given, or in white when that
 * background is not a plain colour. Selecting the frame draws a dark grey ring around the oval,
 * and deselecting it removes the ring.
 */
package com.cynezo.xiuxiu.common.view.radiusview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A round frame filled with its background colour (a theme colour to pick); a selected frame has
 * a dark outline.
 */
public class RadiusFrameLayout extends FrameLayout {

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor has already applied the XML background, so its colour can be read
        // here before it is replaced.
        Drawable background = getBackground();
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        // A drawable or image background becomes plain white.
        round.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.WHITE);
        setBackground(round);
    }

    /**
     * The ring is 2dp wide (6 px at density 3) or 0 when not selected. The cast needs the
     * background to still be the GradientDrawable set in the constructor; if another background is
     * set later, this call throws ClassCastException.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ((GradientDrawable) getBackground()).setStroke(selected ? (int) (getResources().getDisplayMetrics().density * 2) : 0, Color.DKGRAY);
    }
}
