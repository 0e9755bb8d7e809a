/*
 * Title bar that inflates its own layout, with a header spacer for the status bar area, a back
 * button that by default finishes the hosting Activity, and a right button shown on request. After
 * construction, callers can size the spacer with adjustHeader and replace the handlers for back,
 * right and whole-bar clicks. Each setter replaces the listener set before it.
 */
package com.torrerel.zcqapp.chitchat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.ClickUtils;

public class TranslateTitleBar extends RelativeLayout {

    private View headerView;
    private RelativeLayout backgroundView;
    private ImageView backButton;
    private ImageView rightButton;

    public TranslateTitleBar(Context context) {
        super(context);
        init(context);
    }

    public TranslateTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors, so an override of init or getLayoutId runs before a subclass's
     * own field initializers. The layout is inflated into this view, so every id below is looked
     * up inside it.
     */
    protected void init(final Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        headerView = findViewById(R.id.translate_header);
        backgroundView = (RelativeLayout) findViewById(R.id.title_bar_root);


        backButton = (ImageView) findViewById(R.id.title_bar_back);
        rightButton = (ImageView) findViewById(R.id.title_bar_right);

        //关闭页面
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are ignored, and a Context that is not an Activity makes the
                // tap do nothing.
                if (ClickUtils.isFastClick())
                    return;
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * The header spacer is resized only when translucent status is supported. It gets the status
     * bar height when useTranslucentStateBar is false and 0 when it is true.
     * setTranslucentStatus is called in every case.
     */
    public void adjustHeader(Activity activity, boolean useTranslucentStateBar) {
        if (DensityUtils.isTranslucentStatusSupported()) {
            LayoutParams params = (LayoutParams) headerView.getLayoutParams();
            int statueBarHeight = 0;
            if (!useTranslucentStateBar) {
                statueBarHeight = DensityUtils.getStatusBarHeight();
            }
            params.height = statueBarHeight;
        }

        DensityUtils.setTranslucentStatus(activity);
    }

    /**
     * Uses false, so where translucent status is supported the spacer takes the full status bar
     * height.
     */
    public void adjustHeader(Activity activity) {
        adjustHeader(activity, false);
    }

    /**
     * The bar's root layout, handed out so callers can restyle the bar's background.
     */
    public View getBackGroundView() {
        return backgroundView;
    }


    /**
     * An override must keep the ids init looks up; without title_bar_back, init fails when it sets
     * the back listener.
     */
    protected int getLayoutId() {
        return R.layout.title_bar_translate;
    }

    /**
     * 设置点击标题栏
     */
    public void setGotoTop(final ScrollToTopListener listener) {
        // Replaces any click listener on the whole bar; listener is only dereferenced on a tap, so
        // a null one fails then, not here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.scrollToPosition(0);
            }
        });
    }

    /**
     * 设置返回按钮的点击事件
     */
    public void setBackImageOnclick(OnClickListener listener) {
        // Replaces the default finish listener, including its fast-click guard.
        backButton.setOnClickListener(listener);
    }

    /**
     * 显示右边按钮
     */
    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * 右边按钮点击
     */
    public void setRightBtnOnClick(OnClickListener onClickListener) {
        rightButton.setOnClickListener(onClickListener);
    }

    /**
     * 设置返回按钮点击
     */
    public void setBackBtnOnClick(OnClickListener onClickListener) {
        // Same effect as setBackImageOnclick; whichever is called last decides the back action.
        backButton.setOnClickListener(onClickListener);
    }
}
