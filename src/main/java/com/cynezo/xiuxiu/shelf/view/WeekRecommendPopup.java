/*
 * Offers the configured week list, minus works already on the shelf, at most once per date, and
 * puts every offered work on the shelf when the user accepts.
 */
package com.cynezo.xiuxiu.shelf.view;

import android.app.AlertDialog;
import android.content.Context;

import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.BeanParser;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.utils.AppUtils2;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.shelf.ShelfManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The week's book list (kept in the config as shelfWeekJson), offered once a day: the user may
 * put the books on the shelf.
 */
public class WeekRecommendPopup {

    public static void show(Context context) {
        String today = AppUtils2.currentDate("yyyy-MM-dd");
        // The date is compared as a yyyy-MM-dd string, so a new day makes the popup possible
        // again.
        if (today.equals(XXApplication.getConfig().getString("shelfWeekShown", ""))) {
            return;
        }
        List<Work> works = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(XXApplication.getConfig().getString("shelfWeekJson", "[]"));
            for (int i = 0; i < array.length(); i++) {
                Work work = BeanParser.getWork(JsonUtils.getJSONObject(array, i));
                // Works already on the shelf are left out of the offer.
                if (!ShelfManager.isOnShelf(work.wid)) {
                    works.add(work);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON returns before the date is recorded, so the check runs again on the
            // next call.
            return;
        }
        // With nothing to offer, the date is not recorded either.
        if (works.isEmpty()) {
            return;
        }
        // Recorded before the dialog shows, so cancelling still counts as shown for today.
        XXApplication.getConfig().edit().putString("shelfWeekShown", today).apply();
        String[] titles = new String[works.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = works.get(i).title + " · " + works.get(i).author;
        }
        new AlertDialog.Builder(context)
                .setTitle("本周推荐")
                .setItems(titles, null)
                .setPositiveButton("加入书架", (d, w) -> {
                    for (Work work : works) {
                        // Each addToShelf writes the whole shelf and posts event 10014, so this
                        // happens once per work.
                        ShelfManager.addToShelf(work);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
