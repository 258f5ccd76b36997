/*
 * Checks the step counter's ranking pages against the rank data the Server holds. It reuses
 * PedometerMainActivityTest's helpers, so every screen started here is destroyed and the Server
 * reset after each test. Pages are reached through the pageIndex extra, where "1.0" and "1.1" open
 * page 0 and page 1 of the rank tab, and a user is selected through fromUid.
 */
package com.belrebex.pedometer.rank;

import static com.belrebex.pedometer.PedometerMainActivityTest.DAY;
import static com.belrebex.pedometer.PedometerMainActivityTest.finishAll;
import static com.belrebex.pedometer.PedometerMainActivityTest.launcher;
import static com.belrebex.pedometer.PedometerMainActivityTest.open;
import static com.belrebex.pedometer.PedometerMainActivityTest.openMain;
import static com.belrebex.pedometer.PedometerMainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.belrebex.bgcy.R;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class RankFragmentTest {

    @Before
    public void setUp() {
        // Runs Schedulers.io() work inline, so rank loads have returned when the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        finishAll();
    }

    /** The list of page 0 (department) or 1 (company) of the rank page shown in activity. */
    private static ListView list(Activity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Selecting the page and idling lets the pager create that page's fragment and view before
        // its list is looked up.
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView().findViewById(R.id.list_view);
    }

    private static String rows(ListView list) {
        // Joins rank, name and steps with no separator within a row and a space between rows, e.g.
        // "1<name>9000 2<name>6700".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PedometerItem item = (PedometerItem) list.getAdapter().getItem(i);
            rows.append(item.rank).append(item.name).append(item.steps).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void rankTabSyncsTodayAndRanksTheDepartmentAndTheCompany() {
        // Today's 9000 steps are saved first; they show up in both lists below, so the rank tab
        // syncs today's count before ranking.
        PedometerManager.getInstance().saveSteps(9000);
        PedometerMainActivity activity = openMain("", "");
        activity.findViewById(R.id.tab_rank).performClick();
        ShadowLooper.idleMainLooper();
        // Page 1 is the whole company: six people ranked by steps, from 12500 down to 600.
        assertEquals("1陈静12500 2王芳9000 3李强8200 4Anna6700 5张伟3100 6刘洋600", rows(list(activity, 1)));
        ListView department = list(activity, 0);
        // Page 0 is a department of two people.
        assertEquals("1王芳9000 2Anna6700", rows(department));

        View switchLayout = activity.findViewById(R.id.switch_layout);
        // The switch row is shown, and clicking it opens a dialog listing departments.
        assertEquals(View.VISIBLE, switchLayout.getVisibility());
        switchLayout.performClick();
        ListView departments = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Picks the department at position 1 with id 2; the department page reloads in place to
        // its three people.
        departments.performItemClick(null, 1, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("1陈静12500 2王芳9000 3李强8200", rows(department));
        finishAll();
        activity = openMain("1.0", "");
        // The chosen department is kept: a fresh rank screen shows it on page 0.
        assertEquals("1陈静12500 2王芳9000 3李强8200", rows(list(activity, 0)));

        list(activity, 0).performItemClick(null, 0, 0);
        // A row tap starts person detail. The intent is resolved through the package manager, so
        // it may name the screen indirectly, and it carries the row's name and uid.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
        assertEquals("陈静", detail.getStringExtra("name"));
        assertEquals("10004", detail.getStringExtra("uid"));
    }

    /**
     * Depth-first search for the first ListView under view; returns null when the tree has none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void pageOneOneWithAUidSelectsThatUserOnTheCompanyList() {
        // "1.1" with fromUid opens page 1 and selects that user's row there.
        PedometerMainActivity activity = openMain("1.1", "10003");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        ListView company = list(activity, 1);
        assertEquals("张伟", ((PedometerItem) company.getAdapter().getItem(company.getSelectedItemPosition())).name);

        Activity launcher = launcher();
        PedometerMainActivity.start(launcher, "1.1", "10004");
        // Delivers a second start as onNewIntent to the running screen, which moves the selection
        // to the new uid without rebuilding the activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals("陈静", ((PedometerItem) company.getAdapter().getItem(company.getSelectedItemPosition())).name);
    }

    @Test
    public void theRankPageStillSelectsAUserAfterItsViewIsRecreated() {
        PedometerMainActivity activity = openMain("1.0", "");
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment rank = manager.findFragmentByTag("rank");
        // Detaching and attaching the rank fragment recreates its view; the later onNewIntent must
        // select on the new view's list.
        manager.beginTransaction().detach(rank).commitNow();
        manager.beginTransaction().attach(rank).commitNow();
        ShadowLooper.idleMainLooper();

        Activity launcher = launcher();
        PedometerMainActivity.start(launcher, "1.1", "10003");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        ListView company = list(activity, 1);
        assertEquals("张伟", ((PedometerItem) company.getAdapter().getItem(company.getSelectedItemPosition())).name);
    }

    private static Activity openSingleRank(long rankDate) {
        // Built directly with the extras the screen takes: the day to show, the page, and an empty
        // fromUid.
        ActivityController<SingleRankActivity> controller = Robolectric.buildActivity(SingleRankActivity.class,
                new Intent().putExtra("rankDate", rankDate).putExtra("pageIndex", "1.1").putExtra("fromUid", "")).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void singleRankShowsADayWithinThirtyDaysAndSendsOlderOnesToToday() {
        Activity activity = openSingleRank(System.currentTimeMillis() - DAY);
        assertEquals(activity.getString(R.string.step_rank), text(activity, R.id.title));
        // A day within thirty days shows that day's ranks under the step-rank title, with the
        // month button hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.month).getVisibility());
        // The user's row ends the list at 0 steps, so a day without steps is still ranked.
        assertEquals("1张伟10200 2李强9100 3Anna8300 4陈静6100 5刘洋4000 6王芳0", rows(list(activity, 1)));
        finishAll();

        activity = openSingleRank(System.currentTimeMillis() - 31 * DAY);
        // A day 31 days back shows the empty view, and its button opens the main screen at "1.0".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        activity.findViewById(R.id.empty_main_button).performClick();
        assertEquals("1.0", ((PedometerMainActivity) open(activity)).getIntent().getStringExtra("pageIndex"));
    }

    @Test
    public void monthButtonOpensTheMonthRanks() {
        PedometerMainActivity main = openMain("1.0", "");
        main.findViewById(R.id.month).performClick();
        Activity activity = open(main);
        // The month screen reuses the pager layout under the month-rank title.
        assertEquals(activity.getString(R.string.month_rank), text(activity, R.id.title));
        ListView company = list(activity, 1);
        assertEquals(6, company.getAdapter().getCount());
        PedometerItem first = (PedometerItem) company.getAdapter().getItem(0);
        // The first row's month total is at least 12500, today's top count, and not below the last
        // row's.
        assertTrue(first.steps >= 12500 && first.steps >= ((PedometerItem) company.getAdapter().getItem(5)).steps);
    }

    @Test
    public void praiseMeListsWhoPraisedMeAndLoadsTheNextPage() throws Exception {
        Activity launcher = launcher();
        PraiseMeActivity.start(launcher, System.currentTimeMillis());
        RecyclerView list = open(launcher).findViewById(R.id.list_view);
        // Two praises come from the Server's data before any are added.
        assertEquals(2, list.getAdapter().getItemCount());
        finishAll();

        for (int i = 0; i < 250; i++) {
            // Adds 250 more praises to uid 10001, making 252.
            Server.get().call("pedometer/praise", "{\"uid\":" + (20000 + i) + ",\"name\":\"访客" + i + "\",\"to\":10001}");
        }
        launcher = launcher();
        PraiseMeActivity.start(launcher, System.currentTimeMillis());
        list = open(launcher).findViewById(R.id.list_view);
        // The first load stops at 200 of the 252; scrolling to the last loaded row fetches the
        // remaining 52.
        assertEquals(200, list.getAdapter().getItemCount());
        list.scrollToPosition(199);
        ShadowLooper.idleMainLooper();
        assertEquals(252, list.getAdapter().getItemCount());
    }
}
