/*
 * Builds a single analytics event record and posts it as JSON to the event endpoint. The
 * onEventTagId overloads build the optional tag map, which onAnalyticsEvent serializes to a JSON
 * string inside the record. Results are ignored.
 */
package com.torrerel.zcqapp.paylibrary.utils;

import com.torrerel.zcqapp.paylibrary.ui.PayKeyContants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsUtils {


    //单个集合。
    public static Map<String, Object> onEventTagId(String key, String id){
        Map<String, Object> eventTag = new HashMap<>();
        eventTag.put(key, id);
        return eventTag;
    }

    //两个集合。
    public static Map<String, Object> onEventTagId(String key1, String id1, String key2, String id2){
        Map<String, Object> eventTag = new HashMap<>();
        // Keys are not checked for duplicates: with equal keys the later put wins, e.g.
        // ("k","1","k","2") gives {k=2}.
        eventTag.put(key1, id1);
        eventTag.put(key2, id2);
        return eventTag;
    }

    //三个集合。
    public static Map<String, Object> onEventTagId(String key1, String id1, String key2, String id2, String key3, String id3){
        Map<String, Object> eventTag = new HashMap<>();
        eventTag.put(key1, id1);
        eventTag.put(key2, id2);
        eventTag.put(key3, id3);

        return eventTag;
    }


    public static void onAnalyticsEvent(String eventSource, String eventCategory, int eventAction){
        onAnalyticsEvent(eventSource, eventCategory, eventAction, null);
    }

    /**
     * @param eventSource 一级模块
     * @param eventCategory 二级模块
     * @param eventAction 三级模块
     * @param eventTag 触动id
     */
    public static void onAnalyticsEvent(String eventSource, String eventCategory, int eventAction, Map<String, Object> eventTag){
        List<Map<String, Object>> events = new ArrayList<>();

        Map<String, Object> map = new HashMap<>();

        // Seconds since the epoch, narrowed to int.
        map.put("visitTime", (int)(System.currentTimeMillis() / 1000));
        map.put("eventSource", eventSource);
        map.put("eventCategory", eventCategory);
        map.put("eventAction", eventAction);
        map.put("uid", PayKeyContants.getmUid());

        if(eventTag != null){ //json触动id。
            // Stored as a JSON string, so the tag arrives as quoted text inside the record rather
            // than as a nested object.
            map.put("eventTag", GsonUtils.mapToJson(eventTag));
        }
        // Wrapped in a one-element list so the body is a JSON array.
        events.add(map);

        //数据通过json传输。
        new HttpUtils().postJson(HttpUrlContents.SERVER_USER_TOOLS_EVENT, events, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String data) {

            }
        });
    }
}
