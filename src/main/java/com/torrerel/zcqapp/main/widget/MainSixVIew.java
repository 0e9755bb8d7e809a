/*
 * Shows an advertisement group as a grid. bindData casts the object to the group model, keeps the
 * list position, and has fillAdverts give the grid a fresh adapter and item-click listener over
 * the group's entries. Tapping a cell passes that entry to AdverType.intentData and logs a
 * statistics event. Tapping the more label opens AdverMoreActivity for the whole group, so
 * bindData must run before that tap.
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

public class MainSixVIew extends MainBaseView {
    private TextView titleView, contentView, moreView;
    private BaseGridView gridView;
    private AdvertisementModel advertModel;
    private int position;

    public MainSixVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainSixVIew(Context context) {
        this(context, null, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.index_six_operate_layout;
    }

    @Override
    public void initViews() {
        moreView = (TextView) findViewById(R.id.six_more);
        moreView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.six_title);
        contentView = (TextView) findViewById(R.id.six_view);
        gridView = (BaseGridView) findViewById(R.id.index_six_gridview);
    }

    @Override
    public void bindData(Object object, int position) {
        advertModel = (AdvertisementModel) object;
        this.position = position;
        fillAdverts(advertModel);
    }

    private void fillAdverts(AdvertisementModel advertisementModel) {
        final ArrayList<AdverEntityModel> advertEntityList = advertisementModel.advertEntityList;
        // Each bind makes a new adapter and listener over this group's list, so a later bind
        // replaces both instead of updating the old list.
        final AdverGridAdapter adapter = new AdverGridAdapter(getBaseActivity(), advertEntityList);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback's position parameter shadows the field: the entry is picked by grid
                // index, while MainSixVIew.this.position passes the list position stored by
                // bindData.
                AdverType.intentData(advertEntityList.get(position), getBaseActivity(), MainSixVIew.this.position);

                // The event key uses the grid index, so tapping the third cell logs sy_6_2_more.
                StatisticsUtil.onEvent("sy_6_" + position + "_more", "(更多)"+advertEntityList.get(position).getName());

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == moreView) {
            // intent comes from the superclass; each tap resets its target class and the type
            // extra (the group id) and TEAM_NAME extra (the group name).
            intent.setClass(getBaseActivity(), AdverMoreActivity.class);
            intent.putExtra("type", advertModel.getId());
            intent.putExtra("TEAM_NAME", advertModel.getName());
            getBaseActivity().startActivity(intent);

            StatisticsUtil.onEvent("sy_6_more", "(更多)"+advertModel.getName());
        }
    }

}
