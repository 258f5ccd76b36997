/*
 * Exercises one list-editing screen in its three modes: a unit's meeting-room admins
 * (`startByOrg`), a team's members (`startByTeam`) and a team's secretaries (`startBySecretary`).
 * Helpers lay out the RecyclerView at a fixed size so its rows exist as children. Each row is read
 * as its name plus "-" when delete is offered. Tapping the last (add) row runs the person picker,
 * and its result is handed back by hand; a delete is confirmed through the dialog. Saved state is
 * checked by reopening the screen or by reading "team/teams". The test instance also registers on
 * EventBus to count `EventModifyTeam` posts.
 */
package com.belrebex.qoffice.biz.meetingroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.bgcy.R;
import com.belrebex.core.eventbus.EventModifyTeam;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class RoomAdminManagerActivityTest {

    /**
     * Launcher whose queued intents the tests pop; the start methods only record an intent on it.
     */
    private Activity caller;
    /**
     * Counts `EventModifyTeam` posts received while this instance is registered, which happens
     * only in the team test.
     */
    private int teamEdits;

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
     * Public and named `onEvent` so greenrobot EventBus finds it by reflection when the test
     * registers `this`.
     */
    public void onEvent(EventModifyTeam event) {
        teamEdits++;
    }

    private Activity open() {
        // Pops the next intent queued on the caller, so each `open()` must follow exactly one
        // start call.
        Intent started = shadowOf(caller).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RoomAdminManagerActivity.class, started).setup().get();
        // The initial load posts its adapter update to the main looper; idling lets the rows fill
        // in.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * The names on the rows, the add row last; a row's name is followed by "-" when it offers delete.
     */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.admin_list);
        // A RecyclerView only creates child views after measure and layout. The exact 480×2000
        // size has room for every row these tests produce; rows beyond that height would not be
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.room_admin_name)).getText().toString();
            // A row named X gives "X-" when its delete view is visible and plain "X" when it is
            // not.
            rows.add(name + (row.findViewById(R.id.room_admin_delete).getVisibility() == View.VISIBLE ? "-" : ""));
        }
        return rows;
    }

    /**
     * Taps the add row, checks the picker rows and hands the picked people back.
     */
    private static void add(Activity screen, int... pickerRows) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.admin_list);
        // Called only for its layout side effect, so the add row exists as the last child.
        rows(screen);
        list.getChildAt(list.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView people = picker.findViewById(R.id.list_view);
        for (int position : pickerRows) {
            // `performItemClick` needs a row view, so one is made with `getView` and a null
            // convertView. The position indexes the picker's adapter, whose order comes from the
            // Server's contacts.
            people.performItemClick(people.getAdapter().getView(position, null, people), position, position);
        }
        picker.findViewById(R.id.confirm).performClick();
        // The picker runs as its own activity, so its result code and intent are passed back to
        // the screen's `onActivityResult` with the original request intent.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps delete on the row of name and confirms.
     */
    private static void delete(Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.admin_list);
        rows(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the row by its exact name text; tapping delete only opens a confirmation
            // dialog, which is accepted below.
            if (((TextView) list.getChildAt(i).findViewById(R.id.room_admin_name)).getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.room_admin_delete).performClick();
            }
        }
        // button1 is the dialog's positive button; nothing is removed until it is pressed.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static JsonObject team(long teamId) throws Exception {
        // Lists the teams of uid 10001 and scans them for `teamId`; returns null when the team is
        // absent.
        for (com.google.gson.JsonElement team : JsonParser.parseString(Server.get().call("team/teams", "{\"uid\":10001}")).getAsJsonArray()) {
            if (team.getAsJsonObject().get("teamId").getAsLong() == teamId) {
                return team.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anOrgAdminAddsAndDeletesMeetingRoomAdmins() {
        RoomAdminManagerActivity.startByOrg(caller, 1001);
        Activity screen = open();
        assertEquals("会议室管理员", ((TextView) screen.findViewById(R.id.ttb_title)).getText().toString());
        // Before any edit, the list holds one deletable admin and the add row, which has no
        // delete.
        assertEquals(List.of("李强-", "＋ 添加"), rows(screen));

        // Ticks picker positions 2 and 3; both show up as new deletable rows ahead of the add row.
        add(screen, 2, 3);
        assertEquals(List.of("李强-", "张伟-", "陈静-", "＋ 添加"), rows(screen));
        delete(screen, "张伟");
        assertEquals(List.of("李强-", "陈静-", "＋ 添加"), rows(screen));

        // Reopening reloads from the Server, so an unchanged list proves the add and the delete
        // were saved, not just applied to the adapter.
        RoomAdminManagerActivity.startByOrg(caller, 1001);
        assertEquals(List.of("李强-", "陈静-", "＋ 添加"), rows(open()));
    }

    @Test
    public void aUserWhoIsNoOrgAdminIsShownTheAdminsToContact() {
        // Both the Server session and `LoginUserInfo` switch to user 10002, so the screen sees a
        // user who is not an admin of unit 1001.
        Server.get().signIn(10002);
        LoginUserInfo.signIn();
        RoomAdminManagerActivity.startByOrg(caller, 1001);
        Activity screen = Robolectric.buildActivity(RoomAdminManagerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        // Such a user never stays on the screen: it finishes at once and starts the contact-admin
        // screen instead.
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(screen).getNextStartedActivity();
        Activity contact = Robolectric.buildActivity(ContactAdminActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ListView admins = contact.findViewById(R.id.list_view);
        assertEquals(1, admins.getAdapter().getCount());
        // Each entry joins an admin's name and phone with two spaces.
        assertEquals("王芳  13800000001", admins.getAdapter().getItem(0));
    }

    @Test
    public void aTeamsMembersAndSecretariesAreAddedAndRemovedOnTheServer() throws Exception {
        // Registering makes `onEvent` count the team edits asserted at the end.
        EventBus.getDefault().register(this);
        RoomAdminManagerActivity.startByTeam(caller, 501);
        Activity members = open();
        assertEquals("编辑成员", ((TextView) members.findViewById(R.id.ttb_title)).getText().toString());
        assertEquals(List.of("王芳-", "李强-", "陈静-", "张伟-", "＋ 添加"), rows(members));

        add(members, 4);
        assertEquals(List.of("王芳-", "李强-", "陈静-", "张伟-", "刘洋-", "＋ 添加"), rows(members));
        delete(members, "李强");
        assertEquals(List.of("王芳-", "陈静-", "张伟-", "刘洋-", "＋ 添加"), rows(members));
        // The stored members array keeps uid as a string plus name, in row order, and does not
        // include the first row shown.
        assertEquals("[{\"uid\":\"10004\",\"name\":\"陈静\"},{\"uid\":\"10003\",\"name\":\"张伟\"},{\"uid\":\"10005\",\"name\":\"刘洋\"}]",
                team(501).get("members").toString());

        RoomAdminManagerActivity.startBySecretary(caller, 501);
        Activity secretaries = open();
        assertEquals("编辑秘书", ((TextView) secretaries.findViewById(R.id.ttb_title)).getText().toString());
        // The first secretary row shows no "-", so delete is withheld for it, while the other row
        // offers delete.
        assertEquals(List.of("王芳", "Anna-", "＋ 添加"), rows(secretaries));
        delete(secretaries, "Anna");
        assertEquals(List.of("王芳", "＋ 添加"), rows(secretaries));
        // Deleting the only deletable secretary leaves the Server's "secretarys" array empty.
        assertEquals(0, team(501).getAsJsonArray("secretarys").size());
        // One member add, one member delete and one secretary delete give three `EventModifyTeam`
        // posts.
        assertEquals(3, teamEdits);
        EventBus.getDefault().unregister(this);
    }
}
