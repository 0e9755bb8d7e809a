/*
 * A title bar with two tab labels, each with an underline view, and a back button. highlightAbroad
 * and highlightWorkStudy swap the two underline colors between the theme color and white, so
 * exactly one tab looks selected. The tabs' click listeners and titles come from the caller. The
 * back button finishes the host only when the inflating context is an Activity.
 */
package com.torrerel.zcqapp.postmanage.widget;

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
 * 职位 标题栏
 **/
public class PostTitileBar extends RelativeLayout {
    private TextView workStudyView;//半工半读
    private TextView abroadView;//出国劳务


    private View workStudyLineView;
    private View abroadLineView;

    private View translateHeader;


    private RelativeLayout titleBarRoot;

    private ImageView backButton;

    public PostTitileBar(Context context) {
        super(context);
        initView(context);
    }

    public PostTitileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        translateHeader = findViewById(R.id.translate_header);
        titleBarRoot = findViewById(R.id.title_bar_root);
        workStudyView = (TextView) findViewById(R.id.work_study_view);
        abroadView = (TextView) findViewById(R.id.abroad_view);


        abroadLineView = findViewById(R.id.abroad_line_view);
        workStudyLineView = findViewById(R.id.work_study_line_view);


        backButton = (ImageView) findViewById(R.id.title_bar_back);
        // Returns early when ClickUtils.isFastClick() reports true. A context that is not an
        // Activity makes the tap do nothing.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });


    }

    public View getBackGroundView() {
        return titleBarRoot;
    }

    /**
     * The listener is set on the bar itself, so taps on children that have their own click
     * listeners, such as the back button, do not scroll. Other taps scroll the list to position 0.
     */
    public void setGotoTop(ScrollToTopListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.scrollToPosition(0);
            }
        });
    }

    public void setOnWorkStudyViewOnclick(View.OnClickListener listener) {
        workStudyView.setOnClickListener(listener);
    }

    public TextView getOnWorkStudyView() {
        return workStudyView;
    }

    public void setmWorkStudyTitleVIew(String title) {
        workStudyView.setText(title);
    }

    public void setmAbtoadTitleVIew(String title) {
        abroadView.setText(title);
    }

    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
    }


    public TextView getOnAbtoadView() {
        return abroadView;
    }

    /**
     * Hides the inner root layout rather than this view, so the bar's own click listener stays
     * attached.
     */
    public void setViewVisible(boolean visible) {
        titleBarRoot.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnAbtoadViewOnclick(View.OnClickListener listener) {
        abroadView.setOnClickListener(listener);
    }

    public void highlightAbroad() {
        abroadLineView.setBackgroundColor(getResources().getColor(R.color.master_them_color));
        workStudyLineView.setBackgroundColor(getResources().getColor(R.color.master_white_color));
    }

    public void highlightWorkStudy() {
        abroadLineView.setBackgroundColor(getResources().getColor(R.color.master_white_color));
        workStudyLineView.setBackgroundColor(getResources().getColor(R.color.master_them_color));
    }

    protected int getLayoutId() {
        return R.layout.title_bar_post;
    }
}
