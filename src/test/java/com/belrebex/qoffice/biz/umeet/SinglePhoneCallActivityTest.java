/*
 * Robolectric tests of the single-call screen's progress through its states. The screen is started
 * from a plain caller, and its status text is read as simulated time passes on the main looper.
 * wait() advances the looper clock so the screen's delayed steps run in order. lastRecord() then
 * fetches the newest call record from the Server to check what was stored.
 */
package com.belrebex.qoffice.biz.umeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.belrebex.businesscall.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class SinglePhoneCallActivityTest {

    /**
     * Set by open() and read by state(); each test opens its own screen.
     */
    private SinglePhoneCallActivity call;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    private String state() {
        return ((TextView) call.findViewById(R.id.state_tv)).getText().toString();
    }

    /**
     * Moves the paused main looper's clock forward, running every task posted with a delay that
     * falls due within that time.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void open(String userId, String name, String phone) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SinglePhoneCallActivity.start(caller, userId, name, phone);
        call = Robolectric.buildActivity(SinglePhoneCallActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static JsonObject lastRecord() throws Exception {
        // Index 0 is read as the call just made, so this relies on the record list putting the
        // newest record first.
        return JsonParser.parseString(Server.get().call("record/list", "{}")).getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void theCallRingsMeThenTheOtherConnectsEndsOnHangUpAndIsRecorded() throws Exception {
        open("10003", "张伟", "13800000003");
        assertEquals("张伟", ((TextView) call.findViewById(R.id.nameTv)).getText().toString());
        // The first status appears only once the looper runs the tasks posted during setup.
        ShadowLooper.idleMainLooper();
        assertEquals("正在呼叫你的手机，请接听", state());
        wait(3);
        assertEquals("正在呼叫对方", state());
        wait(3);
        assertEquals("通话中", state());

        call.findViewById(R.id.hang_up).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("通话已结束", state());
        // One more second lets the screen finish after it has shown the ended state.
        wait(1);
        assertTrue(call.isFinishing());
        assertEquals(3, lastRecord().get("type").getAsInt());
        // Index 1 of the members array is expected to hold the person called.
        assertEquals("张伟", lastRecord().getAsJsonArray("members").get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aCallTheOtherDoesNotAnswerEndsAsAHangUpDoes() throws Exception {
        open("10007", "赵磊", "13800000007");
        wait(3);
        assertEquals("正在呼叫对方", state());
        // Ten more seconds with no answer must end the call the same way a hang-up does, and the
        // call must still be recorded.
        wait(10);
        assertEquals("通话已结束", state());
        wait(1);
        assertTrue(call.isFinishing());
        assertEquals("赵磊", lastRecord().getAsJsonArray("members").get(1).getAsJsonObject().get("name").getAsString());
    }
}
