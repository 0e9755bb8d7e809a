/*
 * A title bar that inflates its layout into itself and exposes its back, title, submit and menu
 * views through setters and getters. The constructors call initViews, which looks each child up by
 * id and makes the back image finish the hosting Activity. Subclasses can swap the layout through
 * getLayoutId, which runs during construction. adjustStatusBar sizes a header strip for a
 * translucent status bar.
 */
package com.torrerel.zcqapp.base.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

public class WhileBaseTitleBar extends RelativeLayout {

    protected View translateHeader;

    private RelativeLayout rootLayout;

    private TextView backTextView;

    protected TextView titleView;

    private TextView submitButton;

    private ImageView backButtonImage;

    private View menuButton;

    private ImageView menuIcon;
    private ImageView redImage;

    public WhileBaseTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public WhileBaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    protected void initViews(final Context context) {
        // getLayoutId is called from the constructor, so an override runs before the subclass's
        // own fields are initialised.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        // Each id must exist in the layout, since findViewById returns null for a missing one and
        // the setters below would then fail.
        translateHeader = findViewById(R.id.translate_header);
        rootLayout = findViewById(R.id.title_bar_root);
        backTextView = findViewById(R.id.title_bar_left);
        backButtonImage = findViewById(R.id.title_bar_back);
        menuButton = findViewById(R.id.title_bar_menu);
        submitButton = findViewById(R.id.title_bar_right);
        titleView = findViewById(R.id.title_bar_title);
        menuIcon = findViewById(R.id.title_bar_menu_icon);
        redImage = findViewById(R.id.title_red_image);
        backButtonImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that ClickUtils judges to be a fast double click are dropped, so one double
                // tap cannot finish the Activity twice.
                if (ClickUtils.isFastDoubleClick()) return;
                // With a non-Activity context the back image does nothing by default.
                if (context instanceof Activity)
                    ((Activity) context).finish();
            }
        });
    }

    public void adjustStatusBar(Activity activity, boolean toTranslate) {
        // When translucent status bars are supported, the header height is 0 if toTranslate is set
        // and the status bar height otherwise. setTranslucentStatus is called in either case.
        if (DensityUtils.isTranslucentStatusSupported()) {
            ((RelativeLayout.LayoutParams) translateHeader.getLayoutParams()).height = toTranslate ? 0 : DensityUtils.getStatusBarHeight();
        }
        DensityUtils.setTranslucentStatus(activity);
    }


    public View getBackGroundView() {
        return rootLayout;
    }

    public View getTitleMenuBtn() {
        return menuButton;
    }


    public void setTitleMenuBtnOnClick(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    public void setBackTextOnClick(OnClickListener listener) {
        backTextView.setOnClickListener(listener);
    }

    public void setBackOnClick(OnClickListener listener) {
        // Replaces the default finish behaviour set in initViews.
        backButtonImage.setOnClickListener(listener);
    }

    public void setSubmitOnClick(OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }

    public void setGotoTop(ScrollToTopListener scrollToTopListener) {
        // Sets the listener on the whole bar and replaces any previous one; a tap scrolls the
        // given target to position 0.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToTopListener.scrollToPosition(0);

            }
        });
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleId) {
        titleView.setText(getContext().getText(titleId));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setSubmitButtonText(CharSequence submitText) {
        submitButton.setText(submitText);
    }

    public TextView getSubmitButtonText() {
        return submitButton;
    }

    public void setSubmitButtonText(int stringId) {
        submitButton.setText(getContext().getText(stringId));
    }

    public void setBackButtonText(CharSequence backText) {
        backTextView.setText(backText);
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public TextView getBackButton() {
        return backTextView;
    }

    public ImageView getBackButtonButton() {
        return backButtonImage;
    }

    public void setMenuIcon(int resid) {
        menuIcon.setImageResource(resid);
    }

    protected int getLayoutId() {
        // Subclasses override this to inflate a different layout, which must contain the same ids.
        return R.layout.while_title_bar;
    }
}
