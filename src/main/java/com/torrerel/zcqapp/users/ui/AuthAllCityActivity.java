/*
 * Lets the user pick a place by drilling down a province, city and county tree that is fetched
 * once from ALL_CITY_URL, then returns the choice to other screens as an EventBus event. loadData
 * shows the provinces. The adapter then reports taps through the CityPickerListener callbacks, and
 * each callback either replaces the list with the next level or posts an event and finishes. The
 * name and id fields fill in step by step, so the county path can only be built after the province
 * and city steps have run. nativeType decides whether the city step ends the flow or leads on to
 * counties.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.gsonmodel.AllCityModel;
import com.torrerel.zcqapp.postmanage.model.RecordsModel;
import com.torrerel.zcqapp.postmanage.request.UrlTextRequest;
import com.torrerel.zcqapp.users.event.CountySelectedEvent;
import com.torrerel.zcqapp.users.event.NamedTimeEvent;
import com.torrerel.zcqapp.users.event.TimedTagEvent;
import com.torrerel.zcqapp.users.widget.CityCardAdapter;
import com.torrerel.zcqapp.users.widget.CityPickerListener;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 选择省市区原生地
 */
public class AuthAllCityActivity extends BaseActivity implements View.OnClickListener, CityPickerListener {
    /**
     * Holds the city card adapter. Dragging is turned off in initView because the whole tree
     * arrives in one response.
     */
    private PullRefreshLayout listView;
    private CityCardAdapter adapter;
    /**
     * Record passed in under the "type" key. Its id becomes areaId, which is carried in the county
     * event.
     */
    private RecordsModel recordsModel;
    private BaseWhiteTitleBar titleBar;
    /**
     * Only read, never changed in this class, so every page == 0 check holds and each setData call
     * is told its items are the first page.
     */
    private int page = 0;
    /**
     * Filled in level by level: provinceName in onProvincedata and cityName in onCitydata.
     * onCountydata joins them, so picking P, then C, then X posts "P C X".
     */
    private String titleName, provinceName, cityName, countyName;
    /**
     * areaId comes from recordsModel (0 when there is none). provinceId is saved at the province
     * step and is used by the nativeType 15 case when the city entry is 市辖区.
     */
    private long areaId, provinceId;
    private int nativeType;//来源界面：3 籍贯，4 现居地，15 选择城市

    @Override
    protected void getBundle() {
        super.getBundle();
        // initView reads recordsModel and nativeType, so both must be set here first. A missing
        // extra leaves the record null and nativeType 0.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The value is cast, so a non-RecordsModel extra under "type" throws
            // ClassCastException.
            recordsModel = (RecordsModel) bundle.get("type");
            nativeType = bundle.getInt("NATIVE_TYPE");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_native_place);
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        // Both the title back button and the hardware back key log the unsaved-exit event, only
        // for types 3 and 4, then finish without posting any selection.
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeType == 3 || nativeType == 4) {
                    EventTracker.onEvent("jl-address-unSave-exit", "选择籍贯&现居地未保存退出");
                }
                finish();
            }
        });
        if (nativeType == 3) {
            titleBar.setTitle("籍贯");
        } else if (nativeType == 4) {
            titleBar.setTitle("现居地");
        } else if (nativeType == 15) {
            titleBar.setTitle("选择城市");
        }

        // A record's name replaces the title chosen from nativeType above, and an empty name
        // leaves a blank title.
        if (recordsModel != null) {
            titleName = recordsModel.getName();
            titleBar.setTitle(!TextUtils.isEmpty(titleName) ? titleName : "");
            areaId = recordsModel.getId();
        }

        listView = (PullRefreshLayout) findViewById(R.id.listview);
        adapter = new CityCardAdapter(AuthAllCityActivity.this, AuthAllCityActivity.this);
        listView.setAdapter(adapter);
        listView.setAllowDragged(false);//隐藏上拉加载
        loadData();
    }

    /**
     * Fetches the whole region tree. updateUI hands the adapter the list that parseJson builds.
     */
    private void loadData() {
        onStartLoading("数据请求中，请稍后...");

        UrlTextRequest request = new UrlTextRequest(ApiConstants.ALL_CITY_URL);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<Object> items;

            @Override
            public void parseJson(final JSONObject response, boolean isCached) throws Exception {
                super.parseJson(response, isCached);
                // Only code 200 builds the list. On any other code items stays null, and updateUI
                // shows the server message instead.
                if (mCode == 200) {
                    items = new ArrayList<>();
                    AllCityModel recordsGson = GsonUtils.parseJsonWithGson(response.toString(), AllCityModel.class);
                    // A response that fails to parse leaves an empty list, so the adapter gets no
                    // rows.
                    if (recordsGson != null) {
                        items.addAll(recordsGson.getData());
                    }
                }
            }

            @Override
            public void updateUI(String url, final boolean isCached) {
                super.updateUI(url, isCached);
                if (mCode == 200) {
                    if (page == 0 && adapter.getItemCount() > 0) {
                        adapter.clear();
                    }
                    adapter.setData(page == 0, 1000, listView, items);
                } else {
                    ToastUtils.getInstance().setText(message).show();
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                onEndLoading();
            }
        });
    }

    /**
     * 选择原生地
     */
    public void onNativedata(AllCityModel dataBeanX) {

    }

    /**
     * 选择省
     */
    @Override
    public void onProvincedata(AllCityModel.DataBean childrenBeanX) {
        // Replaces the province list with that province's cities. A null or empty child list
        // changes nothing: title, saved names and rows stay as they were.
        ArrayList<Object> items = new ArrayList<>();
        if (childrenBeanX != null && childrenBeanX.getChildren() != null && childrenBeanX.getChildren().size() > 0) {
            items.addAll(childrenBeanX.getChildren());
            if (items.size() > 0) {
                titleBar.setTitle(childrenBeanX.getName());
                // Saved for later steps: the name for the posted path and the id for the 市辖区 case.
                provinceName = childrenBeanX.getName();
                provinceId = childrenBeanX.getId();
                if (page == 0 && adapter.getItemCount() > 0) {
                    adapter.clear();
                }
                adapter.setData(page == 0, 1000, listView, items);

            }

        }
    }

    /**
     * 选择市
     */
    @Override
    public void onCitydata(AllCityModel.DataBean.ChildrenBeanX childrenBeanX) {
        //如果在最后一级
        if (nativeType == 4) {
            // For 现居地 (type 4) the city is the last level. It posts "Province City" with the city
            // id, e.g. "P C".
            cityName = childrenBeanX.getName();
            String nativePlace = String.format("%s %s", provinceName, cityName);
            EventBus.getDefault().post(new NamedTimeEvent(nativePlace, childrenBeanX.getId()));
            finish();

        } else if (nativeType == 15) {
            // Local variable that shadows the areaId field. For a 市辖区 entry the province's name
            // and id are posted instead of the entry's, so picking 市辖区 under P posts (P,
            // provinceId).
            long areaId;
            if ("市辖区".equals(childrenBeanX.getName())) {
                cityName = provinceName;
                areaId = provinceId;
            } else {
                cityName = childrenBeanX.getName();
                areaId = childrenBeanX.getId();
            }
            EventBus.getDefault().post(new TimedTagEvent(cityName, areaId));
            finish();
        } else {
            // Every other type, including 3 and 0 when the extra is missing, goes on to show the
            // city's counties. cityName is kept for the county step.
            ArrayList<Object> items = new ArrayList<>();
            if (childrenBeanX != null && childrenBeanX.getChildren() != null && childrenBeanX.getChildren().size() > 0) {
                items.addAll(childrenBeanX.getChildren());
                if (items.size() > 0) {
                    titleBar.setTitle(childrenBeanX.getName());
                    cityName = childrenBeanX.getName();
                    if (page == 0 && adapter.getItemCount() > 0) {
                        adapter.clear();
                    }
                    adapter.setData(page == 0, 1000, listView, items);

                }

            }
        }
    }
    /**
     * 选择县
     */
    @Override
    public void onCountydata(AllCityModel.DataBean.ChildrenBeanX.ChildrenBean childrenBean) {
        // Last step: posts "Province City County" with the county id and the record's areaId, then
        // closes the picker.
        countyName = childrenBean.getName();
        String nativePlace = String.format("%s %s %s", provinceName, cityName, countyName);
        EventBus.getDefault().post(new CountySelectedEvent(nativePlace, childrenBean.getId(), areaId));
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same as the title back button. Returns false after finish instead of passing the key to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (nativeType == 3 || nativeType == 4) {
                EventTracker.onEvent("jl-address-unSave-exit", "选择籍贯&现居地未保存退出");
            }
            finish();
            return false;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Apart from the fast double-click guard, this handler does nothing.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Starts the analytics page timing under this page name. onPause ends it.
        TCAgent.onPageStart(ZcqApplication.instance(), "选择省市区页");
    }

    @Override
    protected void onPause() {
        super.onPause();

        TCAgent.onPageEnd(ZcqApplication.instance(), "选择省市区页");
    }

}
