/*
 * Thin wrappers over Gson that make a new Gson instance on each call, for parsing JSON into
 * objects or lists and for serializing objects.
 */
package com.torrerel.zcqapp.paylibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class GsonUtils {

    public static <T> T parseJsonWithGson(String jsonData, Class<T> type){
        Gson gson = new Gson();
        return gson.fromJson(jsonData, type);
    }

    public static <T> ArrayList<T> parseJsonArrayWithGson(String jsonData, Class<T> type){
        // Parses to JsonObject first, so each array element must be a JSON object; each one is
        // then converted to type.
        Type listType = new TypeToken<ArrayList<JsonObject>>(){}.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(jsonData, listType);

        ArrayList<T> list = new ArrayList<>();
        for(JsonObject jsonObject : jsonObjects){

            T t = new Gson().fromJson(jsonObject, type);

            list.add(t);
        }
        return list;
    }

    public static <T> String mapToJson(Map<String, T> map){
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * Gives the same output as the Map overload; a Map argument selects the more specific overload
     * above.
     */
    public static <T> String mapToJson(Object obj){
        Gson gson = new Gson();
        return gson.toJson(obj);
    }
}
