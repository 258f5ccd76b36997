/*
 * Robolectric tests of the team-schedule create and edit screen. Each screen is started through
 * the static startCreate or startEdit, taken from the caller's for-result starts and built from
 * that intent. Pickers the screen opens for a result are driven by answer(), which builds the
 * picker, runs a row-tapping action and feeds the result back. text() flattens a view tree into
 * "|"-joined texts, so compound rows compare as one string. Saved schedules are checked by reading
 * the Server's "team/schedules" list.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class CreateTeamScheduleActivityTest {

    /**
     * One caller per test; startCreate and startEdit record their intents on it, and open() pops
     * the latest one.
     */
    private Activity caller;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    /**
     * Starts the screen that from started last for a result, lets act work on it, and hands its
     * result back to from.
     */
    private static Activity answer(Activity from, Consumer<Activity> act) {
        // Each call pops one recorded for-result start, so it must follow exactly one start by
        // from.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity screen;
        try {
            // The class comes from the intent's component, so one helper drives any picker; an
            // unknown class fails the test with an AssertionError.
            screen = Robolectric.buildActivity((Class<Activity>) Class.forName(started.intent.getComponent().getClassName()), started.intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        act.accept(screen);
        // The original request intent is passed with the picker's code and data, so from handles
        // them as the answer to that request.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private static Consumer<Activity> tapRows(int... positions) {
        return screen -> {
            ListView list = screen.findViewById(R.id.list_view);
            for (int position : positions) {
                // Row views are built from the adapter because the list may not have laid them out
                // yet.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            }
            // Confirm is pressed only when visible, so the same action serves pickers that return
            // on a tap and pickers that wait for confirmation.
            if (screen.findViewById(R.id.confirm).getVisibility() == View.VISIBLE) {
                screen.findViewById(R.id.confirm).performClick();
            }
        };
    }

    /**
     * The texts a view shows, its children's included, separated by "|".
     */
    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /**
     * A TextView yields its text, a ViewGroup joins its children's texts recursively, and any
     * other view yields ""; a group holding "A" and a group of "B" and "C" gives "A|B|C".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test in the loop condition makes a non-group view run zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(i == 0 ? "" : "|").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private CreateTeamScheduleActivity open() {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CreateTeamScheduleActivity.class, started.intent).setup().get();
    }

    /**
     * A new schedule of the default team with a content and the leader on the given row of the
     * leader picker (1 is 李强).
     */
    private CreateTeamScheduleActivity fill(String content, int leaderRow) {
        CreateTeamScheduleActivity.startCreate(caller, 7);
        CreateTeamScheduleActivity screen = open();
        ((EditText) screen.findViewById(R.id.content_et)).setText(content);
        screen.findViewById(R.id.leader_view).performClick();
        answer(screen, tapRows(leaderRow));
        return screen;
    }

    private static JsonArray schedules() throws Exception {
        // The list already holds one schedule before any test saves, so the first save brings the
        // count to 2.
        return JsonParser.parseString(Server.get().call("team/schedules", "{}")).getAsJsonArray();
    }

    /**
     * Idles first: Butter Knife takes no click until the main looper has run after the last one.
     */
    private static void save(Activity screen) {
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.right_tv).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewScheduleIsKeptOnTheServerAndReturned() throws Exception {
        CreateTeamScheduleActivity.startCreate(caller, 7);
        CreateTeamScheduleActivity screen = open();
        assertEquals("新建团队日程", text(screen, R.id.title));
        save(screen);
        // Empty content is rejected first and a missing leader second; neither attempt reaches the
        // server, so the count stays 1.
        assertEquals("请填写日程内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.content_et)).setText("季度复盘会");
        save(screen);
        assertEquals("请选择负责人", ShadowToast.getTextOfLatestToast());
        assertEquals(1, schedules().size());

        screen.findViewById(R.id.leader_view).performClick();
        answer(screen, tapRows(1));
        screen.findViewById(R.id.member_view).performClick();
        answer(screen, tapRows(2, 3));
        assertEquals("李强|1", text(screen, R.id.leader_view));
        assertEquals("张伟、陈静|2", text(screen, R.id.member_view));
        // Turning the reminder on shows its layout; the saved remind minutes and type then come
        // from its defaults, 30 and 0.
        screen.findViewById(R.id.remind_switch_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remind_layout).getVisibility());
        save(screen);

        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        TeamScheduleVo saved = (TeamScheduleVo) shadowOf(screen).getResultIntent().getSerializableExtra("teamScheduleVo");
        // Id 2 follows the single schedule that was already on the server.
        assertEquals(2, saved.getScheduleId());
        assertEquals(30, saved.getRemindMin());
        JsonObject kept = schedules().get(1).getAsJsonObject();
        assertEquals("季度复盘会", kept.get("content").getAsString());
        assertEquals(501, kept.get("teamId").getAsLong());
        assertEquals("李强", kept.getAsJsonArray("leaders").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(2, kept.getAsJsonArray("members").size());
        assertEquals(0, kept.get("remindType").getAsInt());
    }

    @Test
    public void aSaveThatOverlapsTheSamePeopleNamesThemAndSavesOnlyWhenConfirmed() throws Exception {
        // Both fills use the same leader row and untouched times, so the second save overlaps the
        // first one.
        save(fill("季度复盘会", 1));
        CreateTeamScheduleActivity screen = fill("客户拜访", 1);
        save(screen);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow().getDecorView()).contains("李强在该时间已有日程，仍要创建吗？"));
        // The dialog appears before anything is written, so the count stays 2 until the save is
        // confirmed.
        assertEquals(2, schedules().size());
        assertFalse(screen.isFinishing());
        // button1 is the dialog's positive button, which goes ahead with the save.
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals("客户拜访", schedules().get(2).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void anEditedScheduleIsFilledInAndSavedAndBackAsksFirst() throws Exception {
        CreateTeamScheduleActivity created = fill("季度复盘会", 1);
        created.findViewById(R.id.remind_switch_btn).performClick();
        save(created);
        TeamScheduleVo schedule = (TeamScheduleVo) shadowOf(created).getResultIntent().getSerializableExtra("teamScheduleVo");

        CreateTeamScheduleActivity.startEdit(caller, schedule, 8);
        CreateTeamScheduleActivity screen = open();
        assertEquals("编辑团队日程", text(screen, R.id.title));
        assertEquals("保存", text(screen, R.id.right_tv));
        assertEquals("季度复盘会", text(screen, R.id.content_et));
        assertEquals("李强|1", text(screen, R.id.leader_view));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remind_layout).getVisibility());
        assertEquals("应用内提醒", text(screen, R.id.remind_type_layout));

        // Back on an edited form asks first; button2, the negative button, keeps the screen open.
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("修改尚未保存，确定离开吗？"));
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.content_et)).setText("季度复盘会（改期）");
        save(screen);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Editing overwrites the stored schedule instead of adding one, so the count stays 2.
        assertEquals(2, schedules().size());
        assertEquals("季度复盘会（改期）", schedules().get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void leadersOneOrAllAndADepartmentArePickedOnTheirScreens() {
        CreateTeamScheduleActivity screen = fill("季度复盘会", 2);
        assertEquals("陈静|1", text(screen, R.id.leader_view));
        screen.findViewById(R.id.leader_view).performClick();
        // Row 0 of the leader picker is the all-members entry; picking it selects every member.
        Activity leaders = answer(screen, tapRows(0));
        assertEquals("全部成员|李强|陈静|张伟", text(leaders.findViewById(R.id.list_view)));
        assertEquals("李强、陈静、张伟|全部成员", text(screen, R.id.leader_view));

        // For this signed-in user the screen offers a department picker.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.select_dept_layout).getVisibility());
        screen.findViewById(R.id.select_dept).performClick();
        answer(screen, tapRows(1));
        assertEquals("研发部", text(screen, R.id.department_et));
        save(screen);
        TeamScheduleVo saved = (TeamScheduleVo) shadowOf(screen).getResultIntent().getSerializableExtra("teamScheduleVo");
        assertTrue(saved.isAllIn());
        assertEquals("研发部", saved.getDepartment());

        // The server and the app's login both switch to another user, for whom the screen offers
        // the free-text dept_et field instead.
        Server.get().signIn(10005);
        LoginUserInfo.signIn();
        CreateTeamScheduleActivity.startCreate(caller, 7);
        screen = open();
        ((EditText) screen.findViewById(R.id.dept_et)).setText("后勤部");
        // Back on a new schedule with typed text asks whether to discard it, and the screen stays
        // open while the dialog shows.
        screen.onBackPressed();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("放弃新建的日程吗？"));
        assertFalse(screen.isFinishing());
        screen = fill("周会", 1);
        ((EditText) screen.findViewById(R.id.dept_et)).setText("后勤部");
        save(screen);
        assertEquals("后勤部", ((TeamScheduleVo) shadowOf(screen).getResultIntent().getSerializableExtra("teamScheduleVo")).getDepartment());
    }
}
