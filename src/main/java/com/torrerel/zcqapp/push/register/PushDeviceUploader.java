/*
 * Gathers device details, push registration ids and the last known location into a map and submits
 * it to the server. uploadPushInfo remembers a non-empty pushId in the static pushToken and fills
 * the map. It picks at most one vendor id key by checking the device's push channels in a fixed
 * order. It then asks MiitHelper for a device id, and the submit runs from that callback through
 * appendMiitId and submitDevice2. In this flow the request goes out only once MiitHelper calls
 * back.
 */
package com.torrerel.zcqapp.push.register;

import android.location.Location;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.torrerel.commonbase.util.MiitHelper;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DeviceUuidUtils;
import com.torrerel.zcqapp.utils.LocationHelper;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传推送 ID 与设备信息
 */
public class PushDeviceUploader {

    /**
     * Last non-empty push id given to uploadPushInfo; empty until one arrives, and a null or empty
     * argument does not clear it.
     */
    public static String pushToken = "";

    /**
     * 上传推送信息
     */
    public static void uploadPushInfo(String pushId) {
        if (!StringUtils2.isEmpty(pushId)) {
            pushToken = pushId;
        }
        Map params = new HashMap();
        params.put("manufacturer", DensityUtils.getManufacturer());
        params.put("uuid", DeviceUuidUtils.getDeviceId());
        params.put("model", DensityUtils.getPhoneModel());
        params.put("screenWidth", DensityUtils.getScreenWidth());
        params.put("screenHeight", DensityUtils.getScreenHeight());
        // A non-null pushId is replaced by the URL-encoded pushToken, so an empty pushId picks up
        // the saved token; if encoding throws, pushId keeps its incoming value.
        if (pushId != null) {
            try {
                pushId = URLEncoder.encode(PushDeviceUploader.pushToken, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only the first matching branch adds a vendor key. The huaweiId and meizuId branches use
        // the incoming pushId, while the others ask their SDK for its own registration id. A
        // device matching none adds no vendor key.
        if (PushChannelUtils.isXiaomi()) {
            String id = MiPushClient.getRegId(ZcqApplication.instance());
            params.put("xiaomiId", id);
            LogUtils2.log("PushNetWorkManage", "xiaomi_push_id:" + id);
        } else if (PushChannelUtils.isHuawei()) {
            params.put("huaweiId", pushId);
            LogUtils2.log("PushNetWorkManage", "huawei_push_id:" + pushId);
        } else if (MzSystemUtils.isMeizu(ZcqApplication.instance())) {
            // A null or empty pushId falls back to the id held by the SDK.
            pushId = TextUtils.isEmpty(pushId) ? PushManager.getPushId(ZcqApplication.instance()) : pushId;
            params.put("meizuId", pushId);
            LogUtils2.log("PushNetWorkManage", "meizu_push_id:" + pushId);
        } else if (com.heytap.mcssdk.PushManager.isSupportPush(ZcqApplication.instance())) {
            String id = com.heytap.mcssdk.PushManager.getInstance().getRegisterID();
            params.put("oppoId", id);
            LogUtils2.log("PushNetWorkManage", "oppo_push_id:" + id);
        } else if (PushClient.getInstance(ZcqApplication.instance()).isSupport()) {
            String id = PushClient.getInstance(ZcqApplication.instance()).getRegId();
            params.put("vivoId", id);
            LogUtils2.log("PushNetWorkManage", "vivo_push_id:" + id);
        }
        // registerId from JPush is added for every device, whichever vendor branch ran.
        params.put("registerId", JPushInterface.getRegistrationID(ZcqApplication.instance()));
        params.put("muid", DensityUtils.getMuid(ZcqApplication.instance()));
        params.put("imei", DensityUtils.getImei(ZcqApplication.instance()));
        params.put("meid", DensityUtils.getMeid(ZcqApplication.instance()));
        // With no last known location, both coordinates go out as 0.
        double longitude = 0;
        double latitude = 0;
        Location location = LocationHelper.getInstance(ZcqApplication.instance()).getLastLocation();
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        //设备申请标识
        new MiitHelper((success, msg) -> appendMiitId(params, success, msg)).getDeviceIds(ZcqApplication.instance());

    }

    /**
     * Called from the MiitHelper callback; success is not checked and a null or empty msg is sent
     * as an empty miitmdid, so the upload goes ahead either way.
     */
    private static void appendMiitId(Map params, boolean success, String msg) {
        params.put("miitmdid", StringUtils2.isEmpty(msg) ? "" : msg);
        submitDevice2(params);
    }

    public static void submitDevice2(Map<String, Object> params) {
        // onComplete only calls super, so nothing from the server's reply is read here.
        RetrofitManager.getInstance().submitDevice(params).subscribe(new CustomerObserver<JsonElement>
                (ZcqApplication.instance()) {

            @Override
            public void onComplete() {
                super.onComplete();
            }

        });
    }
}
