/*
 * Offers four sort choices as tappable titles and reports the chosen sort key to a FilterListener.
 * newInstance stores the listener, and initView wires the four titles into titleViews in a fixed
 * order. Each click highlights one title and sets sortKey, and only then is the listener told.
 * Keys are sent with an empty value and the DEBUTS type, so they arrive under a different type
 * than the WORK and POST filter lists.
 */
package com.torrerel.zcqapp.postmanage.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

/**
 * <p>
 * 描述 ： 默认排序 最新发布 最高收入
 * </p>
 */

public class AbroadDefaultFragment extends BaseFragment implements View.OnClickListener {
    private TextView defaultTitle;
    private TextView newestTitle;
    private TextView hotTitle;
    private TextView heightTitle;
    private FilterListener listener;
    /**
     * Holds the titles in the order highlightTitle walks them; it is filled in initView, so
     * highlightTitle must not run before that.
     */
    private ArrayList<TextView> titleViews;
    /**
     * Stays empty until the first click on a title.
     */
    private String sortKey = "";

    public static AbroadDefaultFragment newInstance(Context context, FilterListener listener) {
        AbroadDefaultFragment fragment = new AbroadDefaultFragment();
        fragment.setContext(context);
        // This is the only place the listener is set, so an instance made any other way reports
        // nothing.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_abroad_default_header;
    }

    @Override
    protected void initView() {
        super.initView();
        titleViews = new ArrayList<>();
        defaultTitle = (TextView) findViewById(R.id.card_default_title);
        defaultTitle.setOnClickListener(this);
        newestTitle = (TextView) findViewById(R.id.card_view_title);
        newestTitle.setOnClickListener(this);
        // The first title keeps the text from its layout; only the other three are set here.
        newestTitle.setText("最新发布");
        hotTitle = (TextView) findViewById(R.id.card_hot_title);
        hotTitle.setOnClickListener(this);
        hotTitle.setText("应聘最多");
        heightTitle = (TextView) findViewById(R.id.card_height_title);
        heightTitle.setOnClickListener(this);
        heightTitle.setText("收入最高");

        titleViews.add(defaultTitle);
        titleViews.add(newestTitle);
        titleViews.add(hotTitle);
        titleViews.add(heightTitle);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // A click from any other view leaves sortKey unchanged but still notifies the listener.
        // Example: tapping hotTitle sends "heat" with an empty value.
        if (v == defaultTitle) {
            highlightTitle(defaultTitle);

            sortKey = "default";
        } else if (v == newestTitle) {
            highlightTitle(newestTitle);

            sortKey = "modifyTime";
        } else if (v == hotTitle) {
            highlightTitle(hotTitle);

            sortKey = "heat";
        } else if (v == heightTitle) {
            highlightTitle(heightTitle);

            sortKey = "salaryHigh";
        }

        if (listener != null){
            listener.onFilterChanged(sortKey, "", PostSearchModel.TYPE.DEBUTS);
        }
    }

    /**
     * The title passed in gets the theme color and a right-hand drawable; every other title is
     * reset to the plain color with no drawables. If the view is not in titleViews, all four are
     * reset.
     */
    private void highlightTitle(TextView textView){
        for (int i = 0; i < titleViews.size(); i++) {
            TextView titleView = titleViews.get(i);
            if (textView == titleView){
                titleView.setTextColor(getResources().getColor(R.color.master_them_color));
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_alipay_selected_image, 0);
            } else{
                titleView.setTextColor(getResources().getColor(R.color.master_text_color_4));
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "默认选择");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "默认选择");
    }
}
