/*
 * Turns the server's JSON objects into the reader's beans: works, a work's share info, a latest
 * chapter and the signed-in user's profile. Each field is read by key through JsonUtils. It also
 * makes a Gson that leaves ad objects out when a work is written as JSON. Works and chapters come
 * back as new objects, while share info and user info are written into objects that already exist.
 */
package com.cynezo.xiuxiu.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.newad.entity.AdFeedBean;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Builds the reader's beans from the server's JSON.
 */
public class BeanParser {

    /** Gson for works kept or handed on: a work's ad objects stay out. */
    public static Gson workGson() {
        // A new Gson is built on each call. The strategy skips any field whose declared type is
        // AdFeedBean or TTFeedAd, so a work that holds a loaded ad can be written out without its
        // ad objects.
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaredClass() == AdFeedBean.class || f.getDeclaredClass() == TTFeedAd.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No class is skipped as a whole; only those ad-typed fields are.
                return false;
            }
        }).create();
    }

    /**
     * Some server keys differ from the field names: "h_url" fills cover and "sort" fills
     * sortTitle. Score is the only field read as a double.
     */
    public static Work getWork(JSONObject json) {
        Work work = new Work();
        work.wid = JsonUtils.getInt(json, "wid");
        work.wtype = JsonUtils.getInt(json, "wtype");
        work.title = JsonUtils.getString(json, "title");
        work.author = JsonUtils.getString(json, "author");
        work.cover = JsonUtils.getString(json, "h_url");
        work.description = JsonUtils.getString(json, "description");
        work.tag = JsonUtils.getString(json, "tag");
        work.sortTitle = JsonUtils.getString(json, "sort");
        work.totalChapter = JsonUtils.getInt(json, "total_chapter");
        work.totalWord = JsonUtils.getInt(json, "total_word");
        work.isfinish = JsonUtils.getInt(json, "isfinish");
        work.updatetime = JsonUtils.getInt(json, "updatetime");
        work.score = JsonUtils.getDouble(json, "score");
        work.hot_point = JsonUtils.getInt(json, "hot_point");
        work.work_rank = JsonUtils.getInt(json, "work_rank");
        return work;
    }

    /**
     * Writes into the given work rather than making one. The keys are plain ("url", "cover",
     * "title", "description"), so they are read from whatever object is passed, which must be the
     * share object.
     */
    public static void getShareInfo(JSONObject json, Work work) {
        work.is_share = JsonUtils.getInt(json, "is_share");
        work.share_url = JsonUtils.getString(json, "url");
        work.share_cover = JsonUtils.getString(json, "cover");
        work.share_title = JsonUtils.getString(json, "title");
        work.share_description = JsonUtils.getString(json, "description");
    }

    public static LatestChapter getLatestChapter(JSONObject json) {
        LatestChapter chapter = new LatestChapter();
        // The chapter id comes from the key "cid".
        chapter.id = JsonUtils.getInt(json, "cid");
        chapter.title = JsonUtils.getString(json, "title");
        chapter.updatetime = JsonUtils.getInt(json, "updatetime");
        return chapter;
    }

    /** Fills the signed-in user from the user info. */
    public static void parseUserInfo(JSONObject json) {
        // Fills the shared AppUser from XXApplication in place, so every holder of that object
        // sees the new values. Nothing is saved to its preferences here.
        AppUser user = XXApplication.getAppUser();
        // The profile sits under the "info" object of the given JSON, not at its top level.
        JSONObject info = JsonUtils.getJSONObject(json, "info");
        user.uid = JsonUtils.getInt(info, "uid");
        // An is_visitor of 1 marks a visitor; any other value makes isVisitor false.
        user.isVisitor = JsonUtils.getInt(info, "is_visitor") == 1;
        user.nickName = JsonUtils.getString(info, "nickname");
        user.sex = JsonUtils.getInt(info, "sex");
        user.head = JsonUtils.getString(info, "head");
        user.level = JsonUtils.getInt(info, "level");
        user.vip = JsonUtils.getInt(info, "vip");
        user.signDays = JsonUtils.getInt(info, "sign_days");
        user.signDate = JsonUtils.getString(info, "sign_date");
        user.money = JsonUtils.getInt(info, "money");
        user.voucher = JsonUtils.getInt(info, "voucher");
        user.monthDate = JsonUtils.getString(info, "month_date");
        user.monthVip = JsonUtils.getInt(info, "month_vip");
        user.canNotify = JsonUtils.getInt(info, "can_notify");
        user.messageTag = JsonUtils.getInt(info, "message_tag");
        user.birthday = JsonUtils.getString(info, "birthday");
        user.signature = JsonUtils.getString(info, "signature");
    }
}
