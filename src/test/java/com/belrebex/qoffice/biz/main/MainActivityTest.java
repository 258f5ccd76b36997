/*
 * Checks the main screen's two-tab host: it opens on the work tab, and switching tabs hides
 * fragments instead of replacing them. The tests read `workTab`, `contactsTab` and `tabHost`
 * straight off the activity, so those fields must stay visible to this package. Fragments are
 * found by the `TAB_WORK` and `TAB_CONTACTS` tags, which double as tab-host tags.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.belrebex.bgcy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Drains fragment transactions and other posted work so none of it runs after the test has
        // ended.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnTheWorkTabWithItsTabBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("工作", ((TextView) activity.findViewById(R.id.tab_work)).getText().toString());
        assertEquals("通讯录", ((TextView) activity.findViewById(R.id.tab_contacts)).getText().toString());
        // The default tab must be both selected in the tab bar and current in the host; one
        // without the other would leave the two out of step.
        assertTrue(activity.workTab.isSelected());
        assertFalse(activity.contactsTab.isSelected());
        assertEquals(MainActivity.TAB_WORK, activity.tabHost.getCurrentTabTag());
        Fragment work = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_WORK);
        // The work fragment must already be attached and showing, not merely created.
        assertTrue(work.isAdded() && !work.isHidden());
    }

    @Test
    public void tappingATabShowsItsPageAndKeepsTheOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment work = fragments.findFragmentByTag(MainActivity.TAB_WORK);
        activity.contactsTab.performClick();
        assertTrue(activity.contactsTab.isSelected());
        // Switching hides the work fragment instead of removing it, which is what keeps its state.
        assertTrue(work.isHidden());
        assertFalse(fragments.findFragmentByTag(MainActivity.TAB_CONTACTS).isHidden());
        // Idling commits the pending transaction before the next switch, so the two switches don't
        // overlap.
        ShadowLooper.idleMainLooper();
        activity.workTab.performClick();
        // `assertSame` proves that returning to a tab reuses the existing fragment instead of
        // recreating it.
        assertSame(work, fragments.findFragmentByTag(MainActivity.TAB_WORK));
        assertFalse(work.isHidden());
    }
}
