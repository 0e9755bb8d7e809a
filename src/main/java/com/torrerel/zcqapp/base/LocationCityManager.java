/*
 * Finds the user's city by pairing a device location fix with the server's list of city records,
 * and keeps both in one shared instance. locate either answers at once from the last resolved city
 * or asks for location permissions; a granted request starts a fix, whose city name is matched
 * against the cached or freshly loaded list via findCity and matchCity. The one pending
 * locationListener gets exactly one answer, either a real city or an id of "0" with a reason, and
 * is then cleared. A successful match also stores the city and coordinates for later calls and the
 * coordinate getters.
 */
package com.torrerel.zcqapp.base;

import android.Manifest;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonElement;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.util.LocationUtil;
import com.torrerel.zcqapp.base.listener.OnAddressCompleteListener;
import com.torrerel.zcqapp.base.listener.OnCityLoadCompleteListener;
import com.torrerel.zcqapp.base.listener.OnFindCityCompleteListener;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.resume.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 定位及城市搜索工具
 */
public class LocationCityManager {
    private static LocationCityManager instance;
    /**
     * Stays null until a load parses successfully; failed loads leave it null so the next call
     * retries.
     */
    private List<CityModel.Record> cities;
    /**
     * Only one caller can wait at a time; a second locate call before the first answer replaces
     * the earlier listener, which then gets nothing.
     */
    private OnAddressCompleteListener locationListener;
    private String cityId;
    private String cityName;
    private String latitude;
    private String longitude;


    private LocationCityManager() {

    }


    public static LocationCityManager getInstance() {
        synchronized (LocationCityManager.class) {
            if (instance == null) {
                instance = new LocationCityManager();
            }
        }
        return instance;
    }

    /**
     * 查询城市名称与id的映射列表
     */
    public void loadCities(final OnCityLoadCompleteListener callback) {
        // A cached list is handed back only when there is a callback; with a null callback the
        // list is fetched again.
        if (cities != null && callback != null) {
            callback.onComplete(cities);
        } else {
            RetrofitManager.getInstance().getCities().subscribe(new CustomerObserver(ZcqApplication.instance()) {
                @Override
                protected void onSafeNext(Object t) {
                    handleCities((JsonElement) t);
                }

                protected void handleCities(JsonElement result) {
                    // Calls the base onSafeNext with the result before parsing it.
                    super.onSafeNext(result);
                    try {
                        CityModel cityInfo = new CityModel(result);
                        cities = cityInfo.records;
                        if (callback != null) {
                            callback.onComplete(cities);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // A parse failure reports an empty list instead of an error, so
                            // findCity then reports empty id and name.
                            callback.onComplete(new ArrayList<>());
                        }
                    }
                }

                @Override
                public void onError(final Throwable e) {
                    super.onError(e);
                    if (callback != null) {
                        // Network errors are also turned into an empty list, so callers always get
                        // exactly one onComplete.
                        callback.onComplete(new ArrayList<>());
                    }
                }
            });
        }
    }

    /**
     * 根据城市名称查找城市信息
     */
    public void findCity(String cityName, final OnFindCityCompleteListener listener) {
        // Goes through loadCities, so the first search may wait on the network and later ones
        // reuse the cache.
        loadCities(cities -> matchCity(cityName, listener, cities));
    }


    /**
     * 从列表中匹配城市信息
     */
    private static void matchCity(String locationCityName, OnFindCityCompleteListener listener, List cities) {
        String cityId = "";
        String foundCityName = "";
        // Every record is checked and the last match wins; for example, a location name "杭州市"
        // matches a record named "杭州" because it contains it. With no match both values stay empty
        // strings.
        for (CityModel.Record city : (List<CityModel.Record>) cities) {
            if (locationCityName.contains(city.name) || city.name.contains(locationCityName)) {
                cityId = String.valueOf(city.id);
                foundCityName = city.name;
            }
        }
        if (listener != null) {
            listener.onCityFound(cityId, foundCityName);
        }
    }

    /**
     * 定位
     */
    public void locate(FragmentActivity activity, OnAddressCompleteListener listener) {
        locationListener = listener;

        // A cached answer is used only when both cityId and cityName are set and a listener was
        // given; otherwise a new fix is requested.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName) || listener == null) {
            requestLocation(activity);
        } else {
            // Arguments go in the order id, name, longitude, latitude.
            locationListener.onComplete(cityId, cityName, longitude, latitude);
            locationListener = null;
        }
    }

    /**
     * 开启定位
     */
    public void requestLocation(FragmentActivity activity) {
        requestPermissions(new RxPermissions(activity));
    }

    /**
     * 请求权限
     */
    private void requestPermissions(final RxPermissions rxPermissions) {
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(this::onPermissionResult);
    }


    /**
     * 定位权限返回后的操作
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        // The Boolean reports whether both location permissions were granted.
        if (granted) {
            // Sets the location callback before starting location, so the first result reaches
            // onLocationResult.
            LocationUtil.getInstance().setOnLocationListener((location, code) -> onLocationResult(location, code));
            LocationUtil.getInstance().startLocation();
        } else {
            if (locationListener != null) {
                locationListener.onComplete("0", "没有定位权限", "", "");
                locationListener = null;
            }
        }
    }


    /**
     * 定位返回后的操作
     */
    private void onLocationResult(AMapLocation location, int code) {
        // Code 0 with a non-null location counts as a good fix; anything else reports id "0" with
        // a failure message.
        if (location != null && code == 0) {
            //根据城市名匹配城市id
            findCity(location.getCity(), new OnFindCityCompleteListener() {
                @Override
                public void onCityFound(String cityId, String cityName) {
                    if (locationListener != null) {
                        locationListener.onComplete(cityId, cityName, location.getLongitude() + "", location.getLatitude() + "");
                        locationListener = null;
                        // The fix is cached only while a listener is still waiting; if it was
                        // already answered or replaced by null, nothing is stored.
                        LocationCityManager.this.cityId = cityId;
                        LocationCityManager.this.cityName = cityName;
                        LocationCityManager.this.latitude = location.getLatitude() + "";
                        LocationCityManager.this.longitude = location.getLongitude() + "";
                    }
                }
            });
        } else {
            if (locationListener != null) {
                locationListener.onComplete("0", "定位失败", "", "");
                locationListener = null;
            }
        }
    }

    /**
     * 获得纬度
     */
    public String getLatitude() {
        // Returns "" until a fix has been cached, never null.
        return TextUtils.isEmpty(latitude) ?"":latitude;
    }


    /**
     * 获得经度
     */
    public String getLongitude() {
        return TextUtils.isEmpty(longitude) ?"":longitude;
    }
}
