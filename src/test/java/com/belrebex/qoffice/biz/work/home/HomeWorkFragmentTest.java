/*
 * Robolectric tests of the work home screen inside MainActivity. They cover the cards in
 * R.id.rv_work filled from Server data, pull-to-refresh, single-card refresh, news paging and the
 * side panels. The tall "h2000dp" screen lets all four cards be laid out and hold view holders.
 * Each test opens the activity and idles the main looper so the loads finish, then reads views by
 * id. Server.reset() after each test restores the backend data.
 */
package com.belrebex.qoffice.biz.work.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.bgcy.R;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeWorkFragmentTest {

    /**
     * Both fields are set by open() and used by the helpers below.
     */
    private MainActivity activity;
    private RecyclerView cards;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        cards = activity.findViewById(R.id.rv_work);
    }

    private View card(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // card(n) works only for cards currently placed.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * For ids that are themselves TextViews, such as the side panel texts.
     */
    private static String text(View root) {
        return ((TextView) root).getText().toString();
    }

    /**
     * SwipeRefreshLayout calls its listener only from a touch gesture, so the test reads the
     * private mListener field by reflection and calls onRefresh itself.
     */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.srl_work);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull would, so tests can check that the screen
        // turns it off when the load ends.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnTheOrgsCardsWithTheirTiles() {
        open();
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals("常用应用", text(card(0), R.id.tv_card_name));
        assertEquals("审批", text(card(0), R.id.tv_name1));
        assertEquals("考勤", text(card(0), R.id.tv_name2));
        assertEquals("我的待办", text(card(1), R.id.tv_card_name));
        assertEquals("公文", text(card(1), R.id.tv_name1));
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.ll_shortcut_container1).getVisibility());
        // INVISIBLE rather than GONE, so the second container still takes its layout space.
        assertEquals(View.INVISIBLE, card(1).findViewById(R.id.ll_shortcut_container2).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsAndAFailedLoadShowsTheError() throws Exception {
        Server.get().setReachable(false);
        open();
        // With the server unreachable, the list holds a single item and fl_root's first child
        // shows the failure text.
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("加载失败，下拉刷新重试", text(((ViewGroup) activity.findViewById(R.id.fl_root)).getChildAt(0)));

        pullToRefresh();
        SwipeRefreshLayout layout = activity.findViewById(R.id.srl_work);
        assertFalse(layout.isRefreshing());
        // A failed refresh must stop the spinner and show the network-failure toast.
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        Server.get().setReachable(true);
        pullToRefresh();
        assertFalse(layout.isRefreshing());
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals("常用应用", text(card(0), R.id.tv_card_name));
    }

    @Test
    public void tappingADataCardRefreshesOnlyThatCardsNumber() {
        open();
        assertEquals("2", text(card(1), R.id.tv_number));
        assertEquals("共2件待办", text(card(1), R.id.tv_desc));
        assertEquals("1", text(card(2), R.id.tv_number));
        // Two tasks are added after the first load, so only a fresh fetch can show them.
        Server.get().addTask(10001, "todo", "审阅方案");
        Server.get().addTask(10001, "approval", "采购申请");

        // Tapping the data container refreshes only this card, so card 2 still shows 1 although an
        // approval was added.
        card(1).findViewById(R.id.ll_data_container).performClick();
        ShadowLooper.idleMainLooper();
        // measure(0, 0) uses UNSPECIFIED specs; with the layout pass, the refreshed holders are
        // rebound and placed again before being read.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 4000);
        assertEquals("3", text(card(1), R.id.tv_number));
        assertEquals("1", text(card(2), R.id.tv_number));
    }

    @Test
    public void theNewsCardPagesThroughTheNewsAndOpensOne() {
        open();
        View news = card(3);
        assertEquals("公司发布年度工作计划", text(news, R.id.tv_title));
        assertEquals("1", text(news, R.id.tv_current));
        assertEquals("/3", text(news, R.id.tv_total));

        // Advancing the clock five seconds is enough for the news pager's automatic step to move
        // exactly one page.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("新办公楼正式启用", text(news, R.id.tv_title));
        assertEquals("2", text(news, R.id.tv_current));

        ViewPager pager = news.findViewById(R.id.view_pager);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager places pages side by side and its child order need not match item order,
            // so the current page is the child whose left edge is currentItem times the width.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://api.news-portal.example/news629/1/index.html?newsid=n102", intent.getStringExtra("url"));
    }

    @Test
    public void aNewsCardReboundWithFewerNewsPagesThroughThoseOnly() throws Exception {
        open();
        // The cached news JSON in shared preferences is edited to drop the third item, so the
        // refresh rebinds the card with two items.
        JsonObject news = JsonParser.parseString(SharePrefsManager.getInstance().getString("yidong_news")).getAsJsonObject();
        news.getAsJsonObject("node").getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("node").remove(2);
        SharePrefsManager.getInstance().put("yidong_news", news.toString());
        pullToRefresh();
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 4000);
        View card = card(3);
        assertEquals("/2", text(card, R.id.tv_total));

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("新办公楼正式启用", text(card, R.id.tv_title));
        // After the second page, the automatic step wraps back to the first page rather than to
        // the removed third one.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("公司发布年度工作计划", text(card, R.id.tv_title));
        assertEquals("1", text(card, R.id.tv_current));
    }

    @Test
    public void theOtherLoadsShowWhatTheBackendHolds() throws Exception {
        open();
        assertEquals("未读消息：2", text(activity.findViewById(R.id.tv_unread)));
        assertEquals("待办：2", text(activity.findViewById(R.id.tv_todo)));
        assertEquals("为你推荐：会议室预订、电话会议", text(activity.findViewById(R.id.tv_recommend)));
        assertEquals("公告：元旦放假通知\n年终总结会\n消防演练安排", text(activity.findViewById(R.id.tv_notices)));
        assertEquals("用车：司机已接单，前往市政府东门", text(activity.findViewById(R.id.tv_car_order)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admin_layout).getVisibility());

        activity.findViewById(R.id.btn_save_admin).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("管理员信息已保存", ShadowToast.getTextOfLatestToast());

        // A long press on card 2 moves it to the top; the refresh afterwards checks that the new
        // order was saved.
        card(2).performLongClick();
        ShadowLooper.idleMainLooper();
        // The save-progress view is GONE once the reorder has been stored.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_save_progress).getVisibility());
        assertEquals("我的审批", text(card(0), R.id.tv_card_name));
        pullToRefresh();
        assertEquals("我的审批", text(card(0), R.id.tv_card_name));
        assertEquals("常用应用", text(card(1), R.id.tv_card_name));
    }
}
