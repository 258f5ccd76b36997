/*
 * Keeps the step counter's data in three places: goal, body values and today's count in
 * SharePrefsManager, past days in PedometerRecorder, and rank, leaderboards and praise on the
 * server. Every server request goes through call, which prefixes the path and maps JSON both ways.
 * Callback-style methods wrap it in deliver, and the others return a cold Observable.
 * initStepSensor stores the sensor reading at which today began, once per day, and subtracts
 * todaySteps so the base agrees with the count already saved.
 */
package com.belrebex.pedometer.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.utils.JsonUtil;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.pedometer.model.DayStartSteps;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.model.PraiseMeUser;
import com.belrebex.pedometer.model.WeekData;
import com.belrebex.pedometer.protocol.LeaderboardParam;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.Server;

/**
 * The step counter's data: the profile, today's and past days' steps on the device, and the
 * ranking, leaderboards and praise on the server.
 */
public class PedometerManager implements PedometerDataManager {

    public static final int MAX_STEPS = 99999;

    /**
     * One shared instance; the class has no fields of its own, so all its state lives in the
     * preferences, the recorder and the server.
     */
    private static final PedometerManager INSTANCE = new PedometerManager();
    /**
     * Preferences key of today's WeekData; todaySteps treats a value stamped with another day as 0
     * steps.
     */
    private static final String TODAY = "step_today";

    public static PedometerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends request as JSON, or null when there is none, to "pedometer/" + path and parses the
     * reply into type. Anything Server or JsonUtil throws propagates, so it ends up as an
     * Observable error or in deliver's error handler.
     */
    static <T> T call(String path, Object request, Class<T> type) throws Exception {
        return JsonUtil.fromJson(Server.get().call("pedometer/" + path, request == null ? null : JsonUtil.toJson(request)), type);
    }

    /**
     * Returns a mutable one-entry map, so a caller such as getPraiseMeList can add more keys to
     * it.
     */
    private static Map<String, Object> request(String key, Object value) {
        Map<String, Object> request = new HashMap<>();
        request.put(key, value);
        return request;
    }

    /**
     * Runs a server call off the main thread and answers on it.
     */
    private static <T> void deliver(Callable<T> work, DataCallback<T> callback) {
        // A failure never reaches onDataReceived; it is handed to ErrorHandler together with
        // onException as the way to report it.
        Observable.fromCallable(work).compose(RxSchedulers.applySchedulers())
                .subscribe(callback::onDataReceived, e -> ErrorHandler.handle(e, callback::onException));
    }

    @Override
    public Observable<Boolean> getAddRankStatus() {
        // Emits the Boolean the server returns from addRankStatus; nothing is sent until
        // subscription.
        return Observable.fromCallable(() -> call("addRankStatus", null, Boolean.class));
    }

    /**
     * Joins or leaves the ranking; emits 0 when the server took it.
     */
    public Observable<Integer> setAddRank(boolean addRank) {
        return Observable.fromCallable(() -> call("setAddRank", request("addRank", addRank), Integer.class));
    }

    @Override
    public int getGoal() {
        // Falls back to 10000 steps when no goal has been saved; setGoal writes the same "GOAL"
        // key.
        return SharePrefsManager.getInstance().getInt("GOAL", 10000);
    }

    public void setGoal(int goal) {
        SharePrefsManager.getInstance().putInt("GOAL", goal);
    }

    @Override
    public PedometerProfile getProfile() {
        SharePrefsManager prefs = SharePrefsManager.getInstance();
        // the sex is kept under the key the info page writes it to
        return new PedometerProfile(getGoal(), prefs.getInt("", 0), prefs.getInt("HEIGHT", 170), prefs.getInt("WEIGHT", 60));
    }

    @Override
    public void getWeekData(DataCallback<ArrayList<WeekData>> callback) {
        // Builds eight days, from seven days before today through today, each with the steps
        // PedometerRecorder holds for that day's stamp; for example, a Wednesday gives last
        // Wednesday through this one.
        ArrayList<WeekData> week = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // Starts from TimeUtils.getCurrentDay so the stamps have the same form as the day values
        // saveSteps and todaySteps use.
        day.setTimeInMillis(TimeUtils.getCurrentDay());
        day.add(Calendar.DAY_OF_MONTH, -7);
        for (int i = 0; i < 8; i++) {
            week.add(new WeekData(day.getTimeInMillis(), PedometerRecorder.getInstance().getSteps(day.getTimeInMillis())));
            // Calendar.add keeps month and year boundaries right, which adding a fixed millisecond
            // count across a daylight-saving change would not.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Today is index 7; the recorder may not hold today yet, so the larger of its value and
        // the saved live count is shown.
        week.get(7).stepCount = Math.max(week.get(7).stepCount, todaySteps());
        // Answers synchronously on the calling thread, unlike the server-backed methods.
        callback.onDataReceived(week);
    }

    @Override
    public void initStepSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Stores 2 when the device has a step counter sensor and 1 when it has none; the value
        // goes to the global preferences, not the user's.
        SharePrefsManager.getGlobalInstance().putInt("step_sensor_type", sensor == null ? 1 : 2);
        if (sensor != null) {
            sensorManager.registerListener(new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Only the first reading is needed, so the listener removes itself at once.
                    sensorManager.unregisterListener(this);
                    long today = TimeUtils.getCurrentDay();
                    DayStartSteps start = SharePrefsManager.getInstance().getBean("step_day_start", DayStartSteps.class);
                    // The base is written at most once per day: it is kept when it belongs to
                    // today and replaced when missing or older. For example, a reading of 52000
                    // with 1200 steps already saved today gives a base of 50800.
                    if (start == null || start.getDay() != today) {
                        // the counter counts since the device started: today began that many steps ago
                        SharePrefsManager.getInstance().put("step_day_start", new DayStartSteps(today, (int) event.values[0] - todaySteps()));
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            }, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private int todaySteps() {
        WeekData today = SharePrefsManager.getInstance().getBean(TODAY, WeekData.class);
        // Returns 0 when nothing is saved or the saved count belongs to another day, so
        // yesterday's total never carries over.
        return today == null || today.day != TimeUtils.getCurrentDay() ? 0 : today.stepCount;
    }

    @Override
    public void getTodaySteps(DataCallback<Integer> callback) {
        callback.onDataReceived(todaySteps());
    }

    @Override
    public void saveSteps(int steps) {
        // Overwrites today's count, stamped with today so todaySteps ignores it from the next day;
        // past days are kept only by PedometerRecorder.
        SharePrefsManager.getInstance().put(TODAY, new WeekData(TimeUtils.getCurrentDay(), steps));
    }

    @Override
    public void syncSteps(int steps, DataCallback<Integer> callback) {
        // Sends steps to the server's sync path and passes its Integer reply to the callback.
        deliver(() -> call("sync", request("steps", steps), Integer.class), callback);
    }

    public void getLeaderboard(LeaderboardParam param, DataCallback<List<PedometerItem>> callback) {
        // The array reply is copied into an ArrayList, so callers get a list they can change.
        deliver(() -> new ArrayList<>(Arrays.asList(call("leaderboard", param, PedometerItem[].class))), callback);
    }

    /**
     * Who praised the user on the day of timestamp, 200 a page, page counted from 0.
     */
    public Observable<List<PraiseMeUser>> getPraiseMeList(long timestamp, int page) {
        // The map is filled before the Observable is built, so every subscription sends the same
        // timestamp and page.
        Map<String, Object> request = request("timestamp", timestamp);
        request.put("page", page);
        return Observable.fromCallable(() -> new ArrayList<>(Arrays.asList(call("praiseMe", request, PraiseMeUser[].class))));
    }
}
