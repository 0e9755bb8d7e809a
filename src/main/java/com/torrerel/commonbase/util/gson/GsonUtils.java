/*
 * Converts between objects and JSON text with one shared Gson instance, and reads typed fields
 * from a JsonObject with defaults in place of nulls. parseJson2Map yields every number as Double,
 * so mapInt2Double walks the result recursively and turns whole-number doubles back into Integer
 * or Long. The field getters all go through get, which treats a null object, a missing key and a
 * JSON null as the same absent case.
 */
package com.torrerel.commonbase.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson 工具：对象与 JSON 互转，以及从 JsonObject 里安全地取值。
 */
public class GsonUtils {

    /**
     * A single instance is reused by every method below.
     */
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** JSON 数组转列表，每一项转为 type */
    public static <T> ArrayList<T> parseJsonArrayWithGson(String json, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        // The text is parsed as a JsonArray first and each element is then mapped to the type on
        // its own; a null parse result leaves the returned list empty rather than null.
        JsonArray array = GSON.fromJson(json, JsonArray.class);
        if (array != null) {
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, type));
            }
        }
        return list;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** JSON 对象转 Map；数字为 Double */
    public static Map<String, Object> parseJson2Map(String json) {
        // The anonymous TypeToken subclass keeps the generic Map type at runtime; with Object
        // values Gson builds nested maps, lists, strings, booleans and Double for every number.
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /** 把 parseJson2Map 得到的整数值（Gson 解析成的 x.0）还原为 Integer / Long，嵌套的 Map、List 一并处理 */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> mapInt2Double(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        // A new LinkedHashMap keeps the input's key order and leaves the given map unchanged.
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey(), fixNumber(entry.getValue()));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object fixNumber(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            // Infinity also equals its rint, so it needs its own check; NaN fails the equality.
            // For example, 3.0 becomes Integer 3, 3000000000.0 is outside int range and becomes
            // Long, and 2.5 stays a Double.
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
                    return (int) d;
                }
                return (long) d;
            }
            return value;
        }
        // Nested maps go back through mapInt2Double and lists are copied item by item, so numbers
        // are fixed at any depth; other values pass through unchanged.
        if (value instanceof Map) {
            return mapInt2Double((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(fixNumber(item));
            }
            return list;
        }
        return value;
    }

    private static JsonElement get(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        // A JSON null counts as absent, so each getter falls back to its default.
        return element == null || element.isJsonNull() ? null : element;
    }

    /** 取字符串；没有该字段时为 ""，对象或数组字段返回其 JSON 文本 */
    public static String getString(JsonObject object, String key) {
        JsonElement element = get(object, key);
        if (element == null) {
            return "";
        }
        // A primitive gives its plain text, so the number 5 becomes "5", while objects and arrays
        // are serialized back to JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** 取整数；没有该字段时为 0 */
    public static int getInt(String key, JsonObject object) {
        JsonElement element = get(object, key);
        // Unlike getString, the key comes first; a present value that is not a number makes
        // getAsInt throw instead of returning 0.
        return element == null ? 0 : element.getAsInt();
    }

    /** 取布尔值；没有该字段时为 false */
    public static boolean getBoolean(String key, JsonObject object) {
        JsonElement element = get(object, key);
        // A string value is parsed as a boolean, so "true" gives true and a number such as 1 gives
        // false.
        return element != null && element.getAsBoolean();
    }

    /** 取数组；没有该字段时为空数组 */
    public static JsonArray getJsonArray(String key, JsonObject object) {
        JsonElement element = get(object, key);
        // A present field that is not an array also yields a new empty array, which is not added
        // to the object.
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }
}
