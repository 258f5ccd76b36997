/*
 * Checks that SelectPersonActivity returns the people tapped in its ListView to the caller, both
 * when it is started directly and through ContactSelector. Each test fires a production entry
 * point from a plain caller activity and rebuilds the picker from the captured for-result intent.
 * It then taps rows and reads the result intent through IntentWrapper. The trampoline io scheduler
 * set in setUp lets the contact load finish within one looper idle.
 */
package com.belrebex.qoffice.biz.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.select.ContactSelector;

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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelectPersonActivityTest {

    private Activity caller;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // One fresh caller per test; openPicker takes the intent this caller started for result.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    private SelectPersonActivity openPicker() {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    private static void tap(ListView list, int position) {
        // The real row view from the adapter is passed so the click listener gets a usable view
        // along with the position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void thePeoplePickedComeBackToTheCaller() {
        // Rows 1 and 3 are tapped and confirmed; the result lists both under "userList" in tap
        // order.
        SelectPersonActivity.startForResult(caller, 256, 1, 2, 1001, "", 49, null, new ArrayList<>(), 10001);
        SelectPersonActivity picker = openPicker();
        ListView list = picker.findViewById(R.id.list_view);
        tap(list, 1);
        tap(list, 3);
        picker.findViewById(R.id.confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<UserVo> picked = (List<UserVo>) IntentWrapper.getExtra(shadowOf(picker).getResultIntent(), "userList");
        assertEquals(2, picked.size());
        assertEquals("李强", picked.get(0).getName());
        assertEquals(10004, picked.get(1).getUserId());
    }

    @Test
    public void thePickerKeepsToTheCallersMaximumAndStartsWithItsPeopleChecked() {
        // Member 10002 is passed in as already present and must start checked at row 1.
        UserVo present = new UserVo();
        present.uid = 10002;
        ArrayList<IUserVo> members = new ArrayList<>();
        members.add(present);
        ContactSelector.startSelectForResult(caller, 1, 128, 2, 2, 1001, members, 0, 80);
        SelectPersonActivity picker = openPicker();
        ListView list = picker.findViewById(R.id.list_view);
        assertTrue(list.isItemChecked(1));
        // After rows 0 and 1 are checked, row 2 stays unchecked and the button shows a count of 2,
        // so the caller's limit of two holds.
        tap(list, 0);
        tap(list, 2);
        assertFalse(list.isItemChecked(2));
        assertEquals("确定(2)", ((Button) picker.findViewById(R.id.confirm)).getText().toString());
        picker.findViewById(R.id.confirm).performClick();

        // This entry point returns under "ret_data", ordered by row: 10001 from row 0, then the
        // preset 10002.
        List<IUserVo> picked = (List<IUserVo>) IntentWrapper.getExtra(shadowOf(picker).getResultIntent(), "ret_data");
        assertEquals(2, picked.size());
        assertEquals(10001, picked.get(0).getUserId());
        assertEquals(10002, picked.get(1).getUserId());
    }
}
