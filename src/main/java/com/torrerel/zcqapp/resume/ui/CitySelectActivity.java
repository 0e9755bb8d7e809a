/*
 * Lets the user pick a city from a list handed in through the Intent, with letter-grouped sticky
 * headers, a side letter bar for jumping, and a search dialog over the same list. The first
 * group's header also acts as the located-city row. Tapping it posts a CityLocationEvent of type
 * 3, and location results of type 2 or 1 update the first record or that row. Any pick, from the
 * list or the dialog, goes through selectCity, which posts a type 4 event with the id and name and
 * closes the screen.
 */
package com.torrerel.zcqapp.resume.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.resume.model.CityLocationEvent;
import com.torrerel.zcqapp.resume.model.CityModel;
import com.torrerel.zcqapp.resume.widget.CitySearchDialog;
import com.torrerel.zcqapp.resume.widget.SideBarView;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.paylibrary.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CitySelectActivity extends BaseActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * This is the same list object the adapter, the decoration and the search dialog read, so
     * changes made in location() show up in all of them.
     */
    private List<CityModel.Record> cities;
    private RecyclerView cityRecyclerView;
    private CityListAdapter cityAdapter;
    private SideBarView sideBarView;
    private TextView locationCityView;
    private TextView relocateTextView;
    private ImageView relocateIconView;
    private CitySearchDialog searchDialog;

    /**
     * The list is cast to ArrayList so it can be put as a Serializable extra, so the caller must
     * pass an ArrayList. initView reads it back under the same "extra_citys" key.
     */
    public static void start(Context context, List<CityModel.Record> citys) {
        Intent intent = new Intent(context, CitySelectActivity.class);
        intent.putExtra("extra_citys", (ArrayList) citys);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_city_select);

        StatusBarUtil.translucent(this);
        StatusBarUtil.translucent(CitySelectActivity.this, ContextCompat.getColor(this, R.color.master_white_color));
        // Below API 23 the placeholder status-bar view gets the title-bar colour instead of
        // relying on the translucent status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById(R.id.fake_status_bar).setBackgroundColor(ContextCompat.getColor(this, R.color.master_title_bar_color));
        }

        cities = (List<CityModel.Record>) getIntent().getSerializableExtra("extra_citys");

        cityRecyclerView = findViewById(R.id.rv_city_select);
        sideBarView = (SideBarView) findViewById(R.id.sv_city);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);

        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setHasFixedSize(true);
        cityRecyclerView.setAdapter(cityAdapter = new CityListAdapter(cities));
        cityAdapter.setOnItemClickListener(this);

        addGroupDecoration();
        setupSideBar();
    }

    private void addGroupDecoration() {
        // The header text of each position is its record's sortLetters. The header height is 30dp
        // converted to pixels.
        com.gavin.com.library.PowerfulStickyDecoration decoration = com.gavin.com.library.PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int pos) {
                return cities.get(pos).sortLetters;
            }

            // A new header view is inflated on each call. The three fields keep the views of the
            // header at position 0, which location() updates.
            @Override
            public View getGroupView(int pos) {
                // 设置列头的根布局
                View view = getLayoutInflater().inflate(R.layout.filter_city_header, null, false);
                TextView cityView = view.findViewById(R.id.tv_location_city);
                TextView textView = view.findViewById(R.id.tv_city_relocation);
                ImageView iconView = view.findViewById(R.id.iv_city_relocation);
                cityView.setText(cities.get(pos).sortLetters);
                // Only the first group's header shows the relocation text and icon, and its views
                // are kept for location() to update.
                if (pos == 0) {
                    locationCityView = cityView;
                    relocateTextView = textView;
                    relocateIconView = iconView;
                    textView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                }
                return view;
            }
        }).setGroupHeight(DensityUtils.dp2px(30.0F)).setOnClickListener(new OnGroupClickListener() {
            @Override
            public void onClick(int pos, int index) {
                // Only a tap on the first group's header asks for relocation, by posting a type 3
                // event. Headers of other groups do nothing.
                if (pos == 0) {
                    EventBus.getDefault().post(new CityLocationEvent(3));
                }
            }
        }).build();
        cityRecyclerView.addItemDecoration(decoration);
    }

    private void setupSideBar() {
        sideBarView.setOnLetterChangeListener(new SideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                //根据输入的首字母找到对应的item
                int position = cityAdapter.getPositionForLetter(letter);
                if (position != -1) {
                    //如果在界面上存在则移动到该位置
                    if (cityRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        //LinearLayoutManager能够设置偏移位置
                        ((LinearLayoutManager) cityRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        //其余类型的LayoutManager我们仅能保证item一定会滚动到可视区
                        cityRecyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    @Subscribe
    public void location(CityLocationEvent event) {
        // Type 2 writes the located city into the first record and redraws the list. Type 1 marks
        // the header as failed, but only once the first header has been built and its views are
        // stored. Any other type, including the 3 and 4 this activity posts itself, falls through
        // with no effect.
        if (2 == event.type) {
            cities.get(0).name = event.cityName;
            cities.get(0).id = event.cityId;
            cityAdapter.notifyDataSetChanged();
            Toast.makeText(this, "定位成功", Toast.LENGTH_SHORT).show();
        } else if (1 == event.type && locationCityView != null) {
            locationCityView.setText(R.string.location_fail);
            relocateIconView.setImageResource(R.drawable.ic_resume_filter_location_fail);
            relocateIconView.setTag(0);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                // The dialog is built once, on the first search tap, over the same cities list,
                // and reused after that. Its picks go through selectCity like list taps.
                if (searchDialog == null) {
                    searchDialog = new CitySearchDialog(this, cities);
                    searchDialog.setOnChooseCityListener(new CitySearchDialog.OnChooseCityListener() {
                        @Override
                        public void onChooseCity(int id, String item) {
                            selectCity(id, item);
                        }
                    });
                }
                searchDialog.show();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
        // The record is taken from the adapter's own data at the tapped position, so the id and
        // name come from the row the user touched.
        CityModel.Record cityRecord = (CityModel.Record) baseQuickAdapter.getData().get(pos);
        selectCity(cityRecord.id, cityRecord.name);
    }

    /**
     * Type 4 carries the chosen id and name to whoever subscribes. The activity closes right after
     * posting.
     */
    private void selectCity(int cityId, String cityName) {
        CityLocationEvent event = new CityLocationEvent(4);
        event.cityName = cityName;
        event.cityId = cityId;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registration here pairs with the unregister in onDestroy and keeps location() receiving
        // events while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
