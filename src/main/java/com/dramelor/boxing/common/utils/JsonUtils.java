/*
 * Wraps one shared Gson instance: toJson serialises, fromJSON reads one object, and
 * getListFromJSON reads a JSON array item by item. The readers return null or an empty list
 * instead of throwing on empty or malformed text.
 */
package com.dramelor.boxing.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson conversions for values kept as JSON text in preferences.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The object read from json, or null when json is empty or not valid.
     */
    public static <T> T fromJSON(Class<T> clazz, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The list read from a JSON array; empty when json is empty or not a valid array.
     */
    public static <T> List<T> getListFromJSON(Class<T> clazz, String json) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            // Any other JSON value, such as an object, yields an empty list rather than an error.
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    // Each element is bound to clazz separately, because the element type of
                    // List<T> is lost to erasure at runtime.
                    list.add(GSON.fromJson(item, clazz));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }
}
