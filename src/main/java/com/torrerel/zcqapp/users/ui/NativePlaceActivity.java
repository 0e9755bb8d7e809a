/*
 * Walks the user down a place hierarchy to choose a native place. A root list is searched for
 * China, whose id loads the province list; a province tap then loads its cities, and a city tap
 * loads its districts. The fields level, page and requestUrl drive every request, so loadPlaces,
 * load-more and the click handlers all read and update the same state. Picking a district joins
 * the three chosen names, posts them with the district id in an event chosen by nativeType, and
 * closes the page.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.ranking.event.CountyNativeEvent;
import com.torrerel.zcqapp.users.request.PlaceListRequest;
import com.torrerel.zcqapp.users.event.NativePlaceSelectedEvent;
import com.torrerel.zcqapp.users.model.CityModel;
import com.torrerel.zcqapp.users.model.CountyModel;
import com.torrerel.zcqapp.users.model.NativeModel;
import com.torrerel.zcqapp.users.model.ProvinceModel;
import com.torrerel.zcqapp.users.widget.PlaceSelectListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择籍贯
 */
public class NativePlaceActivity extends BaseActivity implements PlaceSelectListener {

    private NativePlaceAdapter adapter;
    private PullRefreshLayout     listView;
    private BaseWhiteTitleBar titleBar;

    /**
     * Zero-based page of the current level: load-more increments it, and each drill-down click
     * resets it to 0.
     */
    private int     page     = 0;

    // 1 加载省列表 2 加载市列表 3 加载区列表
    private int     level          = 0;
    /**
     * The province and city names are remembered as they are tapped, so onDistrictClick can join
     * them with the district name.
     */
    private String  province;
    private String  city;
    private String  district;

    // 1 发送 CountyNativeEvent 2 发送 NativePlaceSelectedEvent
    private int nativeType;
    // 请求的URL
    private String requestUrl;

    private ArrayList<NativeModel> items = new ArrayList<>();
    /**
     * Only load-more does anything here: it fetches the next page of the current requestUrl.
     */
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            page++;
            loadPlaces(requestUrl, page);
        }

        @Override
        public void onRefreshing(boolean isRefreshing) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundle() {
        super.getBundle();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // NATIVE_TYPE picks which event is sent on selection; without extras it stays 0.
            nativeType = bundle.getInt("NATIVE_TYPE", 0);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_native_place);

        titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("");

        listView = (PullRefreshLayout) findViewById(R.id.listview);
        // The adapter receives this activity as its PlaceSelectListener, so item taps come back to
        // the click methods below.
        adapter = new NativePlaceAdapter(this, this);
        listView.setOnVerticalRefreshListener(refreshListener);
        listView.setAdapter(adapter);
        listView.setAllowDragged(false);
        // 开始请求全部的内容
        loadRootPlaces(ApiUrls.PLACE_ROOT, page);
    }

    /**
     * 加载根目录, 获取中国的 ID 值
     */
    private void loadRootPlaces(String responseUrl, int page) {
        // The loading indicator started here is ended by this callback, not by the province load
        // it triggers.
        onStartLoading("数据请求中，请稍后...");

        PlaceListRequest request = new PlaceListRequest(responseUrl, page);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<NativeModel> items;
            String  chinaCode;

            @Override
            public void parseJson(JSONObject t, boolean fromCache) throws Exception {
                super.parseJson(t, fromCache);

                if (mCode == 200) {
                    items = new ArrayList<>();

                    // The nodes are turned into NativeModel only to test them; the loop stops at
                    // the first node named 中国 with pinyin zhongguo and keeps its id.
                    JSONArray  nodeList = t.optJSONObject("data").optJSONArray("content");
                    NativeModel  item;
                    if (nodeList != null) {
                        for (int i = 0; i < nodeList.length(); i++) {

                            JSONObject node = nodeList.optJSONObject(i);

                            item = new NativeModel(node);

                            // 如果是中国, 则用它的 ID 去请求
                            if (item.name.equals("中国") && item.pinyin.equals("zhongguo")) {
                                chinaCode = item.id;
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);

                // The province URL is PLACE_PROVINCES plus the China id, and level 1 makes
                // loadPlaces parse ProvinceModel nodes.
                if (mCode == 200) {
                    titleBar.setTitle("中国");
                    requestUrl = ApiUrls.PLACE_PROVINCES + chinaCode;
                    level = 1;
                    loadPlaces(requestUrl, page);
                } else {
                    ToastHelper.getInstance().setText(message).show();
                }
                onEndLoading();
            }

            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);
                onEndLoading();
            }
        });
    }

    /**
     * Fetches one page of the current level. level is read when the response is parsed, not when
     * the request is sent: 1 gives ProvinceModel, 2 gives CityModel, and any other value gives
     * CountyModel.
     */
    private void loadPlaces(String responseUrl, final int page) {
        // 请求当前级别的地区列表
        PlaceListRequest request = new PlaceListRequest(responseUrl, page);
        netUtil.request(request, new JsonResponseCallback() {
            ArrayList<Object> results;

            @Override
            public void parseJson(JSONObject t, boolean fromCache) throws Exception {
                super.parseJson(t, fromCache);
                if (mCode == 200) {
                    results = new ArrayList<>();
                    JSONArray  nodeList = t.optJSONObject("data").optJSONArray("content");
                    if (nodeList != null) {
                        for (int i = 0; i < nodeList.length(); i++) {
                            JSONObject node     = nodeList.optJSONObject(i);
                            //创建Model对象
                            if (level == 1){
                                ProvinceModel model = new ProvinceModel(node);
                                results.add(model);
                            }else if(level == 2){
                                CityModel model = new CityModel(node);
                                results.add(model);
                            }else{
                                CountyModel districtModel = new CountyModel(node);
                                results.add(districtModel);
                            }
                        }
                    }
                }
            }

            @Override
            public void updateUI(String msg, boolean fromCache) {
                super.updateUI(msg, fromCache);

                if (mCode == 200) {
                    // 如果是第一页, 则清空列表
                    if (page == 0 && adapter.getItemCount() > 0) {
                        adapter.clear();
                    }

                    // 把解析结果填充到列表
                    adapter.setData(page == 0, 1000, listView, results);
                }
            }

            // Errors get only the base handling, and the list keeps its current contents.
            @Override
            public void onError(VolleyError volleyError) {
                super.onError(volleyError);

            }
        });
    }

    /**
     * 点击省 : 开始加载市, 并设置标题
     */
    @Override
    public void onProvinceClick(ProvinceModel provinceItem) {
        // Moving to the next level restarts paging at 0 and reuses the shared loader; the province
        // name is kept for the final string.
        page = 0;
        level = 2;
        requestUrl = ApiUrls.PLACE_CITIES + provinceItem.id;
        titleBar.setTitle(provinceItem.name);
        province = provinceItem.name;
        loadPlaces(requestUrl, page);
    }

    /**
     * 点击市 : 开始加载区, 并设置标题
     */
    @Override
    public void onCityClick(CityModel cityItem) {
        // Same pattern one level down: level 3 makes loadPlaces parse CountyModel nodes, and the
        // city name is kept.
        page = 0;
        level = 3;
        requestUrl = ApiUrls.PLACE_DISTRICTS + cityItem.id;
        titleBar.setTitle(cityItem.name);
        city = cityItem.name;
        loadPlaces(requestUrl, page);
    }

    /**
     * 点击区 : 发送选中的籍贯并关闭页面
     */
    @Override
    public void onDistrictClick(CountyModel districtItem) {
        // The district field keeps the district name, while the local string joins all three
        // names: province "P", city "C" and district "D" give "PCD".
        district = districtItem.name;
        String district = String.format("%s%s%s", province, city, this.district);
        // nativeType 1 and 2 send different events; any other value sends none, but the page still
        // closes.
        if (nativeType == 1) {
            EventBus.getDefault().post(new CountyNativeEvent(district, districtItem.id));
        } else if (nativeType == 2) {
            EventBus.getDefault().post(new NativePlaceSelectedEvent(nativeType, district, districtItem.id));
        }
        finish();
    }

    @Override
    public void onPlaceClick(NativeModel placeItem) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "选择籍贯页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "选择籍贯页");
    }
}
