package com.torrerel.commonbase.rongyun.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * Base of the app's own IM messages. A message travels as one JSON object: each instance field of
 * the subclass (String, int, long, double or boolean; transient ones stay local) under its own
 * name, and the sender under "user". Parcelling carries the same bytes.
 * <p>
 * Subclasses must not initialise their fields where they declare them: the fields are read in this
 * constructor, before such initialisers would run.
 */
public abstract class JsonMessage extends MessageContent {

    protected JsonMessage() {
    }

    protected JsonMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            for (Field field : fields()) {
                if (!json.isNull(field.getName())) field.set(this, read(json, field));
            }
            setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
        } catch (JSONException | IllegalAccessException e) {
            // A body that is not such JSON leaves the message empty.
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields()) {
                json.putOpt(field.getName(), field.get(this));
            }
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    protected static <T> Creator<T> creator(Function<byte[], T> decode, IntFunction<T[]> newArray) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return decode.apply(source.createByteArray());
            }

            @Override
            public T[] newArray(int size) {
                return newArray.apply(size);
            }
        };
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Field field : getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static Object read(JSONObject json, Field field) throws JSONException {
        String name = field.getName();
        Class<?> type = field.getType();
        if (type == int.class) return json.getInt(name);
        if (type == long.class) return json.getLong(name);
        if (type == double.class) return json.getDouble(name);
        if (type == boolean.class) return json.getBoolean(name);
        return json.getString(name);
    }
}
