/*
 * Converts objects to and from JSON through one shared Gson instance that both methods use.
 */
package com.belrebex.component.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * The object that json describes, or null when it is not valid JSON of that type.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Only syntax errors are turned into null here; a null or empty json also yields null,
            // and other Gson exceptions still propagate.
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
