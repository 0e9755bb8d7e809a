/*
 * A title bar with two tabs, "apply" and "résumé". Each tab has an underline view, the résumé tab
 * has a red dot, and a spacer above them can take the status bar's height. Callers register click
 * listeners on the tabs, then pass the clicked tab, fetched through its getter, to setSeletedView.
 * That call colours the chosen tab and shows only its underline. Both constructors run initView,
 * so all the views are found before any other method is called.
 */
package com.torrerel.zcqapp.resume.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.DensityUtils;

public class ResumeTitleBar extends RelativeLayout {

    protected View translateHeader;
    private TextView applyView;
    private View applyLine;
    private TextView resumeView;
    private View tabRed;
    private View resumeLine;


    public ResumeTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public ResumeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        translateHeader = findViewById(R.id.translate_header);
        applyView = findViewById(R.id.view_apply);
        applyLine = findViewById(R.id.apply_Line_view);
        resumeView = findViewById(R.id.view_resume);
        tabRed = findViewById(R.id.tab_red);
        resumeLine = findViewById(R.id.resume_line_view);
    }

    /** The spacer above the tabs takes the status bar's height where the status bar is see-through. */
    public void bind(Activity activity) {
        if (DensityUtils.isTranslucentStatusSupported()) {
            // Changes the existing params in place without a cast, so any parent layout type works
            // here.
            translateHeader.getLayoutParams().height = DensityUtils.getStatusBarHeight();
        }
        DensityUtils.setTranslucentStatus(activity);
    }

    /** The red dot on the résumé tab: a résumé not yet looked at. */
    public void setRedDot(boolean redDot) {
        // GONE rather than INVISIBLE, so a hidden dot takes up no space.
        tabRed.setVisibility(redDot ? View.VISIBLE : View.GONE);
    }

    public void setmResumeVIewOnclick(OnClickListener listener) {
        resumeView.setOnClickListener(listener);
    }

    public void setmApplyVIewOnclick(OnClickListener listener) {
        applyView.setOnClickListener(listener);
    }

    /**
     * Returned so callers can pass the same instance back to setSeletedView, which compares by
     * identity.
     */
    public TextView getmApplyVIew() {
        return applyView;
    }

    public TextView getmResumeVIew() {
        return resumeView;
    }


    public void setSeletedView(TextView view) {
        // The comparison is by reference. Any other view, including null, selects the apply tab.
        // The underlines use INVISIBLE, so the hidden one still keeps its space in the layout.
        if (view == getmResumeVIew()) {
            resumeView.setTextColor(getResources().getColor(R.color.master_card_color));
            applyView.setTextColor(getResources().getColor(R.color.master_text_color_3));
            applyLine.setVisibility(View.INVISIBLE);
            resumeLine.setVisibility(View.VISIBLE);
        } else {
            applyView.setTextColor(getResources().getColor(R.color.master_card_color));
            resumeView.setTextColor(getResources().getColor(R.color.master_text_color_3));
            applyLine.setVisibility(View.VISIBLE);
            resumeLine.setVisibility(View.INVISIBLE);
        }
    }

    protected int getLayoutId() {
        return R.layout.resume_title_bar;
    }

}
