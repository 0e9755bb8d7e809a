/*
 * A résumé header bar with a back image, two tabs ("total" and "mine") and a spacer above them
 * that can take the status bar's height. Both constructors run initView, so every view field is
 * set before any public method is called. Callers attach a click listener to each tab and switch
 * the highlight through highlightSelectedTab or highlightMineTab. setGotoTop turns a tap on the
 * bar itself into a scroll back to the top of a list.
 */
package com.torrerel.zcqapp.resume.widget;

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
import com.torrerel.zcqapp.utils.DensityUtils;

public class ResumeHeadTitleBar extends RelativeLayout {

    private ImageView backImage;
    private View translateHeader;
    private LinearLayout radioGroup;
    private TextView totalTabView; //总简历
    private TextView mineTabView;  //我的简历


    public ResumeHeadTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public ResumeHeadTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * getLayoutId is called from the constructor, so a subclass override runs before the
     * subclass's own fields are initialised. Any layout it returns must contain the same ids, or
     * the fields end up null and later calls throw.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        translateHeader = findViewById(R.id.translate_header);
        radioGroup = findViewById(R.id.radiogroup_find);
        totalTabView = findViewById(R.id.radio_totall_view);
        mineTabView = findViewById(R.id.radio_mine_view);
        backImage = findViewById(R.id.title_bar_back);
    }

    /**
     * Where translucent status is supported, the spacer becomes 0 when hideHeader is true and the
     * status bar's height otherwise. setTranslucentStatus is applied either way. The cast requires
     * the spacer's parent to be a RelativeLayout, and the params are changed in place, so the new
     * height shows on the next layout pass.
     */
    public void adjustHeight(Activity activity, boolean hideHeader) {
        if (DensityUtils.isTranslucentStatusSupported()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) translateHeader.getLayoutParams();
            layoutParams.height = hideHeader ? 0 : DensityUtils.getStatusBarHeight();
        }
        DensityUtils.setTranslucentStatus(activity);
    }

    public void setStatusBarPadding(Activity activity) {
        // Same as adjustHeight with the spacer shown.
        adjustHeight(activity, false);
    }

    public void setGotoTop(final ScrollToTopListener scrollToTopListener) {
        // Replaces any earlier click listener on the bar. The listener passed in must be non-null
        // by the time the bar is tapped.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTopListener.scrollToPosition(0);
            }
        });

    }

    /**
     * Binds the "total" tab. Highlighting is not changed here, so the listener has to call
     * highlightSelectedTab itself.
     */
    public void setSelectedOnclick(OnClickListener listener) {
        totalTabView.setOnClickListener(listener);
    }

    public void setmMineViewOnclick(OnClickListener listener) {
        mineTabView.setOnClickListener(listener);
    }


    /**
     * Highlights the total tab and dims the mine tab. highlightMineTab is the mirror, so call one
     * of the two to switch.
     */
    public void highlightSelectedTab() {
        totalTabView.setTextColor(getResources().getColor(R.color.master_them_color));
        totalTabView.setBackgroundResource(R.drawable.resume_tall_shape_bg);
        mineTabView.setTextColor(getResources().getColor(R.color.master_white_color));
        mineTabView.setBackgroundResource(R.drawable.select_resume_un_bg);
    }

    public void highlightMineTab() {
        // The mirror of highlightSelectedTab: each tab swaps to the other text colour and to the
        // other background of its own pair.
        totalTabView.setTextColor(getResources().getColor(R.color.master_white_color));
        mineTabView.setTextColor(getResources().getColor(R.color.master_them_color));
        totalTabView.setBackgroundResource(R.drawable.resume_tall_shape_un_bg);
        mineTabView.setBackgroundResource(R.drawable.select_resume_bg);
    }

    public void setTabTexts(String tab1, String tab2) {
        totalTabView.setText(tab1);
        mineTabView.setText(tab2);
    }

    public void showBack() {
        // Nothing here hides the back image again; its starting visibility comes from the layout.
        backImage.setVisibility(View.VISIBLE);
    }


    //返回键点击事件
    public void setBackOnClick(OnClickListener backOnClick) {
        backImage.setOnClickListener(backOnClick);
    }


    protected int getLayoutId() {
        return R.layout.title_bar_resume_header;
    }

}
