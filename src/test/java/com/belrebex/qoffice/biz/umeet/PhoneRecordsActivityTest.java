/*
 * Covers the call-records screen: row order and header, deleting records, calling back by a
 * record's kind, the per-person history, the search and call entry points, and a business call
 * hung up before it rang. Requests run inline on trampoline, and Server holds the records, so the
 * tests can cross-check the list against record/list. RecyclerView lays out nothing by itself
 * here, so list() measures and lays it out on every read, and rows are found by the views they
 * contain.
 */
package com.belrebex.qoffice.biz.umeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.DataPair;
import com.belrebex.businesscall.R;
import com.belrebex.component.utils.date.TimeFormatter;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.umeet.data.impl.MeetingRepository;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.uban.ClientConfig;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class PhoneRecordsActivityTest {

    private PhoneRecordsActivity screen;

    @Before
    public void setUp() {
        // Repository requests finish inside the click or looper task that starts them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    private void open() {
        screen = Robolectric.buildActivity(PhoneRecordsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Measures at exactly 1080 by 4000 and lays out, so every row exists as a child. This happens
     * again on each call, so the children reflect the latest data.
     */
    private RecyclerView list() {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The record rows as shown: title and description. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only children that have a desc view count as records, which leaves the header out.
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (row.findViewById(R.id.desc) != null) {
                rows.add(text(row, R.id.title) + " / " + text(row, R.id.desc));
            }
        }
        return rows;
    }

    /**
     * Returns the first child whose title matches and fails the test if none does.
     */
    private View row(String title) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (row.findViewById(R.id.title) != null && text(row, R.id.title).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String records() throws Exception {
        return Server.get().call("record/list", "{}");
    }

    private static PhoneMemberVo member(String name, String uid, String phone) {
        PhoneMemberVo member = new PhoneMemberVo(phone);
        member.setUserId(uid);
        member.setName(name);
        return member;
    }

    /**
     * Native graphics give real text measurement, which the line-end check at the end relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordsShowNewestFirstWithTheLeftTimeAndANewCallAppearsWhenItEnds() {
        open();
        assertEquals(Arrays.asList("李强 / 手机通话 市场部", "张伟 / 商务电话 研发部", "电话会议 / 王芳、李强、陈静"), rows());
        View header = list().getChildAt(0);
        assertEquals("36000", text(header, R.id.left_time_tv));
        assertEquals(View.GONE, header.findViewById(R.id.contact_layout).getVisibility());
        // The divider shows under the first record and is hidden on the last one, child 3.
        assertEquals(View.VISIBLE, list().getChildAt(1).findViewById(R.id.line_view).getVisibility());
        assertEquals(View.GONE, list().getChildAt(3).findViewById(R.id.line_view).getVisibility());
        click(header.findViewById(R.id.left_time_layout));
        // Tapping the remaining time opens the order page with the org and user id in the query.
        assertEquals(ClientConfig.ORDER_PHONE_MEETING + "?orgId=1001&uid=10001", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // a group call with a colleague and a number more, through the conference, until it is closed
        List<PhoneMemberVo> people = new ArrayList<>(Arrays.asList(member("刘洋", "10005", "13800000005"),
                new PhoneMemberVo("13700009999"), member("李强", "10002", "13800000002")));
        // An array holder lets the anonymous callback hand the meet id back to the test.
        String[] meetId = new String[1];
        MeetingRepository.getInstance().createMeeting(1001, 2, people, new ApiCallback() {
            @Override
            public void onDataReceived(Object data) {
                meetId[0] = (String) ((DataPair) data).getFirst();
            }

            @Override
            public void onException(int code, String msg) {
                // Throwing turns any failed request into a test failure.
                throw new AssertionError(msg);
            }
        });
        // After 61 s the list still has three rows, because the record appears only once the
        // meeting ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(3, rows().size());
        MeetingRepository.getInstance().closeMeeting(1001, meetId[0], new ApiCallback() {
            @Override
            public void onDataReceived(Object data) {
            }

            @Override
            public void onException(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        ShadowLooper.idleMainLooper();
        // The new record comes first. It names the host, then the members in the order given, with
        // the nameless number shown as digits.
        assertEquals("电话会议 / 王芳、刘洋、13700009999、李强", rows().get(0));

        // five people called now, the most called first; the call of 61 s took two minutes of the org's time
        open();
        header = list().getChildAt(0);
        // 36000 − 35880 = 120, the two minutes that the 61 s call used.
        assertEquals("35880", text(header, R.id.left_time_tv));
        assertEquals(View.VISIBLE, header.findViewById(R.id.contact_layout).getVisibility());
        assertEquals("李强", text(header, R.id.name0_tv));
        assertEquals("刘洋", text(header, R.id.name1_tv));
        // on a phone's width the number that has no name shows whole
        header.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 360, header.getMeasuredHeight());
        assertEquals("13700009999", text(header, R.id.name2_tv));
        // The first line ends at character 11, so all eleven digits fit on one line at a 360-pixel
        // width.
        assertEquals(11, ((TextView) header.findViewById(R.id.name2_tv)).getLayout().getLineEnd(0));
    }

    @Test
    public void twoSelectedRecordsAreDeletedAndThenAllOfThem() throws Exception {
        open();
        click(screen.findViewById(R.id.delete_mode_fi));
        assertEquals("取消", text(screen.getWindow().getDecorView(), R.id.title));
        // In delete mode the first and third records are selected, leaving only the middle one.
        click(list().getChildAt(0));
        click(list().getChildAt(2));
        assertEquals("删除(2)", text(screen.getWindow().getDecorView(), R.id.delete_tv));
        click(screen.findViewById(R.id.delete_tv));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("张伟 / 商务电话 研发部"), rows());
        // The deletion also reached Server: one record is left there.
        assertEquals(1, JsonParser.parseString(records()).getAsJsonArray().size());

        click(screen.findViewById(R.id.delete_mode_fi));
        click(screen.findViewById(R.id.select_all_tv));
        assertEquals("取消全选", text(screen.getWindow().getDecorView(), R.id.select_all_tv));
        click(screen.findViewById(R.id.delete_tv));
        assertEquals("[]", records());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_fi).getVisibility());
        // After everything is deleted, delete mode ends, so search is shown again and the delete
        // button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.delete_mode_fi).getVisibility());
    }

    @Test
    public void aRowCallsBackByItsKindAndItsIconShowsTheCallsWithThosePeopleByDay() {
        // With CALL_PHONE granted, a plain-call record starts ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        open();
        click(row("李强"));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        // the plain call is recorded and merged into the row
        assertEquals("李强(2) / 手机通话 市场部", rows().get(0));

        // A business-call record opens SinglePhoneCallActivity with the number, and a conference
        // record reopens the group panel.
        click(row("张伟"));
        Intent single = shadowOf(screen).getNextStartedActivity();
        assertEquals(SinglePhoneCallActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("13800000003", single.getStringExtra("phone"));
        click(row("电话会议"));
        assertEquals(GroupPhoneCallActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Tapping the icon, rather than the row, opens the per-person history.
        click(row("李强(2)").findViewById(R.id.icon));
        Intent detailIntent = shadowOf(screen).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(RecordDetailActivity.class, detailIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("市场部", text(detail.getWindow().getDecorView(), R.id.tv_company));
        ListView history = detail.findViewById(R.id.call_history);
        List<String> items = new ArrayList<>();
        // The loop starts at 1, skipping the first adapter item. Each item is either a plain
        // TextView day header or a row whose desc is read.
        for (int i = 1; i < history.getAdapter().getCount(); i++) {
            View item = history.getAdapter().getView(i, null, history);
            items.add(item instanceof TextView ? ((TextView) item).getText().toString() : text(item, R.id.desc));
        }
        assertEquals(4, items.size());
        assertTrue(items.get(0).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertEquals("手机通话 ", items.get(1));
        // Compared through TimeFormatter.formatDay, so the expected header follows the same
        // formatting as the screen.
        assertEquals(TimeFormatter.formatDay(1765760400000L), items.get(2));

        // the search opens the picker, and the picked people go to phone select
        click(screen.findViewById(R.id.search_fi));
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ListView people = picker.findViewById(com.belrebex.bgcy.R.id.list_view);
        people.performItemClick(people.getAdapter().getView(2, null, people), 2, 2);
        click(picker.findViewById(com.belrebex.bgcy.R.id.confirm));
        Intent select = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhoneSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("13800000003", ((List<PhoneMemberVo>) select.getSerializableExtra("members")).get(0).getPhone());
        // the call button offers the picker and the dial pad
        click(screen.findViewById(R.id.call_layout));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second choice in the call button's dialog opens the dial pad.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals(PhoneDailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBusinessCallHungUpBeforeTheOtherWasRungCallsNoOneWhenTapped() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A business call is started and hung up at once, before the other side rang.
        SinglePhoneCallActivity.start(caller, "10003", "张伟", "13800000003");
        Activity call = Robolectric.buildActivity(SinglePhoneCallActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        click(call.findViewById(R.id.hang_up));
        open();
        // Child 1 is the record of that call, and tapping it starts nothing.
        click(list().getChildAt(1));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
