/*
 * Parks each object in a static map under a random UUID and puts only that UUID into the intent,
 * so the object never has to be Parcelable or Serializable.
 */
package com.belrebex.qoffice;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hands objects from one screen to another through an intent while keeping them out of it: the
 * intent carries only a key to the object, which is taken on the first read.
 */
public final class IntentWrapper {

    /**
     * Shared by all callers; an entry stays until getExtra removes it, so an extra that is never
     * read stays in memory.
     */
    private static final Map<String, Object> EXTRAS = new HashMap<>();

    private IntentWrapper() {
    }

    public static synchronized void putExtra(Intent intent, String key, Object value) {
        String id = UUID.randomUUID().toString();
        EXTRAS.put(id, value);
        intent.putExtra(key, id);
    }

    /**
     * The object put under key, or null when the intent has none.
     */
    public static synchronized Object getExtra(Intent intent, String key) {
        String id = intent == null ? null : intent.getStringExtra(key);
        // remove makes each object readable once; a second read of the same intent returns null.
        return id == null ? null : EXTRAS.remove(id);
    }
}
