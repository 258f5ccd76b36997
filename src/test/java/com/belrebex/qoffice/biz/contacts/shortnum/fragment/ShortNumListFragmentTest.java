/*
 * Exercises the short-number contacts tab of MainActivity: the letter-grouped list of colleagues,
 * the empty state for a user with no short number, dialing, the frequent-contacts header and
 * opening a person's details. openContactsTab builds MainActivity, clicks the contacts tab and
 * idles so the list loads. row reads adapter data, while rowView reads the attached child view
 * that clicks need. Both skip the ListView header, and rowView also subtracts the first visible
 * position. Server is reset after each test so the signed-in user and call history start fresh.
 */
package com.belrebex.qoffice.biz.contacts.shortnum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class ShortNumListFragmentTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    private void openContactsTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_contacts).performClick();
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.list_view);
    }

    /** The contact rows, without the list's header and footer. */
    private UserVo row(int i) {
        // Adding the header count maps contact index 0 to the first adapter item after the
        // headers.
        return (UserVo) list.getAdapter().getItem(i + list.getHeaderViewsCount());
    }

    /** The row on screen: clicks are debounced through the views' message queue. */
    private View rowView(int i) {
        // Subtracting the first visible position turns an adapter position into a child index; it
        // only works while the row is on screen.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void listsTheColleaguesOnMyNetworkByLetter() {
        openContactsTab();
        String[] names = {"Anna", "陈静", "李强", "刘洋", "张伟"};
        // null marks a row whose section bar is hidden because its letter repeats the previous
        // row's L.
        String[] letters = {"A", "C", "L", null, "Z"};
        for (int i = 0; i < names.length; i++) {
            View view = rowView(i);
            assertEquals(names[i], ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
            TextView section = view.findViewById(R.id.contacts_list_item_section_tv);
            assertEquals(letters[i] == null ? View.GONE : View.VISIBLE, view.findViewById(R.id.section_layout).getVisibility());
            if (letters[i] != null) {
                assertEquals(letters[i], section.getText().toString());
            }
        }
        assertEquals("6604", row(1).getVirtualCellPhone());
        assertEquals("5位同网同事", ((TextView) activity.findViewById(R.id.member_size_tv)).getText().toString());
    }

    @Test
    public void withoutAShortNumberOfMyOwnThePageSaysSo() {
        // User 10007 has no short number, so apart from header and footer the adapter is empty and
        // the empty view shows no_short_num.
        Server.get().signIn(10007);
        LoginUserInfo.signIn();
        openContactsTab();
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_record_emptyview).getVisibility());
        assertTrue(((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.no_record_emptyview)).getChildAt(0))
                .getText().toString().equals(activity.getString(R.string.no_short_num)));
    }

    @Test
    public void callingAPersonDialsTheShortNumberAndPutsThemFirstInTheFrequentHeader() {
        openContactsTab();
        // Idling between the two clicks lets the debounce clear; otherwise the second click could
        // be dropped. Dial intents come out in start order: row 2 first, then row 0.
        rowView(2).findViewById(R.id.short_call_layout).performClick();
        ShadowLooper.idleMainLooper();
        rowView(0).findViewById(R.id.short_call_layout).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only fills in the dialer with the number and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6606", dial.getData().toString());
        assertEquals("tel:6602", shadowOf(activity).getNextStartedActivity().getData().toString());

        View header = activity.findViewById(R.id.header_layout);
        assertEquals(View.VISIBLE, header.getVisibility());
        RecyclerView frequent = activity.findViewById(R.id.user_recycler_view);
        assertEquals(2, frequent.getAdapter().getItemCount());
        // The header RecyclerView is laid out by hand at a fixed 1000x200 so its children exist to
        // read. The most recently called person comes first.
        frequent.measure(0, 0);
        frequent.layout(0, 0, 1000, 200);
        assertEquals("Anna", ((TextView) frequent.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("李强", ((TextView) frequent.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void tappingARowOpensThatPersonsDetails() {
        openContactsTab();
        // The detail screen is built from the captured intent, so the name, mobile and short
        // number shown come from what the row passed.
        rowView(3).findViewById(R.id.content_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), intent.getComponent().getClassName());
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("刘洋", ((TextView) detail.findViewById(R.id.person_name)).getText().toString());
        assertEquals("手机：13800000005", ((TextView) detail.findViewById(R.id.person_mobile)).getText().toString());
        assertEquals("短号：6605", ((TextView) detail.findViewById(R.id.person_short_num)).getText().toString());
    }
}
