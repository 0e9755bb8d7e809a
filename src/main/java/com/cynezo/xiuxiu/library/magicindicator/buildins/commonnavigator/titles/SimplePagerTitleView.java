/*
 * Text view used as a navigator tab title: it is centred and single-line, with 10dp of side
 * padding. It keeps two colours and swaps between them when the navigator reports selection.
 * setNormalColor also paints the text at once, so a title starts in its normal colour before any
 * selection.
 */
package com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base.IPagerTitleView;

/**
 * A tab title in the normal colour, in the selected colour while its page is selected.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 10dp to pixels and truncates: at density 2.75 this gives 27px, at density 3 it
        // gives 30px.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        // Only stored. The colour shows on the next onSelected, and until this is called
        // selectedColor stays 0.
        selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
