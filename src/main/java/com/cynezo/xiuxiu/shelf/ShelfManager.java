package com.cynezo.xiuxiu.shelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.BeanParser;
import com.cynezo.xiuxiu.bean.Work;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bookshelf, kept on the device: its works with their reading progress. A work saved with
 * deleteflag 1 leaves the shelf. Each change tells the shelf screen to reload (event 10014).
 * Sort type 0 orders by the last reading time, newest first.
 */
public class ShelfManager {
    private static int sortType;

    private static SharedPreferences store() {
        return XXApplication.getApplication().getSharedPreferences("shelf", Context.MODE_PRIVATE);
    }

    public static void setSortType(int type) {
        sortType = type;
    }

    /** The works on the shelf, in the sort order. */
    public static synchronized List<Work> loadAll() {
        List<Work> works = BeanParser.workGson().fromJson(store().getString("works", "[]"), new TypeToken<List<Work>>() {
        }.getType());
        if (sortType == 0) {
            Collections.sort(works, (a, b) -> Integer.compare(b.lasttime, a.lasttime));
        }
        return works;
    }

    public static List<Work> getShelfWorks() {
        return loadAll();
    }

    public static Work getShelfWork(int wid) {
        for (Work work : loadAll()) {
            if (work.wid == wid) {
                return work;
            }
        }
        return null;
    }

    public static boolean isOnShelf(int wid) {
        return getShelfWork(wid) != null;
    }

    /** Whether the work on the shelf was read past its start. */
    public static boolean hasReadProgress(int wid) {
        Work work = getShelfWork(wid);
        return work != null && (work.lastChapterId != 0 || work.lastChapterOrder != 0 || work.lastChapterPosition != 0);
    }

    public static void addToShelf(Work work) {
        work.deleteflag = 0;
        if (work.lasttime == 0) {
            work.lasttime = (int) (System.currentTimeMillis() / 1000);
        }
        save(work);
    }

    public static void save(Work work) {
        saveAll(Collections.singletonList(work));
    }

    /** Writes the works into the shelf: replaces those already there, adds the others, drops the deleted. */
    public static synchronized void saveAll(List<Work> changed) {
        List<Work> works = loadAll();
        for (Work work : new ArrayList<>(changed)) {
            for (int i = works.size() - 1; i >= 0; i--) {
                if (works.get(i).wid == work.wid) {
                    works.remove(i);
                }
            }
            if (work.deleteflag != 1) {
                works.add(BeanParser.workGson().fromJson(BeanParser.workGson().toJson(work), Work.class));
            }
        }
        store().edit().putString("works", BeanParser.workGson().toJson(works)).apply();
        refreshShelf();
    }

    /** Tells the shelf screen to show the shelf again. */
    public static void refreshShelf() {
        Message message = Message.obtain();
        message.what = 10014;
        EventBus.getDefault().post(message);
    }
}
