/*
 * Collects device, network and ad-slot details into one JSONObject that is sent as ad request
 * parameters. Device fields are read from DeviceInfoUtils when the object is created. The
 * constructor then adds the cell id and the caller's ad type and sizes, and copies the values
 * under snake_case keys. The JSON is built once, so changing a public field afterwards does not
 * change what getParam returns.
 */
package com.cynezo.xiuxiu.bean;

import android.content.Context;
import android.content.res.Configuration;

import com.cynezo.xiuxiu.ad.DeviceInfoUtils;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.utils.JsonUtils;

import org.json.JSONObject;

public class AdParam implements ThemeColors {
    public String appName = "xiaoshuo";
    public String appVersion = DeviceInfoUtils.getAppVersion();
    public int deviceType = 0;
    public String deviceBrand = DeviceInfoUtils.getDeviceBrand();
    public String deviceModel = DeviceInfoUtils.getDeviceModel();
    public String deviceOS = "android";
    public String deviceOSV = DeviceInfoUtils.getOsVersion();
    public int screenWidth = DeviceInfoUtils.getScreenWidth();
    public int screenHeight = DeviceInfoUtils.getScreenHeight();
    public float screenPix = DeviceInfoUtils.getScreenPixelRatio();   // 设备像素比
    /**
     * Always sent as portrait, because the actual orientation is never read.
     */
    public int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    public String IMEI = DeviceInfoUtils.getImei();
    public String MAC = DeviceInfoUtils.getMac();
    public String androidID = DeviceInfoUtils.getAndroidId();
    public String ipv4 = DeviceInfoUtils.getLocalIpAddress().getHostAddress().toString();
    public int netType = DeviceInfoUtils.getNetworkType();
    public int operatorType = DeviceInfoUtils.getOperatorType();
    public int cellID;
    public String locType;
    public String lng;
    public String lat;
    public String times;
    public int adType;
    public int adWidth;
    public int adHeight;
    public int adSize;
    public int position;

    private JSONObject jsonObject;

    public AdParam(Context context, int aType, int aWidth, int aHeight, int aSize) {
        cellID = DeviceInfoUtils.getCellId(context);
        adType = aType;
        adWidth = aWidth;
        adHeight = aHeight;
        adSize = aSize;
        // Location and timestamp go out as empty strings, and position as 1, for every request.
        locType = "";
        lng = "";
        lat = "";
        times = "";
        position = 1;

        jsonObject = JsonUtils.newObject();
        JsonUtils.put(jsonObject, "app_name", appName);
        JsonUtils.put(jsonObject, "app_version", appVersion);
        JsonUtils.put(jsonObject, "device_type", deviceType);
        JsonUtils.put(jsonObject, "device_brand", deviceBrand);
        JsonUtils.put(jsonObject, "device_model", deviceModel);
        JsonUtils.put(jsonObject, "device_os", deviceOS);
        JsonUtils.put(jsonObject, "device_osv", deviceOSV);
        JsonUtils.put(jsonObject, "screen_width", screenWidth);
        JsonUtils.put(jsonObject, "screen_height", screenHeight);
        JsonUtils.put(jsonObject, "screen_pixel_ratio", screenPix);
        JsonUtils.put(jsonObject, "screen_orientation", screenOrientation);
        JsonUtils.put(jsonObject, "imei", IMEI);  // 这里是IMEI，而非Idfa
        JsonUtils.put(jsonObject, "mac", MAC);
        JsonUtils.put(jsonObject, "android_id", androidID);
        JsonUtils.put(jsonObject, "ipv4", ipv4);
        JsonUtils.put(jsonObject, "connection_type", netType);
        JsonUtils.put(jsonObject, "operator_type", operatorType);
        JsonUtils.put(jsonObject, "cellular_id", cellID);
        JsonUtils.put(jsonObject, "coordinate_type", locType);
        JsonUtils.put(jsonObject, "longitude", lng);
        JsonUtils.put(jsonObject, "latitude", lat);
        JsonUtils.put(jsonObject, "timestamp", times);
        JsonUtils.put(jsonObject, "ad_type", adType);
        JsonUtils.put(jsonObject, "ad_size", adSize);

        // The idfa key is present but always empty, since the device id goes under imei.
        JsonUtils.put(jsonObject, "idfa", "");
        JsonUtils.put(jsonObject, "position", position);
    }

    /**
     * Returns the same JSONObject on every call, so changes a caller makes to it show up in later
     * calls too.
     */
    public JSONObject getParam() {
        return jsonObject;
    }
}
