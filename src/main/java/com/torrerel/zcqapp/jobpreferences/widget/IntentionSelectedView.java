/*
 * Shows a two-option picker made of a default post TextView and an other post TextView. selectView
 * highlights one of them with the theme color and a selected icon, and resets the other. Hosts
 * attach click listeners through the setters. Passing this view itself as the listener sends
 * clicks through its own onClick, which selects the clicked option.
 */
package com.torrerel.zcqapp.jobpreferences.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

public class IntentionSelectedView extends LinearLayout implements View.OnClickListener {

    private TextView mPostdefaultView;//默认选中TextView

    private TextView mPostOtherView;//其他岗位TextView

    /**
     * Holds both options so selectView can loop over them. It is filled in initView in the order
     * default, then other.
     */
    private ArrayList<TextView> mviews;

    public IntentionSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected int getLayoutId() {
        return R.layout.intention_selected_view;

    }

    /**
     * The layout is inflated with this view as its root, so its children attach directly. A
     * subclass that overrides getLayoutId must still provide both ids, or the fields stay null and
     * selectView throws.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mPostdefaultView = (TextView) findViewById(R.id.post_default_textview);
        mPostOtherView = (TextView) findViewById(R.id.post_other_view);
        mviews = new ArrayList<TextView>();
        mviews.add(mPostdefaultView);
        mviews.add(mPostOtherView);
    }

    /**
     * Only the option that is the same object as tv is highlighted; every other option is reset. A
     * null tv, or a view not in mviews, leaves both options unselected.
     */
    public void selectView(TextView tv){
        for (int i = 0 ;i< mviews.size();i++){
            TextView view = mviews.get(i);
            if (view == tv) {
                view.setTextColor(getResources().getColor(R.color.master_them_color));
                // With the arguments (0, 0, id, 0), the icon goes on the right side only; 0 means
                // no drawable on that side.
                view.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_post_sele_image,0);
        }else {
                view.setTextColor(getResources().getColor(R.color.master_text_color_4));
                view.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_post_se_image,0);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is tracked but changes no selection.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == mPostdefaultView) {
            selectView(mPostdefaultView);
        } else if (v == mPostOtherView) {
            selectView(mPostOtherView);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * This replaces any listener set earlier on the default option, including this view itself.
     */
    public void setmPostdefaultViewOnclick(OnClickListener listener) {
        mPostdefaultView.setOnClickListener(listener);
    }

    public TextView getmPostdefaultView() {
        return mPostdefaultView;
    }

    public void setmPostOtherViewOnClick( OnClickListener listener) {
        mPostOtherView.setOnClickListener(listener);
    }

    public TextView getmPostOtherView() {
        return mPostOtherView;
    }
}
