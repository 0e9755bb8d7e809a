/*
 * Sends ad show, click and error events to the server through ApiClient.report, with the event
 * code as the first argument: reportShowAd passes 1, reportClickAd passes 2 and reportErrorAd
 * passes 3. One set of overloads takes raw key, position and id strings. The other takes an ad
 * bean and reads sdk_key, advertise_pt and location_id from it.
 */
package com.cynezo.xiuxiu.newad.utils;

import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;

public enum AdReport {

    INSTANCE;

    public void reportClickAd(String sdk_key, String position, String adId) {
        // Integer.parseInt throws NumberFormatException on a null or non-numeric position, so
        // callers must pass digits such as "2".
        ApiClient.report(2, 0, sdk_key, Integer.parseInt(position), 0, "", adId, null);
    }

    public void reportShowAd(String sdk_key, String position, String adId) {
        ApiClient.report(1, 0, sdk_key, Integer.parseInt(position), 0, "", adId, null);
    }

    public void reportErrorAd(String sdk_key, String position, int errorCode, String errorMsg, String adId) {
        ApiClient.report(3, 0, sdk_key, Integer.parseInt(position), errorCode, errorMsg, adId, null);
    }


    public void reportClickAd(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean bean) {
        // advertise_pt is parsed into the same int slot as the position, so "2" is sent as 2.
        ApiClient.report(2, 0, bean.getSdk_key(), Integer.parseInt(bean.getAdvertise_pt()), 0, "", bean.getLocation_id(), null);
    }

    public void reportShowAd(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean bean) {
        ApiClient.report(1, 0, bean.getSdk_key(), Integer.parseInt(bean.getAdvertise_pt()), 0, "", bean.getLocation_id(), null);
    }

    /**
     * 上报
     */
    public void reportErrorAd(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean bean, int code, String msg) {
        // Only error reports carry a code and message; show and click send 0 and "".
        ApiClient.report(3, 0, bean.getSdk_key(), Integer.parseInt(bean.getAdvertise_pt()), code, msg, bean.getLocation_id(), null);
    }
}
