// Stand-in for the Duoyou ad SDK (com.duoyou.ad.openapi, vendor SDK not served): plain stand-in written from
// the app's callers. There is no ad service, so the ad pages it would open are not shown.
package com.duoyou.ad.openapi;

import android.content.Context;
import android.util.Log;

public class DyAdApi {

    private static final String TAG = "DyAdApi";
    private static final DyAdApi INSTANCE = new DyAdApi();

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(String appId, String appSecret) {
    }

    public void setOAID(Context context, String oaid) {
    }

    public void jumpAdList(Context context, String userId, int type) {
        Log.i(TAG, "no ad service: ad list not shown");
    }

    public void jumpAdDetail(Context context, String userId, String advertId) {
        Log.i(TAG, "no ad service: ad " + advertId + " not shown");
    }

    public void jumpMine(Context context, String userId) {
        Log.i(TAG, "no ad service: ad account page not shown");
    }
}
