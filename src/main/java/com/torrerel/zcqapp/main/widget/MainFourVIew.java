/*
 * Builds the home-page block for a promotion group with four entries, shown in a grid under a
 * header with a "more" link. bindData stores the group and fromType and gives the grid a fresh
 * AdverGridAdapter over the group's entry list. Tapping a cell opens that entry through
 * AdverType.intentData and logs a statistics event. The more link opens AdverMoreActivity for the
 * whole group.
 */
package com.torrerel.zcqapp.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrerel.commonbase.util.StatisticsUtil;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.BaseGridView;
import com.torrerel.zcqapp.main.AdverMoreActivity;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.model.AdvertisementModel;

import java.util.ArrayList;

/**
 * 首页推广四个的UI
 */


public class MainFourVIew extends MainBaseView {

    private TextView viewLabel;
    private TextView titleView;
    private TextView moreView;
    private BaseGridView gridView;
    private AdvertisementModel model;
    private int fromType;
    private Context context;

    public MainFourVIew(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    public MainFourVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        viewLabel = (TextView) findViewById(R.id.four_view);
        titleView = (TextView) findViewById(R.id.four_title);
        moreView = (TextView) findViewById(R.id.four_more);
        moreView.setOnClickListener(this);
        gridView = (BaseGridView) findViewById(R.id.index_four_gridview);
    }

    @Override
    public void bindData(Object object, int fromType) {
        model = (AdvertisementModel) object;
        this.fromType = fromType;
        fillGrid(model);
    }

    private void fillGrid(AdvertisementModel model) {
        // Final so the item listener can read it. The grid position indexes this same list, so a
        // tap at position 2 opens and logs advertEntityList.get(2).
        final ArrayList<AdverEntityModel> advertEntityList = model.advertEntityList;
        // A new adapter is made on every bind, replacing any earlier one.
        AdverGridAdapter adverGridAdapter = new AdverGridAdapter(getBaseActivity(), advertEntityList);
        gridView.setAdapter(adverGridAdapter);
        adverGridAdapter.notifyDataSetChanged();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdverType.intentData(advertEntityList.get(position), getBaseActivity(), fromType);
                // Position is zero-based, so the first cell logs "sy_4_0_content".
                StatisticsUtil.onEvent("sy_4_" + position + "_content", advertEntityList.get(position).getName());
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the more link is handled here; grid cells report through the item listener instead.
        super.onClick(v);
        if (v == moreView) {
            intent.setClass(getBaseActivity(), AdverMoreActivity.class);
            intent.putExtra("type", model.getId());
            intent.putExtra("TEAM_NAME", model.getName());
            getBaseActivity().startActivity(intent);
            StatisticsUtil.onEvent("sy_4_more", "(更多)" + model.getName());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.index_four_operate_layout;
    }


}
