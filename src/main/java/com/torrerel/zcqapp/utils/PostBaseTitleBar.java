/*
 * Inflates its layout into itself and keeps references to the back text, title, bottom line and
 * three icon buttons. Screens change their text, icons, visibility and click listeners through its
 * setters. Back finishes whichever activity is bound to it.
 */
package com.torrerel.zcqapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;

/**
 * The job detail page's title bar: back, title, a bottom line, and three icon buttons — save
 * (collect), report and share (menu). Save and report start hidden, share shows.
 */
public class PostBaseTitleBar extends RelativeLayout {

    private TextView backView;
    private TextView titleView;
    private View lineView;
    private ImageView saveButton;
    private ImageView reportButton;
    private ImageView menuButton;

    public PostBaseTitleBar(Context context) {
        this(context, null);
    }

    public PostBaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this bar, so the lookups below
        // find them; they must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.common_post_base_title_bar, this, true);
        backView = findViewById(R.id.common_post_title_back);
        titleView = findViewById(R.id.common_post_title_text);
        lineView = findViewById(R.id.common_post_title_line);
        saveButton = findViewById(R.id.common_post_title_save);
        reportButton = findViewById(R.id.common_post_title_report);
        menuButton = findViewById(R.id.common_post_title_menu);
        // When the bar is built from a wrapped context rather than the activity itself, nothing is
        // bound here, and the screen must call bindActivity for back to work.
        if (context instanceof Activity) {
            bindActivity((Activity) context);
        }
    }

    /**
     * Back closes this screen.
     */
    public void bindActivity(final Activity activity) {
        // This replaces any earlier back listener, and the bar keeps the activity through it for
        // as long as the listener stays set.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Returned so a screen can change the bottom line directly, for example its visibility.
     */
    public View getViewLine() {
        return lineView;
    }

    public ImageView getSaveButton() {
        return saveButton;
    }

    public void showSaveIcon() {
        saveButton.setVisibility(VISIBLE);
    }

    public void hideSaveIcon() {
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the bar.
        saveButton.setVisibility(GONE);
    }

    public void showReportIcon() {
        reportButton.setVisibility(VISIBLE);
    }

    public void hideReportIcon() {
        reportButton.setVisibility(GONE);
    }

    public void showShareIcon() {
        menuButton.setVisibility(VISIBLE);
    }

    public void hideShareIcon() {
        menuButton.setVisibility(GONE);
    }

    public void setSaveIcon(int resId) {
        saveButton.setImageResource(resId);
    }

    /**
     * Shows a drawable on the save button, e.g. the collect animation.
     */
    public void setImageDrawable(Drawable drawable) {
        // Unlike setSaveIcon, this takes any drawable; both replace whatever the save button
        // showed before.
        saveButton.setImageDrawable(drawable);
    }

    public void setReportIcon(int resId) {
        reportButton.setImageResource(resId);
    }

    public void setMenuIcon(int resId) {
        menuButton.setImageResource(resId);
    }

    public void setSaveImageOnClick(OnClickListener listener) {
        saveButton.setOnClickListener(listener);
    }

    public void setReportImageOnClick(OnClickListener listener) {
        reportButton.setOnClickListener(listener);
    }

    public void setMenuImageOnClick(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }
}
