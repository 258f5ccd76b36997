/*
 * Tests GroupMemberNickActivity for one group id: members sorted by nickname under letter
 * sections, jumping by the letter bar, search by name or pinyin with a highlighted no-result
 * message, and changing a nickname through a dialog that Server keeps. The small 320dp-square
 * screen means only a few rows are attached at once, so shownNames, which reads attached children,
 * shows what is on screen and scrolling matters. open fires the production start from a plain
 * caller and rebuilds the screen from that intent. tearDown resets Server, including its
 * reachability.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.bgcy.R;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp")
public class GroupMemberNickActivityTest {

    private GroupMemberNickActivity screen;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    private void open(long cid) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupMemberNickActivity.start(caller, cid);
        screen = Robolectric.buildActivity(GroupMemberNickActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads only the attached children, not the whole adapter, so rows scrolled off screen are
     * missing.
     */
    private static List<String> shownNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    /** Clicks are debounced until the main looper runs. */
    private void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheMembersByNicknameAndJumpsToALetter() {
        open(3002);
        ListView list = screen.findViewById(R.id.listView);
        // Row 2 hides its section bar because its letter repeats row 1's L.
        assertEquals(Arrays.asList("Anna", "老张", "李强", "刘洋"), shownNames(list));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.section_layout).getVisibility());
        assertEquals("L", ((TextView) list.getChildAt(1).findViewById(R.id.contacts_list_item_section_tv)).getText().toString());

        View letter = screen.findViewById(R.id.letter);
        // The letter bar is split into 27 equal cells; y = 1.5 cell heights touches the middle of
        // the second cell, which must scroll position 1 to the top.
        float row = letter.getHeight() / 27f;
        letter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, row * 1.5f, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals("老张", shownNames(list).get(0));
        // Group 3004 has a different membership, so the list is rebuilt rather than reused.
        open(3004);
        assertEquals(Arrays.asList("陈静", "李强", "王芳"), shownNames(screen.findViewById(R.id.listView)));
    }

    @Test
    public void searchesByNameOrPinyinAndSaysWhenNothingMatches() {
        open(3002);
        click(R.id.search);
        EditText key = screen.findViewById(R.id.et_search);
        ListView results = screen.findViewById(R.id.search_listView);
        // Upper-case "LI" matches two members by pinyin, while a Chinese character matches by
        // name.
        key.setText("LI");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("李强", "刘洋"), shownNames(results));
        key.setText("老");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("老张"), shownNames(results));

        // No idle before the checks, so the switch to the no-result view happens as the text
        // changes. The coloured span covers exactly the typed key.
        key.setText("xyz");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_view).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        Spanned hint = (Spanned) ((TextView) screen.findViewById(R.id.tv_no_result)).getText();
        assertEquals("未找到“xyz”相关成员", hint.toString());
        ForegroundColorSpan colour = hint.getSpans(0, hint.length(), ForegroundColorSpan.class)[0];
        assertEquals("xyz", hint.subSequence(hint.getSpanStart(colour), hint.getSpanEnd(colour)).toString());

        // Back hides the search bar, restores the member list, hides the no-result view and clears
        // the key.
        click(R.id.back);
        assertEquals(View.GONE, screen.findViewById(R.id.et_search_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.list_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_result_view).getVisibility());
        assertEquals("", key.getText().toString());

        // Back while the results still scroll, then search again.
        click(R.id.search);
        key.setText("A");
        ShadowLooper.idleMainLooper();
        // Leaving search during a fling and then reopening it must show no leftover result rows.
        results.fling(3000);
        click(R.id.back);
        click(R.id.search);
        assertEquals(0, results.getChildCount());
    }

    private void enterNick(ListView list, int row, String nick) {
        list.getChildAt(row).findViewById(R.id.tv_title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(nick);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewNicknameIsKeptOnTheBackendAndShown() throws Exception {
        open(3002);
        ListView list = screen.findViewById(R.id.listView);
        // While Server is unreachable the save fails with net_error and the name stays unchanged.
        Server.get().setReachable(false);
        enterNick(list, 2, "小李");
        assertEquals(screen.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertEquals("李强", shownNames(list).get(2));

        Server.get().setReachable(true);
        // Spaces around the nickname are trimmed before it is stored. The list re-sorts, so the
        // renamed member leaves the visible rows.
        enterNick(list, 2, " 小李 ");
        assertEquals(Arrays.asList("Anna", "老张", "刘洋", "王芳"), shownNames(list));
        String members = Server.get().call("im/members", "{\"cid\":3002}");
        assertEquals("小李", JsonParser.parseString(members).getAsJsonObject().getAsJsonObject("nicks").get("10002").getAsString());

        // Reopening reloads from Server, and selecting position 4 scrolls the renamed member into
        // view.
        open(3002);
        list = screen.findViewById(R.id.listView);
        list.setSelection(4);
        ShadowLooper.idleMainLooper();
        assertTrue(shownNames(list).contains("小李"));
    }
}
