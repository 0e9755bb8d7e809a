/*
 * Title bar view that inflates its layout into itself and exposes the back, title, right and menu
 * views through setters and getters. By default the back image closes the hosting Activity;
 * setBackOnClick replaces that. Subclasses can swap the layout through getLayoutId. The new layout
 * must still contain the back image id, since initView sets its handler directly.
 */
package com.torrerel.zcqapp.users.widget;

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

/**
 * 通用标题栏
 */

public class TranslateBaseTitleBar extends RelativeLayout {
    protected View translateHeader;
    protected TextView titleView;
    private RelativeLayout backgroundView;
    private TextView backTextView;
    private TextView rightButton;
    private View menuButton;
    private ImageView menuIcon;
    private ImageView backImage;
    private ImageView redImage;

    /**
     * Both constructors inflate at once. The second is the one used when the bar is declared in an
     * XML layout.
     */
    public TranslateBaseTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public TranslateBaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from the constructors, so an overriding getLayoutId runs before any subclass field is
     * set and must not rely on one.
     */
    protected void initView(final Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        translateHeader = findViewById(R.id.translate_header);
        backgroundView = (RelativeLayout) findViewById(R.id.title_bar_root);
        backTextView = (TextView) findViewById(R.id.title_bar_left);
        backImage = (ImageView) findViewById(R.id.title_bar_back);
        menuButton = findViewById(R.id.title_bar_menu);
        rightButton = (TextView) findViewById(R.id.title_bar_right);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        menuIcon = (ImageView) findViewById(R.id.title_bar_menu_icon);

        redImage = (ImageView) findViewById(R.id.title_red_image);

        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that ClickUtils flags as fast, and finishes only when the context
                // is an Activity; otherwise the tap does nothing.
                if (ClickUtils.isFastClick()) return;
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public View getBackGroundView() {
        return backgroundView;
    }

    public View getTitleMenuBtn() {
        return menuButton;
    }

    public void setTitleMenuBtnOnClick(OnClickListener onClickListener) {

        menuButton.setOnClickListener(onClickListener);
    }

    public void setBackTextOnClick(OnClickListener onClickListener) {

        backTextView.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the default handler, so the Activity is no longer finished unless the new listener
     * does it.
     */
    public void setBackOnClick(OnClickListener onClickListener) {

        backImage.setOnClickListener(onClickListener);
    }

    public void setSubmitOnClick(OnClickListener onClickListener) {
        rightButton.setOnClickListener(onClickListener);
    }

    /**
     * A tap on the bar itself, outside child views that handle their own clicks, scrolls the list
     * to position 0. The listener must not be null.
     */
    public void setGotoTop(final ScrollToTopListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.scrollToPosition(0);
            }
        });
    }


    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleResId) {
        // Resolves the string resource through the view's own context.
        titleView.setText(getContext().getText(titleResId));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void
    setSubmitButtonText(CharSequence text) {
        rightButton.setText(text);
    }

    /**
     * Returns the right-hand button view itself, the same view getSubmitButton returns.
     */
    public TextView
    getSubmitButtonText() {
        return rightButton;
    }

    public void setSubmitButtonText(int textResId) {
        rightButton.setText(getContext().getText(textResId));
    }

    public void setBackButtonText(CharSequence text) {
        backTextView.setText(text);
    }

    public TextView getSubmitButton() {
        return rightButton;
    }

    public TextView getBackButton() {
        return backTextView;
    }

    public ImageView getBackButtonButton() {
        return backImage;
    }

    public void setMenuIcon(int resId) {
        menuIcon.setImageResource(resId);
    }



    /**
     * Default layout; a subclass overrides this to use another.
     */
    protected int getLayoutId() {
        return R.layout.title_bar_base_translate;
    }


}
