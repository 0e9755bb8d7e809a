/*
 * Presents a panel of six sort options and reports the chosen sort key to a PostActionCallback.
 * initView finds the views, makes this fragment their click listener and collects the six sort
 * views into sortViews. onClick then highlights the tapped option through highlightSort and stores
 * its key in sortOrder. Only a tap on the confirm view passes sortOrder to the callback, through
 * onRemoveItem, so picking a sort has no effect outside the fragment until then. Page start and
 * end are reported to TCAgent on resume and pause.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.postmanage.widget.PostActionCallback;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

/**
 * 职位排序fragment
 */
public class PostDefaultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sets the context and callback directly on the new instance rather than through arguments.
     * The callback may be null, in which case taps only change the highlight and the stored key.
     */
    public static PostDefaultFragment newInstance(Context mContext, PostActionCallback listener) {
        PostDefaultFragment fragment = new PostDefaultFragment();
        fragment.setContext(mContext);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * 默认排序
     */
    private TextView defaultSortView;
    private TextView modifyTimeView;
    private TextView heatView;
    private TextView salaryHighView;
    private TextView descView;
    private TextView ascView;
    /**
     * Confirm view. It is not added to sortViews, so highlightSort never recolors it.
     */
    private TextView selectedView;

    private PostActionCallback listener;
    private ArrayList<TextView> sortViews;
    /**
     * Key sent on confirm. The default option stores the empty string, which is also the starting
     * value, so confirming before any tap sends the default key.
     */
    private String sortOrder = "";

    @Override
    protected void initView() {
        super.initView();
        sortViews = new ArrayList<>();
        defaultSortView = (TextView) findViewById(R.id.card_default_title);
        defaultSortView.setOnClickListener(this);
        modifyTimeView = (TextView) findViewById(R.id.card_view_title);
        modifyTimeView.setOnClickListener(this);
        heatView = (TextView) findViewById(R.id.card_hot_title);
        heatView.setOnClickListener(this);
        descView = (TextView) findViewById(R.id.card_cost_height);
        descView.setOnClickListener(this);
        ascView = (TextView) findViewById(R.id.card_cost_low);
        ascView.setOnClickListener(this);
        salaryHighView = (TextView) findViewById(R.id.card_height_title);
        salaryHighView.setOnClickListener(this);
        selectedView = (TextView) findViewById(R.id.post_selected_view);
        selectedView.setOnClickListener(this);

        // sortViews holds all six sort views, so highlighting one resets every other. The
        // insertion order only sets the loop order in highlightSort.
        sortViews.add(defaultSortView);
        sortViews.add(modifyTimeView);
        sortViews.add(heatView);
        sortViews.add(salaryHighView);
        sortViews.add(descView);
        sortViews.add(ascView);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too quick a repeat are dropped before any highlight or
        // key changes.
        if (ClickUtils.isFastDoubleClick()){
            return;
        }
        if (v == defaultSortView) {
            highlightSort(defaultSortView);
            this.sortOrder = "";
        } else if (v == modifyTimeView) {
            highlightSort(modifyTimeView);
            this.sortOrder = "modifyTime";
        } else if (v == heatView) {
            highlightSort(heatView);
            this.sortOrder = "heat";
        } else if (v == salaryHighView) {
            highlightSort(salaryHighView);
            this.sortOrder = "salaryHigh";
        } else if (v == descView) {
            highlightSort(descView);
            this.sortOrder = "Desc";
        } else if (v == ascView) {
            highlightSort(ascView);
            this.sortOrder = "Asc";
        }else if (v == selectedView){
            // Sends whatever key was stored last, so the highlight and the sent key stay in step
            // because both are set in the same branch.
            if (listener != null) {
                listener.onRemoveItem(sortOrder);
            }
        }
    }


    /**
     * Marks exactly one entry as active: the matching view gets the theme color and a right-side
     * drawable, and each other view gets the secondary text color and no drawables. Passing a view
     * that is not in sortViews clears every highlight.
     */
    private void highlightSort(TextView tv) {
        for (int i = 0; i < sortViews.size(); i++) {
            TextView curView = sortViews.get(i);
            if (curView == tv) {
                curView.setTextColor(getResources().getColor(R.color.master_them_color));
                curView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.shape_background_them_color, 0);
            } else {
                curView.setTextColor(getResources().getColor(R.color.master_text_color_4));
                curView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_default_header;
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        TCAgent.onPageStart( ZcqApplication.instance(), "默认选择");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd( ZcqApplication.instance(), "默认选择");
    }
}
