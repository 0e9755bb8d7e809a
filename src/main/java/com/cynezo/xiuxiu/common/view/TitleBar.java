/*
 * Builds the screens' top bar by inflating view_title_bar into itself and keeping its seven parts,
 * which screens then fill, show, hide or hook clicks onto. Some setters change only content and
 * others also make their view visible, so the order of calls decides what ends up shown. The
 * layout's own defaults decide what is visible before any call.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynezo.xiuxiu.R;

/**
 * The screens' title bar: a back image on the left, a title (or a custom view) in the middle, an
 * image, a second image or a text on the right, and a line at the bottom.
 */
public class TitleBar extends RelativeLayout {
    private final ImageView leftImage;
    private final TextView middleText;
    private final LinearLayout middleLayout;
    private final ImageView rightImage;
    private final ImageView rightImage2;
    private final TextView rightText;
    private final View bottomLine;

    public TitleBar(Context context) {
        // Passing null attrs means no XML attributes apply to the bar itself.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar. The lookups
        // below need all seven ids in view_title_bar, or the final fields hold null.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        leftImage = findViewById(R.id.titleLeftImage);
        middleText = findViewById(R.id.titleMiddleText);
        middleLayout = findViewById(R.id.titleMiddleLayout);
        rightImage = findViewById(R.id.titleRightImage);
        rightImage2 = findViewById(R.id.titleRightImage2);
        rightText = findViewById(R.id.titleRightText);
        bottomLine = findViewById(R.id.titleBottomLine);
    }

    public void setMiddleText(CharSequence text) {
        middleText.setText(text);
    }

    public TextView getMiddleTextView() {
        return middleText;
    }

    /** Puts a view of the screen's own in the middle, in place of the title. */
    public void setCustomTitleView(View view) {
        // The title text is hidden for good; a later setMiddleText still changes its text, but
        // nothing here shows it again.
        middleText.setVisibility(GONE);
        // Clearing first means each call replaces the previous custom view instead of stacking a
        // second one.
        middleLayout.removeAllViews();
        middleLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLeftImageResource(int res) {
        leftImage.setImageResource(res);
    }

    public void setLeftImageViewOnClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setBackVisible(boolean visible) {
        leftImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public ImageView getRightImageView() {
        return rightImage;
    }

    public ImageView getRightImageView2() {
        return rightImage2;
    }

    public void setRightImageResource(int res) {
        rightImage.setImageResource(res);
        // Unlike setRightImage2Resource, this also shows the image, so one call is enough to make
        // it appear.
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightImage2Resource(int res) {
        // Only the picture changes; the second image stays as visible or hidden as it was.
        rightImage2.setImageResource(res);
    }

    public void setRightImageViewOnClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        // Showing the text here means a call after setRightVisible(false) brings the text back
        // while both images stay hidden.
        rightText.setVisibility(VISIBLE);
    }

    public void setRightTextViewOnClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /** Shows or hides the whole right side. */
    public void setRightVisible(boolean visible) {
        // All three right-hand views switch together; showing only one of them takes this call
        // with false, then that view's own setter.
        rightImage.setVisibility(visible ? VISIBLE : GONE);
        rightImage2.setVisibility(visible ? VISIBLE : GONE);
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A plain background colour. */
    public void setBackground(int color) {
        // This overload takes a colour value, such as 0xFFFFFFFF, not a resource id, and sits
        // beside View.setBackground(Drawable).
        setBackgroundColor(color);
    }
}
