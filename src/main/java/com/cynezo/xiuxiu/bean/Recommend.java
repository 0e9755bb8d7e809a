/*
 * Turns one recommendation record from JSON into an object and opens its target when tapped. get
 * fills the shared fields from the top level of the record, then fills only the fields that belong
 * to its rec_type, mostly from the nested advertise_data object. onClick logs the click through
 * ApiClient, then picks a screen from rec_type: the reader or the work detail page for a work, an
 * in-app web page with share settings, or an external URL. onClick reads exactly the fields get
 * fills for each type, so a Recommend built by hand must set the same fields.
 */
package com.cynezo.xiuxiu.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cynezo.xiuxiu.BoyiWebActivity;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newread.ReadActivity;
import com.cynezo.xiuxiu.work.WorkDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Recommend {
    public String url;
    public String path;
    public boolean pagefresh;
    public boolean share;
    public String shareUrl;
    public int shareType;
    public boolean sharefresh;
    public String shareTitle;
    public String shareDesc;
    public String shareImg;

    public int rec_id;
    public String rec_img;
    public int circle_day;
    public int img_type;
    public boolean is_circle;
    public String rec_title;
    public String rec_desc;
    /**
     * Selects the branch in both get and onClick; values outside 1 to 3 leave only the shared
     * fields set, and onClick then only records the click.
     */
    public int rec_type;
    public int showType;
    public int start;
    public int end;
    public int during;
    public Work work;

    public Work getWork() {
        return work;
    }

    public void setWork(Work work) {
        this.work = work;
    }

    /**
     * Set only for type 1; a value of 1 makes onClick open the reader instead of the work detail
     * page.
     */
    public int readflag;
    /**
     * Set only for type 2, from the "ht" key, and passed to the web page as "index".
     */
    public String index;

    public static Recommend get(JSONObject jsonObject) {
        Recommend recommend = new Recommend();
        recommend.rec_id = JsonUtils.getInt(jsonObject, "rec_id");
        recommend.rec_img = JsonUtils.getString(jsonObject, "h_url");
        recommend.circle_day = JsonUtils.getInt(jsonObject, "circle_day");
        recommend.img_type = JsonUtils.getInt(jsonObject, "img_type");
        // True only when the field equals 1; any other value gives false.
        recommend.is_circle = JsonUtils.getInt(jsonObject, "is_circle") == 1;
        recommend.rec_title = JsonUtils.getString(jsonObject, "rec_title");
        recommend.rec_desc = JsonUtils.getString(jsonObject, "rec_text");
        // The type comes from the advertise_type key, not from a key named rec_type.
        recommend.rec_type = JsonUtils.getInt(jsonObject, "advertise_type");

        recommend.start = JsonUtils.getInt(jsonObject, "start_time");
        recommend.end = JsonUtils.getInt(jsonObject, "end_time");

        JSONObject advertiseData = JsonUtils.getJSONObject(jsonObject, "advertise_data");
        // 1: work, 2: web page, 3: external link
        if (recommend.rec_type == 1) {
            // Most work details come from the top level of the record; only readflag and cid come
            // from advertise_data.
            recommend.work = new Work();
            recommend.work.recId = JsonUtils.getInt(jsonObject, "rec_id");
            recommend.work.wid = JsonUtils.getInt(jsonObject, "wid");
            recommend.work.cover = JsonUtils.getString(jsonObject, "h_url");
            recommend.work.title = JsonUtils.getString(jsonObject, "title");
            recommend.work.author = JsonUtils.getString(jsonObject, "author");
            recommend.work.description = JsonUtils.getString(jsonObject, "description");
            recommend.work.score = JsonUtils.getDouble(jsonObject, "score");
            recommend.work.hot_point = JsonUtils.getInt(jsonObject, "hot_point");
            recommend.work.sortTitle = JsonUtils.getString(jsonObject, "sort");
            recommend.work.updatetime = JsonUtils.getInt(jsonObject, "updatetime");
            recommend.readflag = JsonUtils.getInt(advertiseData, "readflag");
            // cid is stored as an order one lower, never below 0: cid 5 gives 4, cid 0 gives 0,
            // and a missing or empty cid gives 0.
            recommend.work.lastChapterOrder = !TextUtils.isEmpty(JsonUtils.getString(advertiseData, "cid")) ? Math.max(JsonUtils.getInt(advertiseData, "cid") - 1, 0) : 0;
        } else if (recommend.rec_type == 2) {
            recommend.index = JsonUtils.getString(advertiseData, "ht");
            recommend.path = JsonUtils.getString(advertiseData, "path");
            // This flag is inverted: ps 0 gives true and any other value gives false. The ifreash
            // flag below works the same way.
            recommend.pagefresh = JsonUtils.getInt(advertiseData, "ps") == 0;
            // Sharing is on only when "is" equals 1.
            recommend.share = JsonUtils.getInt(advertiseData, "is") == 1;
            recommend.shareUrl = JsonUtils.getString(advertiseData, "su");
            recommend.shareType = JsonUtils.getInt(advertiseData, "st");
            recommend.sharefresh = JsonUtils.getInt(advertiseData, "ifreash") == 0;
            recommend.shareTitle = JsonUtils.getString(advertiseData, "title");
            recommend.shareDesc = JsonUtils.getString(advertiseData, "desc");
            recommend.shareImg = JsonUtils.getString(advertiseData, "image");
        } else if (recommend.rec_type == 3) {
            recommend.url = JsonUtils.getString(advertiseData, "url");
        }
        return recommend;
    }

    /**
     * A null recommend does nothing. Otherwise the click is recorded before any screen opens, even
     * when the type or path then opens nothing.
     */
    public static void onClick(Context context, Recommend recommend) {
        if (recommend == null) {
            return;
        }
        ApiClient.recordRecommendClick(recommend);
        Intent intent = new Intent();
        // This flag lets startActivity run from a context that is not an Activity. The intent is
        // used only for types 2 and 3; type 1 goes through the launch helpers.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (recommend.rec_type == 1) {
            // Type 1 needs work to be set, as get does. readflag 1 opens the reader with type 1;
            // any other value opens the detail page by wid and recId.
            if (recommend.readflag == 1) {
                Map<String, Object> jsonParams = new HashMap<>();
                jsonParams.put("type", 1);
                ReadActivity.launch(context, recommend.getWork(), jsonParams);
            } else {
                WorkDetailActivity.launch(context, recommend.getWork().wid, recommend.getWork().recId);
            }
        } else if (recommend.rec_type == 2) {
            // The monthly-pay path opens nothing here; any other path opens the in-app web page,
            // with each share setting passed as an extra.
            if (!TextUtils.equals(recommend.path, "/ad/monthly/pay_monthly")) {
                intent.setClass(context, BoyiWebActivity.class);
                intent.putExtra("index", recommend.index);
                intent.putExtra("path", recommend.path);
                intent.putExtra("pagefresh", recommend.pagefresh);
                intent.putExtra("share", recommend.share);
                intent.putExtra("shareUrl", recommend.shareUrl);
                intent.putExtra("shareType", recommend.shareType);
                intent.putExtra("sharefresh", recommend.sharefresh);
                intent.putExtra("shareTitle", recommend.shareTitle);
                intent.putExtra("shareDesc", recommend.shareDesc);
                intent.putExtra("shareImg", recommend.shareImg);
                context.startActivity(intent);
            }
        } else if (recommend.rec_type == 3) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(recommend.url));
            // setFlags replaces the flags set earlier, so NEW_TASK is set again here along with
            // SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
