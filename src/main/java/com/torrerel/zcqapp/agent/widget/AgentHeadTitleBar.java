/*
 * A title bar for agent screens with three tab labels, a right-side text and a back button,
 * inflated from the layout that getLayoutId returns. Hosts attach per-tab click listeners through
 * the setters and call one of the highlight methods to colour the chosen tab, since the bar does
 * not change the highlight on a tap by itself. adjustStatusBar sizes a header spacer to the status
 * bar, and setGotoTop makes a tap on the bar scroll a list to its top.
 */
package com.torrerel.zcqapp.agent.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.ScrollToTopListener;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.zcqapp.utils.DensityUtils;

public class AgentHeadTitleBar extends RelativeLayout {
    /**
     * Spacer whose height adjustStatusBar sets to either the status bar height or zero.
     */
    private View mTranslateHeader;
    private LinearLayout radioGroup;
    private TextView selectedView;
    private TextView hotView;

    private TextView mineView;

    private TextView totalJobText;
    private ImageView backView;

    public AgentHeadTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public AgentHeadTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this, so getLayoutId runs during construction and an override must
     * not rely on subclass fields, which are not yet set.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mTranslateHeader = findViewById(R.id.translate_header);
        radioGroup = (LinearLayout) findViewById(R.id.radiogroup_find);

        selectedView=(TextView) findViewById(R.id.radio_agent_view);
        hotView=(TextView) findViewById(R.id.radio_hot_view);

        mineView=(TextView) findViewById(R.id.giveup_mine_view);

        backView = (ImageView) findViewById(R.id.title_bar_back);
        totalJobText = findViewById(R.id.total_job_text);
        // The back button finishes the host only when the context is an Activity; otherwise the
        // tap does nothing.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if(context instanceof Activity){
                    ((Activity) context).finish();
                }

            }
        });
    }



    /**
     * The spacer height changes only when DensityUtils reports translucent status support, but
     * setTranslucentStatus runs either way. For example, hide true sets the height to 0, and hide
     * false sets it to getStatusBarHeight().
     */
    public void adjustStatusBar(Activity activity,boolean hide) {
        if (DensityUtils.isTranslucentStatusSupported()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTranslateHeader.getLayoutParams();
            layoutParams.height =  hide ? 0 : DensityUtils.getStatusBarHeight();
        }
        DensityUtils.setTranslucentStatus(activity);
    }
    /**
     * Shorthand that keeps the spacer at the status bar height.
     */
    public void adjustStatusBar(Activity activity) {
        adjustStatusBar(activity,false);
    }


    /**
     * The listener sits on the bar itself, so taps that child views do not consume scroll to
     * position 0; a later call replaces it.
     */
    public void setGotoTop(ScrollToTopListener scrollToTopListener) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTopListener.scrollToPosition(0);
            }
        });
    }


    /**
     * 已选择
     */
    public void setSelectedOnclick(OnClickListener mSelectedOnclick) {
        this.selectedView.setOnClickListener(mSelectedOnclick);
    }

    /**
     * 热门
     */
    public void setmHotdViewOnclick(OnClickListener mHotdViewOnclick) {
        this.hotView.setOnClickListener(mHotdViewOnclick);
    }

    /**
     * 我的
     */
    public void setmMineViewOnclick(OnClickListener mMineViewOnclick) {
        this.mineView.setOnClickListener(mMineViewOnclick);
    }

    /**
     * These getters return the live views, so changes the caller makes are visible in the bar.
     */
    public TextView getmSelectedView() {
        return selectedView;
    }


    public TextView getmHotdView() {
        return hotView;
    }

    public TextView getmMineView() {
        return mineView;
    }

    /**
     * The right text is shown or hidden with GONE, so when hidden it takes no space.
     */
    public void showRightText(){
        totalJobText.setVisibility(VISIBLE);
    }

    public void hideRightText(){
        totalJobText.setVisibility(GONE);
    }

    public void setmRightTextViewOnclick(OnClickListener mRightTextViewOnclick) {
        this.totalJobText.setOnClickListener(mRightTextViewOnclick);
    }

    /**
     * Highlights the selected tab with the theme colour and resets mine and hot to white.
     * The two methods below follow the same pattern.
     */
    public void highlightSelectedTab(){
        selectedView.setTextColor(getResources().getColor(R.color.master_them_color));
        selectedView.setBackgroundResource(R.drawable.resume_tall_shape_bg);

        mineView.setTextColor(getResources().getColor(R.color.master_white_color));
        mineView.setBackgroundResource(R.drawable.select_resume_un_bg);

        hotView.setBackgroundResource(R.drawable.hot_themtall_shape_bg);
        hotView.setTextColor(getResources().getColor(R.color.master_white_color));


    }

    /**
     * Mine gets the theme colour and select_resume_bg, while hot stays white on
     * hot_themtall_shape_bg, which is its unselected look in every method.
     */
    public void highlightMineTab(){

        selectedView.setTextColor(getResources().getColor(R.color.master_white_color));
        mineView.setTextColor(getResources().getColor(R.color.master_them_color));

        selectedView.setBackgroundResource(R.drawable.resume_tall_shape_un_bg);
        mineView.setBackgroundResource(R.drawable.select_resume_bg);
        hotView.setBackgroundResource(R.drawable.hot_themtall_shape_bg);
        hotView.setTextColor(getResources().getColor(R.color.master_white_color));
    }

    /**
     * Hot is the only tab whose selected background, hot_tall_shape_bg, differs from the
     * hot_themtall_shape_bg used when another tab is chosen.
     */
    public void highlightHotTab(){
        selectedView.setTextColor(getResources().getColor(R.color.master_white_color));
        mineView.setTextColor(getResources().getColor(R.color.master_white_color));

        selectedView.setBackgroundResource(R.drawable.resume_tall_shape_un_bg);
        mineView.setBackgroundResource(R.drawable.select_resume_un_bg);

        hotView.setBackgroundResource(R.drawable.hot_tall_shape_bg);
        hotView.setTextColor(getResources().getColor(R.color.master_them_color));
    }

    public void hideBackButton(){
        backView.setVisibility(GONE);
    }

    public void showBackButton(){
        backView.setVisibility(VISIBLE);
    }

    /**
     * Protected so that a subclass can inflate a different layout, which must still contain every
     * id that initView looks up.
     */
    protected int getLayoutId() {
        return R.layout.title_bar_agent_header;
    }

}
