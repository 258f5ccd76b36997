/*
 * Drives the step counter's screens on Robolectric, with a step counter sensor registered on
 * SensorManager. Screens are started through their start methods from a bare launcher activity and
 * built from the intent it fired. Every controller goes into a static list, so finishAll can
 * destroy them all and reset the Server after each test. RankFragmentTest imports these helpers,
 * so the list and the reset are shared by both classes.
 */
package com.belrebex.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.support.v7.app.AlertDialog;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.pedometer.manager.PedometerRecorder;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class PedometerMainActivityTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    public static final long DAY = 24 * 3600 * 1000L;

    /**
     * Static, so the helpers imported by RankFragmentTest fill the same list; finishAll empties
     * it.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;
    private Sensor counter;

    @Before
    public void setUp() {
        // Runs Schedulers.io() work on the calling thread, so server calls have returned before
        // the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Without this sensor the main screen closes itself, as the test that removes it shows.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(counter);
    }

    @After
    public void tearDown() {
        finishAll();
    }

    /** Destroys what a test started, so that nothing stays registered on the event bus. */
    public static void finishAll() {
        // Runs posted work before teardown, so nothing queued reaches a destroyed screen.
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        Server.reset();
    }

    /** A screen of another module, from which the ones under test are started. */
    public static Activity launcher() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        started.add(controller);
        return controller.get();
    }

    /** Builds the activity that the last start call from that screen asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The target class comes from the intent's component by name, so callers need not know
            // which screen was started; the cast to T is unchecked and relies on the caller.
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.add(controller);
            ShadowLooper.idleMainLooper();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static PedometerMainActivity openMain(String pageIndex, String fromUid) {
        Activity launcher = launcher();
        // Goes through the real start method, so the intent carries the same pageIndex and fromUid
        // extras the app would send.
        PedometerMainActivity.start(launcher, pageIndex, fromUid);
        return open(launcher);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void step(int counterValue) {
        // Sends an absolute counter reading, since a step counter reports a running total; the
        // screen shows the difference from its starting reading.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{counterValue}).setTimestamp(1).build());
    }

    @Test
    public void sportTabCountsTodaysStepsAndLeavingRecordsTheDay() {
        long today = TimeUtils.getCurrentDay();
        // Records yesterday at 4321 steps with a goal of 10000, so the week strip has a day to
        // show.
        PedometerRecorder.getInstance().record(today - DAY, 4321, 10000);
        PedometerMainActivity activity = openMain("", "");
        assertEquals("目标 10000 步", text(activity, R.id.sport_goal));
        ViewGroup week = activity.findViewById(R.id.sport_week);
        assertEquals(7, week.getChildCount());
        // The seventh and last cell of the week strip holds yesterday's 4321.
        assertTrue(((TextView) week.getChildAt(6)).getText().toString().endsWith("4321步"));
        assertEquals("0", text(activity, R.id.sport_steps));

        step(5000);
        step(5120);
        // The first reading, 5000, is the base: 5120 − 5000 = 120.
        assertEquals("120", text(activity, R.id.sport_steps));

        finishAll();
        // Destroying the screen stored today's 120 steps in the recorder.
        assertEquals(120, PedometerRecorder.getInstance().getSteps(today));
        activity = openMain("", "");
        assertEquals("120", text(activity, R.id.sport_steps));
        step(5200);
        // 200 is 5200 − 5000, so the reopened screen does not take 5200 as a new zero.
        assertEquals("200", text(activity, R.id.sport_steps));
    }

    @Test
    public void withoutAStepCounterTheScreenCloses() {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).removeSensor(counter);
        assertTrue(openMain("", "").isFinishing());
    }

    /** Picks the value at position on the picker that the last click opened. */
    private static void pick(Activity from, int position) {
        // The click opened a picker screen; its list item at position is clicked with no view.
        ListView list = open(from).findViewById(R.id.list_view);
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static String profile(String type) throws Exception {
        // Reads the profile JSON for uid 10001 and keeps the digits after the given key. For
        // example, profile("4") is the daily goal, using the type codes of
        // PedometerInfoService.setInfoByType.
        return Server.get().call("pedometer/profile", "{\"uid\":10001}").replaceAll(".*\"" + type + "\":(\\d+).*", "$1");
    }

    @Test
    public void infoTabShowsTheProfileAndSavesWhatIsPicked() throws Exception {
        PedometerRecorder.getInstance().record(TimeUtils.getCurrentDay() - DAY, 10000, 10000);
        PedometerMainActivity activity = openMain("2", "");
        assertEquals("王芳", text(activity, R.id.txt_name));
        // One recorded day of 10000 steps gives 1 day, 7.1 km and 439 kcal before any profile is
        // set.
        assertEquals("1", text(activity, R.id.txt_total_day));
        assertEquals("7.1公里", text(activity, R.id.txt_total_kilometer) + text(activity, R.id.txt_kil_unit));
        assertEquals("439千卡", text(activity, R.id.txt_total_calorie) + text(activity, R.id.txt_cal_unit));

        activity.findViewById(R.id.ll_goal).performClick();
        pick(activity, 6);
        assertEquals("8000步", text(activity, R.id.txt_goal));
        assertEquals("目标 8000 步", text(activity, R.id.sport_goal));
        // Picking updates both the info row and the sport tab's goal, and the server now holds
        // 8000 under type 4.
        assertEquals("8000", profile("4"));

        activity.findViewById(R.id.ll_gender).performClick();
        pick(activity, 0);
        assertEquals("男", text(activity, R.id.txt_gender));
        assertEquals("1", profile("1"));

        activity.findViewById(R.id.ll_height).performClick();
        pick(activity, 40);
        assertEquals("180厘米", text(activity, R.id.txt_height));
        // Distance follows height: 10000 steps went from 7.1 km to 7.5 km at 180 cm, i.e. from
        // 0.71 m to 0.75 m a step.
        assertEquals("7.5", text(activity, R.id.txt_total_kilometer));
        assertEquals("180", profile("2"));

        activity.findViewById(R.id.ll_weight).performClick();
        pick(activity, 35);
        assertEquals("70公斤", text(activity, R.id.txt_weight));
        assertEquals("70", profile("3"));

        Server.get().setReachable(false);
        activity.findViewById(R.id.ll_weight).performClick();
        pick(activity, 45);
        // When the server cannot be reached, the shown weight stays at 70 and an error toast
        // appears, so the row changes only after the server answers.
        assertEquals("70公斤", text(activity, R.id.txt_weight));
        assertEquals(activity.getString(R.string.pedometer_set_value_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingShowsTheRankingSwitchAndLeavingItIsConfirmed() throws Exception {
        Activity launcher = launcher();
        PedometerSettingActivity.start(launcher);
        CompoundButton addRank = open(launcher).findViewById(R.id.add_rank);
        assertTrue(addRank.isChecked());

        addRank.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(addRank.isChecked());
        assertEquals("true", Server.get().call("pedometer/addRankStatus", null));

        addRank.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("false", Server.get().call("pedometer/addRankStatus", null));
        Activity again = launcher();
        PedometerSettingActivity.start(again);
        assertTrue(!((CompoundButton) open(again).findViewById(R.id.add_rank)).isChecked());
    }
}
