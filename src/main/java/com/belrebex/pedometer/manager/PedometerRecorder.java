/*
 * Stores every day's step count in one JSON object in the preferences, keyed by the day value as
 * text. It recomputes the totals on each write. Both methods are synchronized, so one whole
 * read-modify-write of that object cannot interleave with another.
 */
package com.belrebex.pedometer.manager;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.pedometer.model.TotalInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The steps of each day, kept on the device, and their totals ("step_total_info").
 */
public class PedometerRecorder {

    private static final PedometerRecorder INSTANCE = new PedometerRecorder();
    private static final String KEY = "step_records";

    public static PedometerRecorder getInstance() {
        return INSTANCE;
    }

    private JsonObject records() {
        String json = SharePrefsManager.getInstance().getString(KEY);
        // A missing string gives an empty object, so the first record starts from nothing.
        return json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    public synchronized void record(long day, int steps, int goal) {
        JsonObject records = records();
        // Replaces any earlier count for the same day, so recording a day twice keeps the last
        // value.
        records.addProperty(String.valueOf(day), steps);
        SharePrefsManager.getInstance().putString(KEY, records.toString());
        long total = 0;
        int days = 0;
        // Totals cover all stored days, but a day counts toward days only when its steps are above
        // 0; for example, 3000, 0 and 5000 give a total of 8000 over 2 days.
        for (Map.Entry<String, JsonElement> entry : records.entrySet()) {
            int daySteps = entry.getValue().getAsInt();
            total += daySteps;
            days += daySteps > 0 ? 1 : 0;
        }
        SharePrefsManager.getInstance().put("step_total_info", new TotalInfo(total, days));
    }

    /**
     * The steps recorded for a day; 0 when none were.
     */
    public synchronized int getSteps(long day) {
        JsonElement steps = records().get(String.valueOf(day));
        return steps == null ? 0 : steps.getAsInt();
    }
}
