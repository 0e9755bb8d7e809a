/*
 * Posts one share event to the event report endpoint as a one-element list, after translating the
 * dispatcher's target number into the report's own channel code.
 */
package com.torrerel.zcqapp.share;

import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareReporter {


    public static void reportShare(int type, String url, int shareChannel) {
        int shareTarget = shareChannel;
        // Mapping example: dispatch target 2 becomes 1, 4 becomes 5 and 5 becomes 6. Any value
        // outside 0 to 5 is sent as 0.
        switch (shareChannel) {
            case 0:
                shareTarget = 3;
                break;
            case 1:
                shareTarget = 4;
                break;
            case 2:
                shareTarget = 1;
                break;
            case 3:
                shareTarget = 2;
                break;
            case 4:
                shareTarget = 5;
                break;
            case 5:
                shareTarget = 6;
                break;

            default:
                shareTarget = 0;
                break;
        }

        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);

        Map<String, Object> extaMap = new HashMap<>();
        extaMap.put("url", url);
        extaMap.put("shareTarget", shareTarget);

        // The extra data is added as a JSON string inside the map, not as a nested object.
        // onSuccess is empty, so the response is discarded.
        map.put("exta", GsonUtils.toJson(extaMap));
        list.add(map);
        new HttpClient().postJson(ApiConstants.EVENT_REPORT_URL, list, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String json) {

            }
        });
    }
}
