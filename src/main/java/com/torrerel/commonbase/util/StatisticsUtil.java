/*
 * Gathers several event-tracking method names, and each one forwards to EventTracker. The
 * three-argument onEvent passes null params. onEvent with a map, onEventWithMap and trackEvent all
 * make the same EventTracker call, so they are interchangeable. track sends a JSONObject of
 * properties, and buildParams returns the map that EventTracker builds.
 */
package com.torrerel.commonbase.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * 同 {@link EventTracker} 的埋点入口。
 */
public class StatisticsUtil {

    public static void onEvent(String eventId, String label) {
        EventTracker.onEvent(eventId, label);
    }

    public static void onEvent(String page, String action, int eventId) {
        EventTracker.onEvent(page, action, eventId, null);
    }

    public static void onEvent(String page, String action, int eventId, Map<String, ?> params) {
        EventTracker.onEvent(page, action, eventId, params);
    }

    public static void onEventWithMap(String page, String action, int eventId, Map<String, ?> params) {
        EventTracker.onEvent(page, action, eventId, params);
    }

    public static void trackEvent(String page, String action, int eventId, Map<String, ?> params) {
        EventTracker.onEvent(page, action, eventId, params);
    }

    public static void track(String event, JSONObject properties) {
        EventTracker.track(event, properties);
    }

    public static Map<String, Object> buildParams(String key, Object value) {
        return EventTracker.buildParams(key, value);
    }
}
