/*
 * Robolectric tests of the phone-select screen. Each test builds a plain caller activity and lets
 * PhoneSelectActivity's static starter record an intent on it. The screen is then built from that
 * intent, so it gets the same extras a real launch would. IO-scheduled work runs on the trampoline
 * so backend lookups finish before the screen is used, and the main looper is idled to deliver
 * posted UI work. Call buttons are read as a digit string and pressed to capture the next started
 * intent. Rx hooks and the shared Server are reset after each test, so no test sees another's
 * state.
 */
package com.belrebex.qoffice.biz.umeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.businesscall.R;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class PhoneSelectActivityTest {

    /**
     * The order fixes which digit of the enabled() string stands for which button: short, phone,
     * business, then group.
     */
    private static final int[] BUTTONS = {R.id.short_call, R.id.phone_call, R.id.business_call, R.id.group_call};

    @Before
    public void setUp() {
        // The trampoline runs IO-scheduled work inline on the calling thread, so lookups complete
        // during setup() instead of on a background thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Granting both permissions up front means the screen's permission checks see them granted
        // under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Posts left by the test are drained first, while the Rx hooks and server they may use
        // still exist.
        ShadowLooper.idleMainLooper();
        RxJavaPlugins.reset();
        Server.reset();
    }

    /** Phone select for one person found by number, as the dialer's results open it. */
    private PhoneSelectActivity open(String phone) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneMemberVo member = new PhoneMemberVo();
        member.setPhone(phone);
        PhoneSelectActivity.startWithMember(caller, member);
        // getNextStartedActivity pops the intent the starter recorded on the caller.
        PhoneSelectActivity select = Robolectric.buildActivity(PhoneSelectActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return select;
    }

    /**
     * Builds one digit per BUTTONS entry, '1' when that view is clickable; for example, only the
     * phone button clickable gives "0100".
     */
    private static String enabled(Activity select) {
        StringBuilder enabled = new StringBuilder();
        for (int button : BUTTONS) {
            enabled.append(select.findViewById(button).isClickable() ? "1" : "0");
        }
        return enabled.toString();
    }

    private static Intent press(Activity select, int button) {
        select.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // Every call button must also finish the select screen; the started intent is read only
        // after that holds.
        assertTrue(select.isFinishing());
        return shadowOf(select).getNextStartedActivity();
    }

    @Test
    public void theAllowedButtonsAreEnabledPeopleAreAddedFromThePickerAndEachButtonStartsItsCall() {
        assertEquals("1111", enabled(open("13800000002")));
        assertEquals("0100", enabled(open("13912345678")));

        assertEquals("tel:6602", press(open("13800000002"), R.id.short_call).getDataString());
        Intent phone = press(open("13800000002"), R.id.phone_call);
        assertEquals(Intent.ACTION_CALL, phone.getAction());
        assertEquals("tel:13800000002", phone.getDataString());
        Intent business = press(open("13800000002"), R.id.business_call);
        assertEquals(SinglePhoneCallActivity.class.getName(), business.getComponent().getClassName());
        assertEquals("10002", business.getStringExtra("userId"));
        assertEquals("李强", business.getStringExtra("name"));

        PhoneSelectActivity select = open("13800000002");
        RecyclerView grid = select.findViewById(R.id.recycler_view);
        // Exact 1080x1920 specs make the grid create and place its child views, without which
        // getChildAt(2) would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The third cell's action opens the person picker for a result; the request is kept so its
        // result can be delivered against the same intent.
        grid.getChildAt(2).findViewById(R.id.member_action).performClick();
        ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView people = picker.findViewById(com.belrebex.bgcy.R.id.list_view);
        // Each row view is built from the adapter and passed to performItemClick, mirroring a user
        // tap on picker rows 4 and 6.
        for (int position : new int[]{4, 6}) {
            people.performItemClick(people.getAdapter().getView(position, null, people), position, position);
        }
        picker.findViewById(com.belrebex.bgcy.R.id.confirm).performClick();
        // The picker's own result intent is handed to the select screen as a RESULT_OK answer to
        // the captured request.
        shadowOf(select).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Once people are added, only the group-call button stays enabled.
        assertEquals("0001", enabled(select));
        assertEquals("4人中仅同事可加入群组电话", ((TextView) select.findViewById(R.id.choice_desc_tv)).getText().toString());

        Intent group = press(select, R.id.group_call);
        assertEquals(GroupPhoneCallActivity.class.getName(), group.getComponent().getClassName());
        List<PhoneMemberVo> members = (List<PhoneMemberVo>) group.getSerializableExtra("callMembers");
        // Phones are sorted before comparing, so the check does not depend on the order the
        // members are held in.
        assertEquals("[13800000001, 13800000002, 13800000005]", members.stream().map(PhoneMemberVo::getPhone).sorted().toList().toString());
        assertFalse(members.contains(new PhoneMemberVo("13800000007")));
    }

    @Test
    public void failedLookupsAreHandled() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected instead of being rethrown, so
        // undelivered failures show up in the list.
        RxJavaPlugins.setErrorHandler(crashes::add);
        Server.get().setReachable(false);
        open("13800000002");
        // An empty list means the failed lookup was handled by a subscriber; the raw exception
        // text must not be toasted either.
        assertEquals("[]", crashes.toString());
        assertFalse(ShadowToast.showedToast("java.io.IOException: server unreachable"));
    }
}
