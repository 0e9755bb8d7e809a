/*
 * Sends analytics events to the log, TalkingData and Sensors Analytics through one private record
 * method. record always logs. It calls TCAgent only when there is a label and init has stored a
 * context, and it calls Sensors only when there are properties. Page-and-action events carry both,
 * so they reach both services. Named events with properties reach only Sensors, and id-and-label
 * events only TalkingData. Events sent before init lose their TalkingData part.
 */
package com.torrerel.commonbase.util;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点门面。所有事件写入日志（tag "EventTracker"）；
 * 带标签的事件（事件 id + 标签，或 页面 + 动作）交给 TalkingData（TCAgent.onEvent），
 * 带属性的事件交给神策（SensorsDataAPI.track）。
 */
public class EventTracker {

    private static final String TAG = "EventTracker";
    private static Context context;

    /** Application 启动时调用：记下交给 TalkingData 用的 Context */
    public static void init() {
        // Needs AppContextUtils to hold the context already; while this stays null, labelled
        // events go only to the log.
        context = AppContextUtils.getContext();
    }

    /** 登录用户变了：先把上一个用户还没发出的事件发出去 */
    public static void onUserChanged() {
        Log.i(TAG, "user changed");
        SensorsDataAPI.sharedInstance().flush();
    }

    private static void record(String name, String label, JSONObject properties) {
        // For example, name "home", label "banner" and properties {"a":1} log as: home | banner
        // {"a":1}.
        Log.i(TAG, name + (label != null ? " | " + label : "") + (properties != null ? " " + properties : ""));
        if (label != null && context != null) {
            TCAgent.onEvent(context, name, label);
        }
        if (properties != null) {
            SensorsDataAPI.sharedInstance().track(name, properties);
        }
    }

    private static JSONObject toJson(Map<String, ?> params) {
        // A null map becomes an empty object, so callers can always add keys to the result.
        return params == null ? new JSONObject() : new JSONObject(params);
    }

    // ---- 事件 id + 标签 ----

    public static void onEvent(String eventId, String label) {
        record(eventId, label, null);
    }

    // ---- 页面 + 动作 + 事件编号（+ 参数） ----

    public static void onEvent(String page, String action, int eventId, Map<String, ?> params) {
        // action and eventId are written into the object built from params, replacing any entries
        // of the same names.
        JSONObject properties = toJson(params);
        try {
            properties.put("action", action);
            properties.put("eventId", eventId);
        } catch (JSONException e) {
            // A failure is only logged; the event is still recorded with whatever fields were
            // added.
            Log.w(TAG, e);
        }
        // Passing action as the label also sends the event to TalkingData, with page as its event
        // id there.
        record(page, action, properties);
    }

    /**
     * This and the next three methods do the same thing: each sends the page event with no extra
     * parameters.
     */
    public static void track(String page, String action, int eventId) {
        onEvent(page, action, eventId, null);
    }

    public static void trackEvent(String page, String action, int eventId) {
        onEvent(page, action, eventId, null);
    }

    public static void trackPageEvent(String page, String action, int eventId) {
        onEvent(page, action, eventId, null);
    }

    public static void trackPageAction(String page, String action, int eventId) {
        onEvent(page, action, eventId, null);
    }

    // ---- 事件名 + 属性 ----

    public static void track(String event, JSONObject properties) {
        // A null object is replaced by an empty one so the event still reaches Sensors; with no
        // label it never goes to TalkingData.
        record(event, null, properties != null ? properties : new JSONObject());
    }

    public static void track(String event, Map<String, ?> properties) {
        track(event, toJson(properties));
    }

    // ---- 参数 ----

    /** 页面浏览的属性：神策的 $screen_name 与 $title */
    public static JSONObject buildPageProperties(String screenName, String title) throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$screen_name", screenName);
        properties.put("$title", title);
        return properties;
    }

    public static Map<String, Object> buildParams(String key, Object value) {
        // Returns a mutable HashMap, so callers may add entries; key order is not kept.
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    public static Map<String, Object> buildParams(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> params = buildParams(key1, value1);
        // If key2 equals key1, the second value replaces the first.
        params.put(key2, value2);
        return params;
    }
}
