/*
 * Covers the phone-meeting feature end to end under Robolectric: the list screen, the create/edit
 * screen, the detail screen with its popup menu, and the member-status list, all backed by the
 * Server's "orderphone/…" calls. Small helpers click and then idle the main looper, and flatten a
 * view tree's texts with "|" so a whole row compares as one string. Other helpers tick picker rows
 * by their text and hand picker results back to the opener. `book` creates a meeting directly on
 * the Server as any user and then signs back in as 10001, the user the screens run as. `call` and
 * `meeting` read Server state back by unwrapping each response's "data" field.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.date.TimeFormatter;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.uban.ClientConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class OrderPhoneMeetingTest {

    /**
     * One hour in milliseconds; the L suffix makes every product such as 26 * HOUR long
     * arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;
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

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Asserts the intent's target class before building, so a wrong navigation fails here
        // instead of building the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void click(View view) {
        view.performClick();
        // Click handlers and Rx results post UI updates to the main looper; idling applies them
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /**
     * The texts a view shows, its children's included, separated by "|".
     */
    private static String text(View view) {
        // Any TextView, including an EditText or Button, ends the recursion with its own text. A
        // view that is neither a TextView nor a group yields "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // For example, a layout holding a label "A" and a group with labels "B" and "C" gives
            // "A|B|C"; empty children still add a separator.
            texts.append(i == 0 ? "" : "|").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static void confirmDialog() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static void tapItem(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the adapter item's `toString`, so the match depends on how items print;
            // every matching position is clicked, then the looper is idled once.
            if (item.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Ticks the people in the picker that from opened and confirms.
     */
    private static SelectPersonActivity pick(Intent intent, String... names) {
        SelectPersonActivity picker = open(SelectPersonActivity.class, intent);
        for (String name : names) {
            tapItem(picker.findViewById(R.id.list_view), name);
        }
        click(picker.findViewById(R.id.confirm));
        return picker;
    }

    private static void pickForResult(Activity from, String... names) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        SelectPersonActivity picker = pick(started.intent, names);
        // The opener gets the picker's result code and intent exactly as `setResult` left them,
        // keyed to the original request intent.
        shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static View cell(Activity screen, int recyclerId, int position) {
        RecyclerView list = screen.findViewById(recyclerId);
        // AT_MOST lets the list take its content height up to 4000, and layout uses that measured
        // height. `findViewHolderForAdapterPosition` returns null for any position not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonElement call(String path, JsonObject request) throws Exception {
        // The Server answers as whoever is signed in at that moment, which is why `book` switches
        // users around its create call.
        return JsonParser.parseString(Server.get().call("orderphone/" + path, request.toString())).getAsJsonObject().get("data");
    }

    private static JsonObject meeting(long orderId) throws Exception {
        // Lists with an empty body and returns null when no meeting has that `orderId`.
        for (JsonElement meeting : call("list", new JsonObject()).getAsJsonArray()) {
            if (meeting.getAsJsonObject().get("orderId").getAsLong() == orderId) {
                return meeting.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Books a meeting as another client of the user would; members are "uid:name:mobile".
     */
    private static long book(long asUser, long begin, String... members) throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("beginTime", begin);
        order.addProperty("remindMin", 15);
        order.addProperty("remindType", 1);
        JsonArray list = new JsonArray();
        for (String member : members) {
            // "10001:A:138…" splits into uid, name and mobile; a name containing ':' would shift
            // the fields.
            String[] fields = member.split(":");
            JsonObject m = new JsonObject();
            m.addProperty("uid", fields[0]);
            m.addProperty("name", fields[1]);
            m.addProperty("mobile", fields[2]);
            list.add(m);
        }
        order.add("members", list);
        JsonObject request = new JsonObject();
        request.add("order", order);
        request.addProperty("check", false);
        // The create runs as `asUser`, then the session goes back to 10001 so later reads and
        // screens see that user's view.
        Server.get().signIn(asUser);
        long orderId = call("create", request).getAsJsonObject().getAsJsonObject("order").get("orderId").getAsLong();
        Server.get().signIn(10001);
        return orderId;
    }

    private OrderPhoneDetailActivity openDetail(long orderId) {
        OrderPhoneDetailActivity.launch(caller, orderId);
        // The detail screen is launched through the caller with the order id, then built from that
        // intent.
        return open(OrderPhoneDetailActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    private static ViewGroup openMenu(OrderPhoneDetailActivity detail) {
        click(detail.findViewById(R.id.moreFi));
        // The menu is a PopupWindow, found as the latest one shown in the application; its content
        // view's direct children are the menu items.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ViewGroup) popup.getContentView();
    }

    private static void tap(ViewGroup menu, String item) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Items are matched by their flattened text, so an item made of several labels must be
            // given as "a|b".
            if (item.equals(text(menu.getChildAt(i)))) {
                click(menu.getChildAt(i));
            }
        }
    }

    private static void menu(OrderPhoneDetailActivity detail, String item) {
        tap(openMenu(detail), item);
    }

    @Test
    public void listShowsMeetingsAndLeftTimeStartsCallsAndBooks() {
        OrderPhoneListActivity.launch(caller);
        OrderPhoneListActivity list = open(OrderPhoneListActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("单位剩余通话时长：36000秒", text(list, R.id.leftTimeTv));
        // The expected time goes through `TimeFormatter`, so the assertion follows the same
        // formatting the screen uses.
        assertTrue(text(cell(list, R.id.recyclerView, 0)).startsWith("季度总结电话会|" + TimeFormatter.formatTime(1765504800000L)));

        click(list.findViewById(R.id.moreFi));
        // The list's more button opens a help page in the common web view, passing its address as
        // the "url" extra.
        Intent help = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://help.example/cdn/htmls/help/telconference.html", help.getStringExtra("url"));
        click(list.findViewById(R.id.leftTimeLayout));
        assertEquals(ClientConfig.ORG_CALL_TIME_URL, shadowOf(list).getNextStartedActivity().getStringExtra("url"));

        click(list.findViewById(R.id.startPhoneTv));
        // The start-call picker is opened with `startActivity`, not for a result. The picker
        // itself launches the group call with the two people ticked.
        SelectPersonActivity picker = pick(shadowOf(list).getNextStartedActivity(), "李强", "张伟");
        Intent groupCall = shadowOf(picker).getNextStartedActivity();
        assertEquals(GroupPhoneCallActivity.class.getName(), groupCall.getComponent().getClassName());
        assertEquals(2, ((List<?>) groupCall.getSerializableExtra("callMembers")).size());

        click(list.findViewById(R.id.orderPhoneTv));
        CreateOrEditOrderPhoneActivity create = open(CreateOrEditOrderPhoneActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.subject_et)).setText("项目周会");
        // Cell 0 of the member grid opens the picker for a result.
        click(cell(create, R.id.recycler_view, 0));
        pickForResult(create, "陈静");
        click(create.findViewById(R.id.confirm_tv));
        assertTrue(create.isFinishing());
        // After the booking screen finishes, the list reloads, and the new meeting appears first.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(text(cell(list, R.id.recyclerView, 0)).startsWith("项目周会|"));
    }

    @Test
    public void createChecksTimeAndMembersAndBooks() throws Exception {
        CreateOrEditOrderPhoneActivity.startCreate(caller);
        CreateOrEditOrderPhoneActivity create = open(CreateOrEditOrderPhoneActivity.class, shadowOf(caller).getNextStartedActivity());
        // Saving with no members is refused with the add-members toast before anything is sent.
        click(create.findViewById(R.id.confirm_tv));
        assertEquals("请添加参会人", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.subject_et)).setText("预算评审");
        click(create.findViewById(R.id.order_time_layout));
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Two minutes ahead is under the five-minute minimum, so confirming the time picker is
        // refused with a toast.
        timePicker.setTime(System.currentTimeMillis() + 2 * 60 * 1000L);
        click(timePicker.findViewById(android.R.id.button1));
        assertEquals("开始时间需晚于现在5分钟以上", ShadowToast.getTextOfLatestToast());
        // Formatting then parsing drops any precision the formatter doesn't show, such as seconds.
        // That makes `begin` equal to what the screen displays and sends.
        long begin = TimeFormatter.parseTime(TimeFormatter.formatTime(System.currentTimeMillis() + 26 * HOUR));
        click(create.findViewById(R.id.order_time_layout));
        timePicker.setTime(begin);
        click(timePicker.findViewById(android.R.id.button1));
        assertEquals(TimeFormatter.formatTime(begin), text(create, R.id.order_time_tv));

        click(create.findViewById(R.id.remind_time_layout));
        // The reminder list dialog sets 30 minutes, which is stored below as `remindMin` 30.
        tapItem(ShadowDialog.getLatestDialog().findViewById(android.R.id.list), "提前30分钟");
        assertEquals("提前30分钟", text(create, R.id.remind_time_tv));
        // Flipping this switch is followed below by a stored `remindType` of 2, whereas `book`
        // sends 1.
        click(create.findViewById(R.id.msg_sbtn));

        click(cell(create, R.id.recycler_view, 0));
        pickForResult(create, "李强", "Anna");
        // The count is three: the two people picked plus one already in the list.
        assertEquals("参会人（3人）", text(create, R.id.member_statue_tv));
        click(create.findViewById(R.id.confirm_tv));
        // Anna's number cannot be called: the user is asked, and the meeting is booked without her.
        assertEquals("部分参会人无法呼叫，移除后继续预约吗？", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        confirmDialog();
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        // The new booking is read as the first entry of the list.
        JsonObject booked = call("list", new JsonObject()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("预算评审", booked.get("subject").getAsString());
        assertEquals(begin, booked.get("beginTime").getAsLong());
        assertEquals(30, booked.get("remindMin").getAsInt());
        assertEquals(2, booked.get("remindType").getAsInt());
        assertEquals("[\"李强\"]", names(booked.getAsJsonArray("members")));
    }

    private static String names(JsonArray members) {
        List<String> names = new ArrayList<>();
        for (JsonElement member : members) {
            names.add("\"" + member.getAsJsonObject().get("name").getAsString() + "\"");
        }
        // `List.toString` gives "[a, b]", and stripping every space makes the compact form
        // compared above; spaces inside a name are stripped as well.
        return names.toString().replace(" ", "");
    }

    @Test
    public void createRefusesAStartInThePast() {
        OrderPhoneVo preset = new OrderPhoneVo();
        // A start one minute in the past, preset through the same "type" and "orderPhoneVo" extras
        // the screen reads, must be refused on save with the five-minute toast.
        preset.setBeginTime(System.currentTimeMillis() - 60 * 1000L);
        Intent intent = new Intent(caller, CreateOrEditOrderPhoneActivity.class).putExtra("type", 1).putExtra("orderPhoneVo", preset);
        CreateOrEditOrderPhoneActivity create = open(CreateOrEditOrderPhoneActivity.class, intent);
        click(create.findViewById(R.id.confirm_tv));
        assertEquals("开始时间需晚于现在5分钟以上", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsMeetingRefusesAndOpensMemberStatus() throws Exception {
        long begin = System.currentTimeMillis() + 2 * HOUR;
        // The meeting is booked by 10002 with the current user 10001 as its first member. The
        // detail therefore shows the booker's name and a subject built from it.
        long orderId = book(10002, begin, "10001:王芳:13800000001", "10003:张伟:13800000003");
        OrderPhoneDetailActivity detail = openDetail(orderId);
        assertEquals("李强", text(detail, R.id.nameTv));
        assertEquals("李强的电话会议", text(detail, R.id.subjectTv));
        assertEquals(TimeFormatter.formatTime(begin), text(detail, R.id.orderTimeTv));
        assertEquals("会前15分钟应用内提醒", text(detail, R.id.orderRemindTv));
        assertEquals("参会人（2人）", text(detail, R.id.memberStatueTv));
        assertEquals("已读 1|王芳", text(detail, R.id.readedStatusLayout));
        assertEquals("未读 1|张伟", text(detail, R.id.unreadStatusLayout));
        assertEquals(View.GONE, detail.findViewById(R.id.refuseStatusLayout).getVisibility());

        click(detail.findViewById(R.id.refuseLayout));
        // Picking a reason from the list dialog both marks the refusal on screen and saves
        // `isRefuse` and `reason` for this member on the Server.
        tapItem(ShadowDialog.getLatestDialog().findViewById(android.R.id.list), "时间冲突");
        assertEquals("已拒绝", text(detail, R.id.refuseTv));
        assertEquals("拒绝参加 1|王芳", text(detail, R.id.refuseStatusLayout));
        // Member 0 is the current user, because `book` listed that user first.
        JsonObject me = meeting(orderId).getAsJsonArray("members").get(0).getAsJsonObject();
        assertTrue(me.get("isRefuse").getAsBoolean());
        assertEquals("时间冲突", me.get("reason").getAsString());

        click(detail.findViewById(R.id.unreadStatusLayout));
        // Tapping a status group opens a list of just that group, titled with the group's label.
        OrderPhoneMemberStatusActivity status = open(OrderPhoneMemberStatusActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("未读", text(status, android.R.id.title));
        ListView names = status.findViewById(android.R.id.list);
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("张伟", names.getAdapter().getItem(0));
    }

    @Test
    public void finishedMeetingShowsWhoReceivedAndCallsAgain() throws Exception {
        // a meeting whose time has come: 赵磊's phone does not answer
        OrderPhoneDetailActivity unreachable = openDetail(book(10001, System.currentTimeMillis(), "10002:李强:13800000002", "10007:赵磊:13800000007"));
        assertEquals("未接听 1|赵磊", text(unreachable, R.id.notReceiveStatusLayout));
        // Order 1 comes from the Server's initial data and is already finished.
        OrderPhoneDetailActivity detail = openDetail(1);
        assertEquals("参会人（2人）", text(detail, R.id.memberStatueTv));
        assertEquals("已接听 1|李强", text(detail, R.id.receiveStatusLayout));
        assertEquals("未接听 1|张伟", text(detail, R.id.notReceiveStatusLayout));
        assertEquals("再次呼叫", text(detail, R.id.refuseTv));
        // On a finished meeting the refuse button reads "call again" and starts a group call
        // directly.
        click(detail.findViewById(R.id.refuseLayout));
        Intent groupCall = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupPhoneCallActivity.class.getName(), groupCall.getComponent().getClassName());
        List<String> phones = new ArrayList<>();
        for (Object member : (List<?>) groupCall.getSerializableExtra("callMembers")) {
            phones.add(((PhoneMemberVo) member).getPhone());
        }
        // The exact order of the phones the screen passes to the group call is part of the
        // assertion.
        assertEquals("[13800000002, 13800000003, 13800000001]", phones.toString());
    }

    @Test
    public void moreMenuManagesCancelsAndDeletes() throws Exception {
        long orderId = book(10001, System.currentTimeMillis() + 2 * HOUR, "10002:李强:13800000002");
        OrderPhoneDetailActivity detail = openDetail(orderId);
        menu(detail, "管理电话会议");
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The edit is started for result with request code 20000; the detail screen reads the
        // result under that code.
        assertEquals(20000, started.requestCode);
        CreateOrEditOrderPhoneActivity edit = open(CreateOrEditOrderPhoneActivity.class, started.intent);
        assertEquals("管理电话会议", text(edit, R.id.title_tv));
        ((EditText) edit.findViewById(R.id.subject_et)).setText("改期后的会");
        click(edit.findViewById(R.id.confirm_tv));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The result is delivered by hand, and the detail refreshes its subject from it.
        shadowOf(detail).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("改期后的会", text(detail, R.id.subjectTv));
        assertEquals("改期后的会", meeting(orderId).get("subject").getAsString());

        menu(detail, "取消电话会议");
        confirmDialog();
        // Cancelling sets the stored status to 3 and shows the status icon on the detail screen.
        assertEquals(3, meeting(orderId).get("status").getAsInt());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.statusIv).getVisibility());
        assertEquals("再次呼叫", text(detail, R.id.refuseTv));

        OrderPhoneDetailActivity finished = openDetail(1);
        // Delete is offered for finished order 1; confirming it removes the meeting from this
        // user's list.
        menu(finished, "删除");
        confirmDialog();
        assertNull(meeting(1));
        assertTrue(finished.isFinishing());
        // The deleted detail finishes with `RESULT_OK`, so the screen that opened it can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        // deleted from her list only: 李强 still has it
        Server.get().signIn(10002);
        assertNotNull(meeting(1));
    }

    @Test
    public void manageAndCancelToastWithinThreeMinutesOfTheStart() throws Exception {
        long begin = System.currentTimeMillis() + HOUR;
        OrderPhoneDetailActivity first = openDetail(book(10001, begin, "10002:李强:13800000002"));
        // Two meetings are used so that each refusal runs on its own screen; the first check hides
        // that screen's more button.
        OrderPhoneDetailActivity second = openDetail(book(10001, begin, "10002:李强:13800000002"));
        ViewGroup firstMenu = openMenu(first);
        // Both menus are opened before the start time moves, so the taps hit popups that were
        // already showing.
        ViewGroup secondMenu = openMenu(second);
        // the screens' meetings now start in under 3 minutes, as if the time had come while the menus were open
        for (OrderPhoneDetailActivity detail : new OrderPhoneDetailActivity[] {first, second}) {
            ((OrderPhoneVo) ReflectionHelpers.getField(detail, "order")).setBeginTime(System.currentTimeMillis() + 2 * 60 * 1000L);
        }
        tap(firstMenu, "管理电话会议");
        assertEquals("会议开始前3分钟内不能修改", ShadowToast.getTextOfLatestToast());
        // Managing is refused with the three-minute toast, and no edit screen is started.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(View.GONE, first.findViewById(R.id.moreFi).getVisibility());
        tap(secondMenu, "取消电话会议");
        assertEquals("会议开始前3分钟内不能取消", ShadowToast.getTextOfLatestToast());
        // The status stays 1, which shows the refused cancel never reached the Server; the order
        // id is read back from the detail's own "orderId" extra.
        assertEquals(1, meeting(second.getIntent().getLongExtra("orderId", 0)).get("status").getAsInt());
    }
}
