/*
 * Static wrappers over Gson that turn JSON text into an object or a list, and turn a map or any
 * object into JSON text. Every call builds its own Gson instance, so calls share no state.
 */
package com.torrerel.zcqapp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * Gson的工具类
 */

public class GsonUtils {
    /**
     * 功能描述: 用Gson把根据string解析出对象
     *
     * @return T
     */
    public static  <T> T parseJsonWithGson(String jsonData, Class<T> c) {
        Gson gson = new Gson();
        // Returns whatever Gson.fromJson yields for the class; a null string gives null, and
        // malformed JSON throws Gson's parse exception to the caller.
        T t = gson.fromJson(jsonData, c);
        return t;
    }

    /**
     * 功能描述:用Gson把对象转为json格式
     *
     * @return String
     */
    public static  <T> String mapToJson(Map<String,T> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }
    /**
     * 功能描述:用Gson把对象转为json格式
     *
     * @return String
     */
    public static  <T> String mapToJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 功能描述: 用Gson把根据string解析出list
     * @return ArrayList<T>
     */
    public static <T> ArrayList<T> parseJsonArrayWithGson(String jsonData, Class<T> c){
        Gson gson=new Gson();
        ArrayList<T> list = new ArrayList<>();
        // Parses the top-level array into raw elements first. Each element is then bound to the
        // runtime class c, which a generic TypeToken for ArrayList<T> cannot carry because of type
        // erasure.
        ArrayList<JsonElement> mHotSearchResInfosStr = gson.fromJson(jsonData,
                new TypeToken<ArrayList<JsonElement>>() {
                }.getType());
        // A null parse result, such as from null input, returns an empty list rather than null.
        if (mHotSearchResInfosStr == null) {
            return list;
        }
        for (JsonElement hotSearchResInfoStr : mHotSearchResInfosStr) {
            T t = new Gson().fromJson(
                    hotSearchResInfoStr, c);
            list.add(t);
        }
        return list;
    }


}
