/*
 * Hosts the pedometer screen: a three-tab FragmentTabHost (sport, rank, info) and the live step
 * count shown on the sport tab. Once SportFragment reports it is ready, onSportReady loads the
 * goal and the week history, seeds stepCount from stored data, then registers a step-counter
 * sensor listener that keeps the count rising. stepCount is shared state in which -1 means
 * unknown; it is clamped to PedometerManager.MAX_STEPS when taken from storage or the sensor. The
 * count is uploaded on onStop, synced when the rank tab opens and broadcast as a StepSyncEvent on
 * destroy. An optional pageIndex extra picks the starting tab, and EventBus carries goal updates
 * and page events between this activity and its fragments.
 */
package com.belrebex.pedometer;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.widget.FragmentTabHost;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.event.EventConstant;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.component.task.executor.TaskExecutor;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.pedometer.event.PedometerPageEvent;
import com.belrebex.pedometer.event.RankRefreshEvent;
import com.belrebex.pedometer.event.StepSyncEvent;
import com.belrebex.pedometer.event.StepUpdateEvent;
import com.belrebex.pedometer.manager.PedometerDataManager;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.manager.PedometerRecorder;
import com.belrebex.pedometer.model.DayStartSteps;
import com.belrebex.pedometer.model.WeekData;
import com.belrebex.pedometer.rank.PedometerRankFragment;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class PedometerMainActivity extends AppBaseActivity implements SportFragment.SportListener {

    private FragmentTabHost mTabHost;
    @BindView(R.id.icon_sport)
    FontIcon mSportIcon;
    @BindView(R.id.icon_rank)
    FontIcon mRankIcon;
    @BindView(R.id.icon_info)
    FontIcon mInfoIcon;
    @BindView(R.id.tab_sport)
    View mSportTab;
    @BindView(R.id.tab_rank)
    View mRankTab;
    @BindView(R.id.tab_info)
    View mInfoTab;

    /**
     * Tag of the selected tab. The click handlers compare against it so that a repeated tap on the
     * same tab does nothing.
     */
    private String currentTab = "";
    /**
     * The day the activity was created. Uploads and rank syncs happen only while the current day
     * still equals it, and the sensor listener allows the count to drop once it differs.
     */
    private long startDay;

    /**
     * The raw pageIndex extra; only the part before the first dot chooses the tab.
     */
    private String pageIndex;
    private String fromUid;

    private PedometerDataManager dataManager;
    private SensorManager sensorManager;
    private int sensorType;
    /**
     * -1 means no count is known yet, and uploadSteps skips while it stays -1.
     */
    private int stepCount = -1;
    private SensorEventListener stepListener;

    /**
     * Makes the setup in onSportReady run only once, even if the fragment reports ready again.
     */
    private boolean dataLoaded = false;

    public static void start(Context context, String pageIndex, String fromUid) {
        Intent intent = new Intent(context, PedometerMainActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("fromUid", fromUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedometer_main);

        dataManager = PedometerManager.getInstance();
        // Fetches whether the user has joined the ranking and caches the result. Errors go to
        // ignoreError, which leaves the cached flag unchanged.
        disposables.add(dataManager.getAddRankStatus()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        saveAddRank(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ignoreError(throwable);
                    }
                }));

        // The views must be bound before initTabs, which selects mSportTab.
        ButterKnife.bind(this);

        // Registration lets onEventMainThread receive StepUpdateEvent; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        initTabs();
        startDay = TimeUtils.getCurrentDay();

        pageIndex = getIntent().getStringExtra("pageIndex");
        fromUid = getIntent().getStringExtra("fromUid");

    }

    private static void saveAddRank(Boolean result) throws Exception {
        SharePrefsManager.getInstance().putBoolean("pedometerAddRank", result.booleanValue());
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.c_dark);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate, so the tab host built in onCreate already exists when tabs are
        // switched.
        handlePageIndex();
    }

    private void handlePageIndex() {
        if (!TextUtils.isEmpty(pageIndex)) {
            // Only the text before the first dot is parsed. For example, "1.5" gives 1, which
            // opens the rank tab and posts a PedometerPageEvent carrying the full string and
            // fromUid. "2" opens the info tab, and 0 or 3 and above leave the sport tab.
            // Non-numeric text makes Integer.parseInt throw.
            int index = Integer.parseInt(pageIndex.split("\\.")[0]);
            if (index > 0 && index < 3) {
                if (index == 1) {
                    onClickRank();
                } else if (index == 2) {
                    onClickInfo();
                }
                if (index == 1) {
                    // Posted as sticky, so a subscriber that registers after the post still
                    // receives it.
                    EventBus.getDefault().postSticky(new PedometerPageEvent(pageIndex, fromUid));
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras, so relaunching an activity
        // that is already running can switch tabs again.
        setIntent(intent);
        pageIndex = getIntent().getStringExtra("pageIndex");
        fromUid = getIntent().getStringExtra("fromUid");
        handlePageIndex();
    }

    @Override
    public void onSportReady() {
        if (!dataLoaded) {
            dataLoaded = true;

            // The goal comes first, then the week data, then live counting, which starts from the
            // stored baseline.
            setSportGoal(dataManager.getGoal());

            loadWeekData();

            initStepCounter();
        }
    }

    @Override
    protected void onDestroy() {
        if (sensorManager != null && stepListener != null) {
            sensorManager.unregisterListener(stepListener);
        }

        // Broadcasts the last known count, which may still be -1 if nothing was ever loaded.
        EventBus.getDefault().post(new StepSyncEvent(stepCount));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Steps are persisted each time the activity leaves the foreground.
        uploadSteps();
        super.onStop();
    }

    /**
     * The greenrobot EventBus calls methods named onEventMainThread on the main thread, so views
     * can be updated directly here.
     */
    public void onEventMainThread(StepUpdateEvent event) {
        setSportGoal(event.getGoal());
        PedometerInfoFragment  infoFragment = (PedometerInfoFragment) findFragment(TAB_INFO);
        if (infoFragment != null) {
            infoFragment.updateGoal(event.getGoal());
        }
    }

    public void uploadSteps () {
        // Skipped once the day has changed since startDay, so a count from that day is not stored
        // under the new day. Also skipped while the count is still unknown.
        if (startDay == TimeUtils.getCurrentDay() && stepCount != -1) {
            if (stepCount > PedometerManager.MAX_STEPS) {
                stepCount = PedometerManager.MAX_STEPS;
            }

            // The record call runs on TaskExecutor off the UI thread, and the lambda reads the
            // stepCount field at the time it runs. dataManager.saveSteps is called directly.
            TaskExecutor.execute(() -> recordSteps());
            dataManager.saveSteps(stepCount);
        }
    }

    private void recordSteps () {
        PedometerRecorder.getInstance().record(TimeUtils.getCurrentDay(), stepCount, dataManager.getGoal());
    }

    private void loadWeekData() {
        dataManager.getWeekData(new DataCallback<ArrayList<WeekData>>(this) {


            public void onWeekData(ArrayList<WeekData> weekData) {
                // The data is ignored if the activity is finishing or nothing came back.
                if (!PedometerMainActivity.this.isActivityFinished() && weekData != null) {
                    SportFragment sportFragment = getSportFragment();
                    if (sportFragment != null) {
                        // Every entry except the last is passed to the sport fragment's week
                        // display.
                        sportFragment.setWeekData(weekData.subList(0, weekData.size() - 1));
                    }

                    // With exactly eight entries, the last one is taken as today and the count
                    // only rises. A stored 4200 against a current 3900 gives 4200; a stored 3000
                    // keeps 3900. The result is then clamped and shown with fromCache true.
                    if (weekData.size() == 8) {
                        int todaySteps = weekData.get(weekData.size() - 1).stepCount;
                        if (todaySteps > stepCount) {
                            stepCount = todaySteps;
                        }
                        if (stepCount > PedometerManager.MAX_STEPS) {
                            stepCount = PedometerManager.MAX_STEPS;
                        }
                        updateSport(stepCount, true);
                    }
                }
            }

            @Override
            public void onDataSuccess(ArrayList<WeekData> weekData) {
                onWeekData(weekData);
            }
        });
    }


    private void initStepCounter() {

        dataManager.initStepSensor(this);

        // Read from the global preferences after initStepSensor has run; the default is 1 when
        // nothing is stored.
        sensorType = SharePrefsManager.getGlobalInstance().getInt("step_sensor_type", 1);

        // Sensor type 1 closes the activity instead of counting steps.
        if (sensorType == 1) {
            finish();
        } else {
            dataManager.getTodaySteps(new DataCallback<Integer>(null) {


                public void onStepCount(Integer count) {
                    // Seeds the count from today's stored steps, keeping the larger of the two,
                    // then clamps it. The sensor is registered only after this, so live readings
                    // are compared against the seeded value.
                    if (count > stepCount) {
                        stepCount = count;
                    }
                    if (stepCount > PedometerManager.MAX_STEPS) {
                        stepCount = PedometerManager.MAX_STEPS;
                    }
                    updateSport(stepCount, true);

                    registerSensor();
                }

                @Override
                public void onDataSuccess(Integer count) {
                    onStepCount(count);
                }
            });
        }
    }

    private void registerSensor() {

        stepListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // A TYPE_STEP_COUNTER sensor reports cumulative steps since the last reboot as a
                // float in values[0].
                int realSteps = (int) event.values[0];
                if (realSteps >= 0 && realSteps < Integer.MAX_VALUE) {

                    // The day-start reading is stored under "step_day_start" and is re-read on
                    // every event. Sensor events are ignored until it exists.
                    DayStartSteps dayStartSteps = SharePrefsManager.getInstance().getBean("step_day_start", DayStartSteps.class);
                    if (dayStartSteps != null) {
                        // steps counted since the start of the day
                        int steps = realSteps - dayStartSteps.getSteps();
                        // For example, a reading of 12000 with a day-start of 11800 gives 200. A
                        // rise is always applied. A drop, such as 200 against a stepCount of 5000,
                        // is applied only when the day has changed since startDay.
                        if (steps > stepCount) {
                            updateSteps(steps);
                        } else {
                            if (steps < stepCount && startDay != TimeUtils.getCurrentDay()) {
                                updateSteps(steps);
                            }
                        }
                    }

                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepSensor != null) {
            // If the device has no step counter, nothing is registered and the count keeps its
            // seeded value.
            sensorManager.registerListener(stepListener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * The parameter shadows the field: the method sets the field, clamps it, and shows it as a
     * live value (fromCache false).
     */
    private void updateSteps(int stepCount) {

        this.stepCount = stepCount;
        if (this.stepCount > PedometerManager.MAX_STEPS) {
            this.stepCount = PedometerManager.MAX_STEPS;
        }
        updateSport(this.stepCount, false);
    }

    /**
     * These strings serve both as the tab spec tags and as the fragment manager tags, which
     * findFragment and getSportFragment rely on.
     */
    private static final String TAB_SPORT = "sport";
    private static final String TAB_RANK = "rank";
    private static final String TAB_INFO = "info";

    @OnClick(R.id.tab_sport)
    public void onClickSport() {
        if (currentTab.equals(TAB_SPORT)) {
            return;
        }
        resetTabs();

        currentTab = TAB_SPORT;
        mTabHost.setCurrentTabByTag(TAB_SPORT);
        mSportTab.setSelected(true);
    }

    @OnClick(R.id.tab_rank)
    public void onClickRank() {
        if (currentTab.equals(TAB_RANK)) {
            return;
        }
        if (startDay == TimeUtils.getCurrentDay()) {
            // Only on the same day, the current count is synced before the rank is shown. The
            // number returned replaces stepCount directly and is shown on the sport tab.
            dataManager.syncSteps(stepCount, new DataCallback<Integer>(this) {

                @Override
                protected void onDataSuccess(Integer steps) {
                    onRankSteps(steps);
                }

                protected void onRankSteps(Integer steps) {
                    stepCount = steps;
                    updateSport(stepCount, false);
                }
            });
        }

        resetTabs();
        // Posted on every entry to the rank tab so that the rank view can refresh.
        EventBus.getDefault().post(new RankRefreshEvent());
        currentTab = TAB_RANK;
        mTabHost.setCurrentTabByTag(TAB_RANK);
        mRankTab.setSelected(true);

        EventTracker.onEvent(EventConstant.CLICK_PEDOMETER_RANK_TAB);

    }

    @OnClick(R.id.tab_info)
    public void onClickInfo() {
        if (currentTab.equals(TAB_INFO)) {
            return;
        }
        resetTabs();

        currentTab = TAB_INFO;
        mTabHost.setCurrentTabByTag(TAB_INFO);
        mInfoTab.setSelected(true);

        EventTracker.onEvent(EventConstant.CLICK_PEDOMETER_INFO_TAB);

    }

    private Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    private SportFragment getSportFragment() {
        return (SportFragment) getSupportFragmentManager().findFragmentByTag(TAB_SPORT);
    }

    /**
     * fromCache is true for values from storage and false for sensor or sync values. Nothing
     * happens if the sport fragment has not been created yet.
     */
    private void updateSport(int steps, boolean fromCache) {
        SportFragment sportFragment = getSportFragment();
        if (sportFragment != null) {
            sportFragment.setSteps(steps, fromCache);
        }
    }

    private void setSportGoal(int goal) {
        SportFragment sportFragment = getSportFragment();
        if (sportFragment != null) {
            sportFragment.setGoal(goal);
        }
    }

    private void initTabs() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.addTab(mTabHost.newTabSpec(TAB_SPORT).setIndicator(TAB_SPORT), SportFragment.class, null);

        // The rank fragment gets "date" -1 and "type" 1 only when pageIndex is non-empty;
        // otherwise its arguments are null.
        Bundle args = null;

        if (!TextUtils.isEmpty(pageIndex)) {
            args = new Bundle();
            args.putLong("date", -1);
            args.putInt("type", 1);
        }

        mTabHost.addTab(mTabHost.newTabSpec(TAB_RANK).setIndicator(TAB_RANK), PedometerRankFragment.class, args);

        mTabHost.addTab(mTabHost.newTabSpec(TAB_INFO).setIndicator(TAB_INFO), PedometerInfoFragment.class, null);
        currentTab = TAB_SPORT;
        mTabHost.setCurrentTabByTag(TAB_SPORT);
        mSportTab.setSelected(true);
    }

    /**
     * Clears all three selections and restores the default icon glyphs, leaving the caller to
     * select the new tab.
     */
    private void resetTabs() {
        mSportTab.setSelected(false);
        mRankTab.setSelected(false);
        mInfoTab.setSelected(false);

        mSportIcon.setText(R.string.icon_font_jiankangjibu);
        mRankIcon.setText(R.string.icon_font_pkbangdan67);
        mInfoIcon.setText(R.string.icon_font_wo68);
    }


    /**
     * Empty, so a failed rank-status fetch is dropped without any feedback.
     */
    private static void ignoreError(Throwable throwable) throws Exception {

    }

}
