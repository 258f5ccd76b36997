/*
 * Drives the group-rename screen under Robolectric against the in-process Server. It checks that
 * the group's creator gets an editable name that is validated, trimmed and stored, and that other
 * members get a read-only view. Each test opens the screen the way the app does: `start()` fires
 * an intent from a throwaway caller, and the activity is built from that intent. `backendName`
 * reads the stored name back through the Server's "im/group" call. `tearDown` drains the main
 * looper before `Server.reset()`, so main-thread work a test posted runs against that test's data
 * and not the next one's.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.belrebex.bgcy.R;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class GroupModifyNameActivityTest {

    @Before
    public void setUp() {
        // Trampoline runs every io-scheduled request synchronously on the test thread, so a
        // click's server effect is complete before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    private static GroupModifyNameActivity open(long cid, String name) {
        // The caller only acts as a launcher; `start()` records the intent on it instead of
        // opening anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupModifyNameActivity.start(caller, cid, name);
        // Building from the intent `start()` actually fired means the activity reads exactly the
        // extras that `start()` puts in.
        return Robolectric.buildActivity(GroupModifyNameActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static String backendName(long cid) throws Exception {
        // The cid is spliced into the JSON body by string concatenation. The "name" field is
        // dereferenced directly, so a response without it throws instead of returning null.
        return JsonParser.parseString(Server.get().call("im/group", "{\"cid\":" + cid + "}")).getAsJsonObject().get("name").getAsString();
    }

    @Test
    public void theCreatorRenamesTheGroupOnTheBackend() throws Exception {
        GroupModifyNameActivity screen = open(3002, "新品项目组");
        EditText name = screen.findViewById(R.id.group_name_text);
        assertTrue(name.isEnabled());
        // Clearing the field and then saving must be refused with the empty-name toast, and the
        // screen must stay open.
        screen.findViewById(R.id.group_name_clear).performClick();
        screen.findViewById(R.id.group_name_save).performClick();
        assertEquals("群名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Leading and trailing spaces are typed on purpose: the stored value shows the input is
        // trimmed before it is sent.
        name.setText(" 新品攻坚组 ");
        screen.findViewById(R.id.group_name_save).performClick();
        // The save's finish and callbacks are posted to the main looper, so they only take effect
        // after idling.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals("新品攻坚组", backendName(3002));
    }

    @Test
    public void aMemberWhoIsNotTheCreatorOrAnyoneInADepartmentGroupOnlySeesTheName() throws Exception {
        // The same read-only assertions run for both cases named in the test, one group each.
        for (long cid : new long[] {3003, 3001}) {
            GroupModifyNameActivity screen = open(cid, backendName(cid));
            EditText name = screen.findViewById(R.id.group_name_text);
            // The field is prefilled from the name passed to `start()`, which here is the
            // backend's own value.
            assertEquals(backendName(cid), name.getText().toString());
            assertFalse(name.isEnabled());
            assertEquals(View.GONE, screen.findViewById(R.id.group_name_save).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.group_name_clear).getVisibility());
        }
    }
}
