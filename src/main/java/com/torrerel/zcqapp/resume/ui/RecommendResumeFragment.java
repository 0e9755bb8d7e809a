/*
 * Shows a paged list of recommended resumes with two kinds of filter. A job is picked in
 * BResumePostTypeActivity and delivered by PostSelectEvent, and a city and operate status are
 * picked in FilterResumeDialog. Every load goes through loadResumes, which rebuilds the request
 * from pageIndex, operateStatus, cityId and jobId, and switches to the filter endpoint once any
 * filter is set. Opening the dialog starts a location lookup and a city-list request; the geocoded
 * city is matched against that list and published as a sticky CityLocationEvent. EventBus
 * registration spans onCreate to onDestroy.
 */
package com.torrerel.zcqapp.resume.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.net.RequestParams;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.resume.model.CityLocationEvent;
import com.torrerel.zcqapp.resume.model.CityModel;
import com.torrerel.zcqapp.resume.model.RecommendResumeModel;
import com.torrerel.zcqapp.resume.model.UnreadResumeEvent;
import com.torrerel.zcqapp.resume.request.CityListRequest;
import com.torrerel.zcqapp.resume.request.RecommendRequest;
import com.torrerel.zcqapp.resume.request.ResumeListRequest;
import com.torrerel.zcqapp.resume.widget.FilterResumeDialog;
import com.torrerel.zcqapp.users.event.PostSelectEvent;
import com.torrerel.zcqapp.users.event.UpdateResumeEvent;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DebugConfig;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐简历
 * 岗位筛选：使用岗位id筛选
 * 定位城市：获取当前位置与城市列表进行匹配
 */

public class RecommendResumeFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = RecommendResumeFragment.class.getName();

    private TextView postView;
    private TextView filterView;
    private PullRefreshLayout refreshLayout;
    private ResumeListAdapter adapter;

    /**
     * Null or empty means no job filter. It is set only from PostSelectEvent.
     */
    private String jobId;
    /**
     * Zero or below means no filter, because buildRequest only sends values above 0.
     */
    private int operateStatus;
    private int cityId;
    private ArrayList<RecommendResumeModel> resumes;
    /**
     * The page to request next. Every refresh or filter change resets it to 0, load-more
     * increments it, and onError steps it back when that page fails.
     */
    private int pageIndex = 0;

    /**
     * Null until requestCities succeeds. After that, index 0 holds the 定位城市 entry built by
     * matchLocationCity rather than a server city.
     */
    private List<CityModel.Record> cities;
    private FilterResumeDialog filterDialog;
    private TextView emptyView;
    private String locationCityName;
    /**
     * Holds the initial ResumeListRequest from initView. buildRequest replaces it before every
     * load.
     */
    private RequestParams request;
    /**
     * Counts unviewed resumes across all pages loaded since the last page-0 load.
     */
    private int unlookCount = 0;

    public static BaseFragment newInstance() {
        return new RecommendResumeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommended_resume;
    }

    @Override
    protected void initView() {
        super.initView();

        postView = (TextView) findViewById(R.id.tv_resume_recommend_post);
        filterView = (TextView) findViewById(R.id.tv_resume_recommend_filter);
        postView.setOnClickListener(this);
        filterView.setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.empty_view);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.listview);
        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        adapter = new ResumeListAdapter(getContext());
        refreshLayout.setAdapter(adapter);
        filterDialog = new FilterResumeDialog(getContext());
        filterDialog.setOnChooseCityListener(cityListener);


        pageIndex = 0;
        request = new ResumeListRequest(pageIndex);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load waits until the fragment is first visible, not view creation.
        loadResumes(pageIndex);
    }

    /**
     * 请求当前城市
     */
    private void requestLocation() {
        Criteria c = new Criteria();
        //精度
        c.setAccuracy(Criteria.ACCURACY_FINE);
        //低功耗
        c.setPowerRequirement(Criteria.POWER_LOW);
        //方位精度
        c.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
        //不要求海拔
        c.setAltitudeRequired(false);
        // 不要求方位
        c.setBearingRequired(false);
        // 设置是否允许产生资费
        c.setCostAllowed(false);


        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are considered, so this may be null or empty. In that case the
        // network provider below is tried instead.
        String provider = locationManager.getBestProvider(c, true);

        //权限判断
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asks for both permissions under code 1000 and posts no event yet.
            // onRequestPermissionsResult reruns this method if permission is granted.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1000);
        } else {
            Location location = null;
            // Tries the best matching provider first, then falls back to the network provider if
            // it is enabled.
            if (!TextUtils.isEmpty(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                //获得历史位置
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                Log.i(TAG, "获取定位失败!");
                // Type 1 signals a failed lookup. Being sticky, the event still reaches
                // subscribers that register later.
                EventBus.getDefault().postSticky(new CityLocationEvent(1));
            } else {
                //开启Geocoder
                Geocoder geocoder = new Geocoder(getContext(), Locale.CHINESE);
                try {
                    // Only one address is requested, and only the first result is used.
                    List<Address> listAddress = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (listAddress != null && listAddress.size() > 0) {
                        Address address = listAddress.get(0);
                        // Prefers the sub-admin area and falls back to the locality when that is
                        // empty.
                        locationCityName = TextUtils.isEmpty(address.getSubAdminArea()) ? address.getLocality() : address.getSubAdminArea();
                        // When reached from onClick, cities is only set if an earlier city request
                        // has already answered. requestCities runs after this method returns, so
                        // on the first opening the raw name is posted with id -1.
                        if (cities != null) {
                            CityModel.Record recordLocation = matchLocationCity();
                            // record.name stays unassigned when no city matched. In that case the
                            // raw geocoded name is posted with id -1 instead.
                            if (recordLocation != null && recordLocation.name != null) {
                                EventBus.getDefault().postSticky(new CityLocationEvent(recordLocation.id, recordLocation.name));
                            } else {
                                EventBus.getDefault().postSticky(new CityLocationEvent(-1, locationCityName));
                            }
                        } else {
                            EventBus.getDefault().postSticky(new CityLocationEvent(-1, locationCityName));
                        }
                    } else {
                        LogUtils2.log(TAG, "获取地址失败!");
                        EventBus.getDefault().postSticky(new CityLocationEvent(1));
                    }
                } catch (IOException e) {
                    // On a geocoder IOException the failure event is posted.
                    if (DebugConfig.debug) {
                        // Stack traces print only in debug builds; the failure event is posted
                        // either way.
                        e.printStackTrace();
                    }
                    EventBus.getDefault().postSticky(new CityLocationEvent(1));
                }
            }
        }


    }

    /**
     * 定位城市的筛选显示
     */
    private CityModel.Record matchLocationCity() {
        // Builds the 定位城市 pseudo-entry shown at the top of the city list, returning null only
        // while cities is null. With no geocoded name it becomes 定位失败 with id -1. Otherwise every
        // city is tested for substring containment in both directions, and the last match wins.
        // For example, a located "深圳市" matches city "深圳" because it contains that name.
        CityModel.Record record = null;
        if (cities == null) {
            return null;
        } else {
            record = new CityModel.Record();
            record.sortLetters = "定位城市";
            if (TextUtils.isEmpty(locationCityName)) {
                record.name = "定位失败";
                record.id = -1;
            } else {
                for (CityModel.Record city : cities) {
                    if (locationCityName.contains(city.name) || city.name.contains(locationCityName)) {
                        record.name = city.name;
                        record.id = city.id;
                    }
                }
            }
        }
        return record;
    }

    /**
     * 请求城市列表
     */
    private void requestCities() {
        CityListRequest request = new CityListRequest();
        getNetUtil().request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
                // On success the server list replaces cities. The location entry goes to index 0
                // before the list reaches the dialog, so the dialog always shows it first.
                if (mCode == 200) {
                    CityModel cityModel = new CityModel(response);
                    cities = cityModel.records;
                    CityModel.Record record = matchLocationCity();
                    cities.add(0, record);
                    filterDialog.setCities(cities);
                }
            }
        });
    }

    /**
     * 加载简历
     */
    private void loadResumes(final int refreshType) {
        // refreshType always equals pageIndex at call time, so the request built here asks for
        // that same page.
        buildRequest();
        getNetUtil().request(request, new JsonResponseCallback() {
            @Override
            public void parseJson(JSONObject response, boolean fromCache) throws Exception {
                super.parseJson(response, fromCache);
                if (mCode == 200) {
                    // Holds only this response's page, not the whole list.
                    resumes = new ArrayList<>();
                    if (refreshType == 0) {
                        // The count resets only on page 0, so load-more pages add to the running
                        // total.
                        unlookCount = 0;
                    }
                    JSONObject data = response.optJSONObject("data");
                    JSONArray content = data.optJSONArray("content");
                    if (content != null) {
                        for (int i = 0; i < content.length(); i++) {
                            RecommendResumeModel resumeModel = new RecommendResumeModel(content.optJSONObject(i));
                            if (!resumeModel.looked) {
                                unlookCount++;
                            }
                            resumes.add(resumeModel);
                        }
                    }
                }
            }

            @Override
            public void updateUI(String response, boolean fromCache) {
                super.updateUI(response, fromCache);
                if (mCode == 200) {
                    // Empty-view visibility depends only on this page's size.
                    if (resumes.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEmptyView(emptyView);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Reports whether any unviewed resume has been counted so far.
                    EventBus.getDefault().post(new UnreadResumeEvent(unlookCount > 0));
                    // true only for a page-0 load, together with just this page's list.
                    adapter.setData(refreshType == 0 ? true : false, 15, refreshLayout, resumes);
                }

            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Undoes the load-more increment only if the failed page is still current. For
                // example, if pageIndex 2 fails it becomes 1, but if a refresh has meanwhile reset
                // it to 0, then 0 ≠ 2 and it is left alone.
                if (refreshType > 0 && pageIndex == refreshType) {
                    pageIndex--;
                }
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resume_recommend_post://岗位筛选
                Intent intent = new Intent(getContext(), BResumePostTypeActivity.class);
                Bundle bundle = new Bundle();
                // type 2 is the value this screen passes to the job picker.
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_resume_recommend_filter://更多筛选
                // Location and cities are re-requested each time the dialog opens, not while it is
                // already showing.
                if (!filterDialog.isShowing()) {
                    filterDialog.show();

                    //请求定位和城市列表
                    requestLocation();
                    requestCities();
                }
                break;
            default:
                break;
        }
        // Runs after every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onRefreshing(boolean pulling) {

        }

        @Override
        public void onRefresh() {
            // Pull-to-refresh always restarts from page 0.
            pageIndex = 0;
            loadResumes(pageIndex);
        }

        @Override
        public void onLoadMore() {
            // Advances before loading; onError steps back if this page fails.
            pageIndex++;
            loadResumes(pageIndex);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };


    private FilterResumeDialog.OnChooseCityListener cityListener = new FilterResumeDialog.OnChooseCityListener() {
        @Override
        public void onChooseCity(int cityId, int operateStatus) {
            //未选择条件且与当前条件相同时不刷新
            if (cityId == 0 && operateStatus == 0) {
                if (cityId == RecommendResumeFragment.this.cityId && operateStatus == RecommendResumeFragment.this.operateStatus) {
                    return;
                }

            }
            RecommendResumeFragment.this.cityId = cityId;
            RecommendResumeFragment.this.operateStatus = operateStatus;

            refreshFilterView();

            // A filter change always restarts from page 0.
            pageIndex = 0;
            loadResumes(pageIndex);
        }
    };

    private void buildRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        if (operateStatus > 0) {
            params.put("operateStatus", operateStatus + "");
        }
        if (cityId > 0) {
            params.put("cityId", cityId + "");
        }
        if (!TextUtils.isEmpty(jobId)) {
            params.put("jobId", jobId);
        }

        // "page" is always present, so more than one entry means a filter was added. For example,
        // cityId 5 alone gives {page, cityId}, which selects RESUME_RECOMMEND_FILTER.
        if (params.size() > 1) {
            request = new RecommendRequest(ApiUrls.RESUME_RECOMMEND_FILTER, params);
        } else {
            request = new RecommendRequest(ApiUrls.RESUME_RECOMMEND, params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than with the view keeps subscriptions for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void reLocation(CityLocationEvent event) {
        // Only type 3 reruns the lookup; the type-1 failure events this fragment posts itself are
        // ignored here.
        if (3 == event.type) {
            requestLocation();
        }
    }

    @Subscribe
    public void filterByPost(PostSelectEvent event) {
        // An empty jobId resets the label to all_job and drops jobId from the next request.
        jobId = event.jobId;
        refreshPostLabel(event.jobName);

        //筛选岗位
        pageIndex = 0;
        loadResumes(pageIndex);
    }

    @Subscribe
    public void updateResume(UpdateResumeEvent event) {
        // Any resume update reloads from page 0.
        pageIndex = 0;
        loadResumes(pageIndex);
    }


    /**
     * 刷新岗位标签
     */
    private void refreshPostLabel(String name) {
        Drawable drawable;
        // The label state follows jobId, not the name passed in.
        if (!TextUtils.isEmpty(jobId)) {
            postView.setText(name);
            postView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            drawable = getResources().getDrawable(R.drawable.icon_what_deposite_next);
        } else {
            postView.setText(R.string.all_job);
            postView.setTextColor(ContextCompat.getColor(getContext(), R.color.master_text_color_1));
            drawable = getResources().getDrawable(R.drawable.icon_deposite_choose_next);
        }
        postView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        postView.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
    }


    /**
     * 刷新过滤条件标签
     */
    private void refreshFilterView() {
        Drawable drawable = null;
        // Highlighted when either dialog filter is active; jobId is shown separately on postView.
        if (cityId > 0 || operateStatus > 0) {
            filterView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            drawable = getResources().getDrawable(R.drawable.ic_resume_filter_selected);
        } else {
            filterView.setTextColor(ContextCompat.getColor(getContext(), R.color.master_text_color_1));
            drawable = getResources().getDrawable(R.drawable.ic_resume_filter_normal);
        }

        filterView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        filterView.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // 请求被中断时结果为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            } else {
                Toast.makeText(getContext(), "定位失败，申请权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
