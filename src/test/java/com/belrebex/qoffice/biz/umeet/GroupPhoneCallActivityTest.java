/*
 * Drives the group phone-call panel together with its contact picker, floating-window service and
 * ongoing notification, against Server's conference, which pushes member states as virtual time
 * passes. Requests run on Schedulers.trampoline, so they finish inline, and the call moves forward
 * only when the tests idle the main looper by whole seconds. Each test builds the panel from the
 * intent that the caller or the application started, and records every controller in opened.
 * tearDown destroys whatever is still alive, plus the float service, and then resets Server. Grid
 * cells are read by position: 0 is the add cell, which opens the picker, and members start at 1.
 */
package com.belrebex.qoffice.biz.umeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.businesscall.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class GroupPhoneCallActivityTest {

    /**
     * Every controller this test built. tearDown destroys the ones still alive, so no activity
     * keeps running past its test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Activity caller;
    private ActivityController<GroupPhoneCallActivity> panelController;
    private GroupPhoneCallActivity panel;
    /**
     * Set only by tests that start FloatService. A test that destroys it itself must set it back
     * to null, or tearDown destroys it a second time.
     */
    private ServiceController<FloatService> floatService;

    @Before
    public void setUp() {
        // Trampoline runs io work on the calling thread, so each request completes inside the
        // click or looper task that sent it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Settings.canDrawOverlays reports true, so the panel is allowed to minimize into a
        // floating window.
        ShadowSettings.setCanDrawOverlays(true);
        // Every media source reports a 500 ms duration and no preparation delay, so any sound the
        // panel plays can prepare and finish in virtual time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // A plain activity that serves as the launcher, so the intents started by
        // startCallWithMembers can be read from its shadow.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Queued tasks run first, so none of them fires after its activity has been destroyed.
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> controller : opened) {
            // Skips the controllers a test has already destroyed itself, such as a minimized
            // panel.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        if (floatService != null) {
            floatService.destroy();
        }
        Server.reset();
    }

    private static PhoneMemberVo member(String name, String uid, String phone) {
        PhoneMemberVo member = new PhoneMemberVo(phone);
        member.setUserId(uid);
        member.setName(name);
        return member;
    }

    private static List<PhoneMemberVo> threePeople() {
        List<PhoneMemberVo> members = new ArrayList<>();
        members.add(member("李强", "10002", "13800000002"));
        members.add(member("张伟", "10003", "13800000003"));
        members.add(member("陈静", "10004", "13800000004"));
        return members;
    }

    /**
     * Advances the main looper's clock and runs every task due in that span. As a static wait(int)
     * it is an overload next to Object.wait(long); changing the parameter to long would clash with
     * that final instance method.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Records the controller for teardown and idles once, so tasks posted during setup have run
     * before the activity is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Replaces panel and panelController. Earlier panels stay in opened, so they are still torn
     * down.
     */
    private void openPanel(Intent intent) {
        panelController = Robolectric.buildActivity(GroupPhoneCallActivity.class, intent).setup();
        opened.add(panelController);
        panel = panelController.get();
        ShadowLooper.idleMainLooper();
    }

    /** The call's time as shown: Robolectric keeps the window hidden, and a chronometer counts only while shown. */
    private String shownTime() {
        Chronometer time = panel.findViewById(R.id.chronometer);
        // Marking the chronometer visible makes it redraw its text from its base, so the text
        // reflects the elapsed virtual time.
        time.dispatchWindowVisibilityChanged(View.VISIBLE);
        return time.getText().toString();
    }

    /** Starts a call with the three people and waits until everyone answered. */
    private void startConnectedCall() {
        GroupPhoneCallActivity.startCallWithMembers(caller, threePeople());
        openPanel(shadowOf(caller).getNextStartedActivity());
        // Two steps of 3 s and 4 s, 7 s in all. The first test shows that at 3 s the third member
        // is still connecting and that by 7 s everyone is connected.
        wait(3);
        wait(4);
    }

    private GridView grid() {
        // Only the pager's first page is read, so cell positions must fall on that page.
        return (GridView) ((ViewPager) panel.findViewById(R.id.viewpager)).getChildAt(0);
    }

    private View cell(int position) {
        // Builds a fresh view from the adapter each time, passing null as convertView, so it
        // reflects the current data even though the grid was never laid out.
        return grid().getAdapter().getView(position, null, grid());
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String state(int position) {
        return text(cell(position), R.id.member_state);
    }

    private String name(int position) {
        return text(cell(position), R.id.member_name);
    }

    private void tapCell(int position) {
        // The item id passed is the position itself.
        grid().performItemClick(cell(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the member's dialog and taps one of its buttons, checking the button's label first. */
    private void act(int position, int button, String label) {
        tapCell(position);
        // Relies on the tap having shown the member dialog, which then becomes the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(label, text(dialog.findViewById(button), button));
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) panel.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When connected, it sets a connected Wi-Fi network; otherwise it sets no active network
        // at all. The broadcast then lets the panel's receiver read the new state.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        panel.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private String meetingOnServer(String meetId) throws Exception {
        // The JSON body is built by concatenation, so meetId must not contain quotes.
        return Server.get().call("meeting/status", "{\"meetId\":\"" + meetId + "\"}");
    }

    @Test
    public void aCallWithThreePeopleConnectsAsTheConferencePushesTheirLegs() {
        GroupPhoneCallActivity.startCallWithMembers(caller, threePeople());
        openPanel(shadowOf(caller).getNextStartedActivity());
        assertEquals("由贝瑞科技支付话费", text(panel.getWindow().getDecorView(), R.id.orgNameTv));
        assertEquals("李强", name(1));
        assertEquals("正在连接", state(1));
        // The add cell at position 0 shows its label in the gray color.
        assertEquals(panel.getColor(R.color.c_gray3), ((TextView) cell(0).findViewById(R.id.member_name)).getCurrentTextColor());
        // Minimize stays hidden until the call has connected.
        assertEquals(View.GONE, panel.findViewById(R.id.minimize_iv).getVisibility());
        assertEquals("最小化", text(panel.getWindow().getDecorView(), R.id.minimize_iv));
        assertEquals("结束会议", text(panel.getWindow().getDecorView(), R.id.close_iv));

        wait(3);
        assertEquals("正在连接", state(3));
        wait(4);
        for (int i = 1; i <= 3; i++) {
            // A connected member shows an empty state text.
            assertEquals("", state(i));
        }
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ringProgress).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.connecting_tip_tv).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.minimize_iv).getVisibility());
        // The 3 s and 4 s steps above add up to 7 s, shown as 00:07.
        assertEquals("00:07", shownTime());

        NotificationManager notifications = (NotificationManager) panel.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing notification is posted under this fixed id. The close test checks that the
        // same id is gone afterwards.
        Notification notification = shadowOf(notifications).getNotification(2147483640);
        assertEquals("电话会议进行中，点击返回会议", shadowOf(notification).getContentText().toString());
        // The FLAG_ONGOING_EVENT bit marks the notification as ongoing, so the user cannot swipe
        // it away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void twoPeopleAddedFromThePickerAreInvitedAndTheUnreachableOneDoesNotJoin() {
        startConnectedCall();
        tapCell(0);
        ShadowActivity.IntentForResult request = shadowOf(panel).getNextStartedActivityForResult();
        SelectPersonActivity picker = open(SelectPersonActivity.class, request.intent);
        ListView list = picker.findViewById(com.belrebex.bgcy.R.id.list_view);
        for (int position : new int[]{4, 6}) {
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        picker.findViewById(com.belrebex.bgcy.R.id.confirm).performClick();
        // The picker's result is handed to the panel explicitly, because the two activities were
        // built separately.
        shadowOf(panel).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();

        // Invitees are inserted right after the add cell, in front of the original members, which
        // moves the second original member to position 3.
        assertEquals("刘洋", name(1));
        assertEquals("赵磊", name(2));
        assertEquals("正在呼叫", state(1));
        // The first invitee answers within 3 s. The second is still ringing, and it is marked as
        // not connected by the 10 s mark while staying in the grid.
        wait(3);
        assertEquals("", state(1));
        assertEquals("正在呼叫", state(2));
        wait(7);
        assertEquals("未接通", state(2));
        assertEquals("李强", name(3));
    }

    /** Picks people in the picker opened from the add cell and hands back its result, without delivering it. */
    private Runnable pick(int position) {
        tapCell(0);
        ShadowActivity.IntentForResult request = shadowOf(panel).getNextStartedActivityForResult();
        SelectPersonActivity picker = open(SelectPersonActivity.class, request.intent);
        ListView list = picker.findViewById(com.belrebex.bgcy.R.id.list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        picker.findViewById(com.belrebex.bgcy.R.id.confirm).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // Delivery is held back in a Runnable, so the test chooses when this result arrives
        // relative to the meeting's creation.
        return () -> shadowOf(panel).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void peoplePickedWhileTheMeetingIsBeingCreatedAreCalledAndStay() throws Exception {
        GroupPhoneCallActivity.startCallWithMembers(caller, threePeople());
        openPanel(shadowOf(caller).getNextStartedActivity());
        // The first pick is delivered at once, while the create request is still pending.
        pick(4).run();
        Runnable anna = pick(5);
        // the create request is out, its answer not yet in
        while (meetingOnServer("m1").contains("-90001")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        anna.run();
        ShadowLooper.idleMainLooper();
        // The later pick sits at position 1, ahead of the earlier one, and both connect within 3
        // s.
        assertEquals("Anna", name(1));
        assertEquals("刘洋", name(2));
        wait(3);
        assertEquals("", state(1));
        assertEquals("", state(2));
    }

    @Test
    public void theMemberMenuMutesMakesHostHangsUpAndCallsAgainThroughTheConference() {
        startConnectedCall();
        act(1, R.id.mute_tv, "静音");
        assertEquals("已静音", state(1));
        act(1, R.id.mute_tv, "取消静音");
        assertEquals("", state(1));
        act(1, R.id.host_tv, "设为主持人");
        assertEquals("主持人", state(1));
        // While member 1 is host, trying to make member 2 host leaves member 2's state empty.
        act(2, R.id.host_tv, "设为主持人");
        assertEquals("", state(2));
        act(1, R.id.host_tv, "取消主持人");
        assertEquals("", state(1));
        act(2, R.id.host_tv, "设为主持人");
        // Hang-up and re-call go through the conference: the state becomes hung up, then calling,
        // and after 3 s connected again.
        act(2, R.id.hangup_or_invite_tv, "挂断");
        assertEquals("已挂断", state(2));
        act(2, R.id.hangup_or_invite_tv, "重新呼叫");
        assertEquals("正在呼叫", state(2));
        wait(3);
        assertEquals("", state(2));
    }

    @Test
    public void aMinimizedCallReopensFromItsFloatingWindowWithItsMembersAndTime() throws Exception {
        startConnectedCall();
        // Minimizing finishes the panel and starts FloatService. The test destroys the panel
        // itself and builds the service from the started intent.
        panel.findViewById(R.id.minimize_iv).performClick();
        assertTrue(panel.isFinishing());
        panelController.pause().stop().destroy();
        floatService = Robolectric.buildService(FloatService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(floatService.get().getSystemService(Context.WINDOW_SERVICE));
        View floatWindow = null;
        // Scans every view the window manager holds for the one containing float_chronometer. If
        // several match, the last one wins.
        for (View view : windows.getViews()) {
            floatWindow = view.findViewById(R.id.float_chronometer) != null ? view : floatWindow;
        }
        assertNotNull(floatWindow);
        wait(5);

        floatWindow.performClick();
        openPanel(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("张伟", name(2));
        assertEquals("", state(2));
        // Read immediately on reopening and read again 2 s later. The texts differ, so the
        // reopened clock keeps running from the call's stored state.
        String reopened = ((Chronometer) panel.findViewById(R.id.chronometer)).getText().toString();
        wait(2);
        assertFalse(reopened.equals(shownTime()));

        // minimized again, the meeting ends on the conference: the reopened panel ends the call
        panel.findViewById(R.id.minimize_iv).performClick();
        panelController.pause().stop().destroy();
        // Ends the meeting on the conference directly, using the meet id kept in CallStateStore.
        Server.get().call("meeting/close", "{\"meetId\":\"" + CallStateStore.getMeetId() + "\"}");
        ShadowLooper.idleMainLooper();
        floatWindow.performClick();
        openPanel(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("已挂断", state(2));
        wait(1);
        // A second later the panel starts an intent for itself. Delivering it through newIntent is
        // what makes the panel finish.
        panelController.newIntent(shadowOf(panel).getNextStartedActivity());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void closingTheMeetingEndsItOnTheConferenceAndClosesThePanel() throws Exception {
        startConnectedCall();
        String meetId = CallStateStore.getMeetId();
        panel.findViewById(R.id.close_iv).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("结束会议", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Once closed, the status reply carries data 0.
        assertTrue(meetingOnServer(meetId).contains("\"data\":0"));
        for (int i = 1; i <= 3; i++) {
            assertEquals("已挂断", state(i));
        }
        // Closing removes the ongoing notification posted under the same id.
        assertNull(shadowOf((NotificationManager) panel.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2147483640));
        wait(1);
        panelController.newIntent(shadowOf(panel).getNextStartedActivity());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void aMeetingEndedByTheConferenceEndsThePanel() throws Exception {
        startConnectedCall();
        // Hangs up all four legs, the host's own number included. The conference then ends the
        // meeting, and the panel follows.
        for (String phone : new String[]{"13800000001", "13800000002", "13800000003", "13800000004"}) {
            Server.get().call("meeting/phoneHangUp", "{\"mobile\":\"" + phone + "\"}");
        }
        ShadowLooper.idleMainLooper();
        for (int i = 1; i <= 3; i++) {
            assertEquals("已挂断", state(i));
        }
        wait(1);
        panelController.newIntent(shadowOf(panel).getNextStartedActivity());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void anInvalidListOpensThePickerARunningCallRefusesAndALostNetworkAsksToReconnect() {
        List<PhoneMemberVo> invalid = new ArrayList<>();
        // A member with no phone makes the list invalid, so startCallWithMembers opens the picker
        // instead of the panel.
        invalid.add(new PhoneMemberVo());
        GroupPhoneCallActivity.startCallWithMembers(caller, invalid);
        SelectPersonActivity picker = open(SelectPersonActivity.class, shadowOf(caller).getNextStartedActivity());
        ListView list = picker.findViewById(com.belrebex.bgcy.R.id.list_view);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        picker.findViewById(com.belrebex.bgcy.R.id.confirm).performClick();
        Intent call = shadowOf(picker).getNextStartedActivity();
        assertEquals(GroupPhoneCallActivity.class.getName(), call.getComponent().getClassName());
        // A call started from the picker carries callSyncOrder 1.
        assertEquals(1, call.getIntExtra("callSyncOrder", 0));

        openPanel(call);
        wait(7);
        assertEquals("李强", name(1));
        // While FloatService exists, starting another call is refused with a toast and nothing is
        // started.
        floatService = Robolectric.buildService(FloatService.class).create();
        GroupPhoneCallActivity.startCallWithMembers(caller, threePeople());
        assertEquals("正在电话会议中，请先结束当前会议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(caller).getNextStartedActivity());
        // Nulled after destroying, so tearDown does not destroy it again.
        floatService.destroy();
        floatService = null;

        // Losing the network shows a dialog asking to reconnect.
        setNetwork(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Server is unreachable while the network itself is back, so pressing reconnect closes the
        // dialog and shows a failure toast.
        Server.get().setReachable(false);
        shadowOf((ConnectivityManager) panel.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
