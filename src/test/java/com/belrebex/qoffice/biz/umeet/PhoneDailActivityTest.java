/*
 * Drives the dial pad: pasting, typing and deleting digits, the matching contact list, and the
 * dial button. The io scheduler runs inline, and the computation scheduler is replaced by a
 * TestScheduler, so the repeating delete fires only when the test advances the clock. Keys are
 * pressed by grid position. As the test uses them, 9 pastes, 11 deletes, 10 types 0 and 4 types 5.
 */
package com.belrebex.qoffice.biz.umeet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.businesscall.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class PhoneDailActivityTest {

    /**
     * Nothing scheduled on the computation scheduler runs until advanceTimeBy moves this clock.
     */
    private final TestScheduler clock = new TestScheduler();
    private PhoneDailActivity dialer;
    private AdapterView<?> keys;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Built after the hooks are installed, so the activity uses these schedulers.
        dialer = Robolectric.buildActivity(PhoneDailActivity.class).setup().get();
        keys = dialer.findViewById(R.id.gv_dial);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        RxJavaPlugins.reset();
        Server.reset();
    }

    private void press(int... positions) {
        for (int position : positions) {
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
            ShadowLooper.idleMainLooper();
        }
    }

    private String number() {
        return ((TextView) dialer.findViewById(R.id.edt_phone_number)).getText().toString();
    }

    private ListView results() {
        return dialer.findViewById(R.id.lv_record);
    }

    @Test
    public void keysPasteAndDeleteEditTheNumberThePeopleMatchingItAreListedAndCallDialsIt() {
        ClipboardManager clipboard = (ClipboardManager) dialer.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text surrounds a dashed number. The paste key keeps only its 11 digits.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "call me at 138-0000-0003, thanks"));
        press(9);
        assertEquals("13800000003", number());
        assertEquals(1, results().getAdapter().getCount());
        View row = results().getAdapter().getView(0, null, results());
        assertEquals("张伟", ((TextView) row.findViewById(R.id.nameTv)).getText().toString());
        Spanned phone = (Spanned) ((TextView) row.findViewById(R.id.phoneTv)).getText();
        ForegroundColorSpan match = phone.getSpans(0, phone.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, phone.getSpanStart(match));
        // The highlight span runs from 0 to 11, so the whole typed number matched this person's
        // number.
        assertEquals(11, phone.getSpanEnd(match));

        // Deleting one digit widens the prefix, and seven people match.
        press(11);
        assertEquals("1380000000", number());
        assertEquals(7, results().getAdapter().getCount());

        // held down, delete takes a digit each 100 ms until the key is let go
        keys.getOnItemLongClickListener().onItemLongClick(keys, null, 11, 11);
        clock.advanceTimeBy(250, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        press(11);
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("1380000", number());

        // Appending 0, 0, 0 and 5 to the seven remaining digits gives an 11-digit number that
        // matches exactly one person.
        press(10, 10, 10, 4);
        assertEquals("13800000005", number());
        assertEquals("刘洋", ((TextView) results().getAdapter().getView(0, null, results()).findViewById(R.id.nameTv)).getText().toString());
        dialer.findViewById(R.id.dial_call).performClick();
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());
    }
}
