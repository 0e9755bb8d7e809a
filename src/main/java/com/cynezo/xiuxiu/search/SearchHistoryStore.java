package com.cynezo.xiuxiu.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.SearchKey;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The searches made on this device, newest first, at most 20, each keyword once; a change tells
 * the search screen (event 10015).
 */
public class SearchHistoryStore {
    private static final int MAX = 20;

    private static SharedPreferences store() {
        return XXApplication.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE);
    }

    public static List<SearchKey> getAll() {
        List<SearchKey> keys = new Gson().fromJson(store().getString("history", "[]"), new TypeToken<List<SearchKey>>() {
        }.getType());
        keys.sort((a, b) -> Integer.compare(b.timestamp, a.timestamp));
        return keys;
    }

    /** Adds the keyword, or moves it to the top with its new time. */
    public static void save(SearchKey key) {
        List<SearchKey> keys = getAll();
        keys.removeIf(k -> k.keyWord.equals(key.keyWord));
        keys.add(0, key);
        write(keys.size() > MAX ? new ArrayList<>(keys.subList(0, MAX)) : keys);
    }

    public static void clear() {
        write(new ArrayList<>());
    }

    private static void write(List<SearchKey> keys) {
        store().edit().putString("history", new Gson().toJson(keys)).apply();
        Message message = Message.obtain();
        message.what = 10015;
        EventBus.getDefault().post(message);
    }
}
