/*
 * Drives WorkCircleActivity end to end under Robolectric against Server's seeded data: the feed
 * list, paging and pull-to-refresh, publishing, praise, comments, deletion, one user's page and
 * the permission check. setUp sends io work to a trampoline scheduler so Rx calls finish on the
 * test thread. Each UI action is followed by idling the main looper so posted callbacks run before
 * the assertions. The helpers open the screen from the intent a production start method fires,
 * force a RecyclerView layout to reach a row, and read a feed back from Server to prove a change
 * reached the backend. tearDown drains the looper and resets Server so every test starts from the
 * same data.
 */
package com.belrebex.qoffice.biz.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.Server;

@RunWith(RobolectricTestRunner.class)
public class WorkCircleActivityTest {

    /**
     * Reassigned by every open call, so a test that opens twice only asserts on the second screen.
     */
    private WorkCircleActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Without the trampoline, work subscribed on io would finish on another thread, after the
        // assertions had already run.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Drains pending callbacks first so none of them reach Server after reset has restored its
        // seed data.
        ShadowLooper.idleMainLooper();
        Server.reset();
    }

    /**
     * Starts the screen from the intent that start/startForUser sends.
     */
    private void open(Consumer<Activity> start) {
        // The host only receives the start call; the intent it captures carries exactly the extras
        // the production entry point puts in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(WorkCircleActivity.class, intent).setup().get();
        // Lets the first page load, which was posted during setup, bind into the list.
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.rv_list);
    }

    private View row(int position) {
        // Scrolling alone does not bind a holder; the explicit measure and layout at the list's
        // current size does. findViewHolderForAdapterPosition returns null for an unbound
        // position, and the .itemView call would then throw NullPointerException.
        ShadowLooper.idleMainLooper();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextView comment(View row, int index) {
        return (TextView) ((ViewGroup) row.findViewById(R.id.ll_comments)).getChildAt(index);
    }

    private static JsonObject serverFeed(long feedId) throws Exception {
        // Asks for the page below lastFeedId = feedId + 1, e.g. {"lastFeedId":8} for feed 7, so
        // the wanted feed is first in the page if it still exists. Returns null when it is absent,
        // which the delete test relies on.
        JsonArray feeds = JsonParser.parseString(Server.get().call("circle/feeds", "{\"lastFeedId\":" + (feedId + 1) + "}"))
                .getAsJsonObject().getAsJsonArray("feedVOS");
        for (JsonElement feed : feeds) {
            if (feed.getAsJsonObject().get("feedId").getAsLong() == feedId) {
                return feed.getAsJsonObject();
            }
        }
        return null;
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.comment_send).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        // Casts to the support AlertDialog; a platform dialog here would throw ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pick(int index) {
        // Clicks the list item of the latest dialog, passing no view, with both position and id
        // set to index.
        dialog().getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.srl_circle);
        // The listener is reached by reflection so the refresh path runs without simulating a
        // swipe gesture. A renamed field in the support library would throw NoSuchFieldException
        // here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set before onRefresh so the later isRefreshing check proves the screen itself cleared
        // the spinner.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheFeedsNewestFirstLoadsTheNextPageOnceAndRefreshes() throws Exception {
        open(WorkCircleActivity::start);
        // Row 0 is the new-message header, so feeds start at row 1 in every test.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("你有3条新消息", text(row(0), R.id.tv_new_msg));
        assertEquals("Anna", text(row(1), R.id.tv_name));
        assertEquals("Welcome to the new colleagues!", text(row(1), R.id.tv_content));
        assertEquals("刘洋", text(row(2), R.id.tv_name));

        // Ten feeds are published as user 10002, the last one newest, and then user 10001 is
        // signed back in so later calls act as the screen's own user.
        Server.get().signIn(10002);
        for (int i = 1; i <= 10; i++) {
            Server.get().call("circle/publish", "{\"content\":\"" + (i < 10 ? "第" + i + "条" : "下午茶到了") + "\"}");
        }
        Server.get().signIn(10001);
        pullToRefresh();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.srl_circle)).isRefreshing());
        assertEquals("下午茶到了", text(row(1), R.id.tv_content));
        assertEquals("李强", text(row(1), R.id.tv_name));

        // Reaching the last row starts the next page; the following row(0) forces the layout that
        // binds the new items. 12 rows = header + the ten fresh feeds (oldest at row 10) + a
        // loading footer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        row(0);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("第1条", text(row(10), R.id.tv_content));
        assertEquals("正在加载…", ((TextView) row(11)).getText().toString());
        // Keeps scrolling to the bottom until the count stops changing. Ending at exactly 19 rows
        // with the no-more footer shows that scrolls past the end add neither pages nor
        // duplicates.
        for (int count = 0; count != list.getAdapter().getItemCount(); ) {
            count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals("研发部本周完成了新版本的联调。", text(row(17), R.id.tv_content));
        assertEquals("没有更多了", ((TextView) row(18)).getText().toString());
    }

    @Test
    public void aPublishedFeedAppearsAtTheTopOnReturn() {
        open(WorkCircleActivity::start);
        activity.findViewById(R.id.add_circle).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The add button must start the publish screen for result with request code 1001.
        assertEquals(1001, started.requestCode);
        Intent intent = started.intent;

        // Built from the captured intent so the publish screen gets what the circle screen sent;
        // publishing must finish it with RESULT_OK.
        PublishWCActivity publish = Robolectric.buildActivity(PublishWCActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("周五下午团建，请大家准时参加");
        publish.findViewById(R.id.tv_publish).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // The result carries no data intent, so the new feed can only appear at row 1 because the
        // screen reloads from Server.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("周五下午团建，请大家准时参加", text(row(1), R.id.tv_content));
        assertEquals("王芳", text(row(1), R.id.tv_name));
    }

    @Test
    public void praiseAndUndoItCommentAndReplyAreKeptOnTheBackend() throws Exception {
        open(WorkCircleActivity::start);
        // Feed 7 is the newest seeded feed at row 1. Praising and undoing it are checked both on
        // screen and in Server's praises array, which goes 1 then 0.
        assertEquals("赞 0", text(row(1), R.id.tv_praise));
        row(1).findViewById(R.id.tv_praise).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已赞 1", text(row(1), R.id.tv_praise));
        assertEquals("♥ 王芳", text(row(1), R.id.tv_praise_names));
        assertEquals(1, serverFeed(7).getAsJsonArray("praises").size());
        row(1).findViewById(R.id.tv_praise).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("赞 0", text(row(1), R.id.tv_praise));
        assertEquals(0, serverFeed(7).getAsJsonArray("praises").size());

        row(1).findViewById(R.id.tv_comment).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomContainer).getVisibility());
        // Whitespace-only text is rejected with a toast; the next send then posts as the third
        // comment line (index 2), which shows two comments already exist, and hides the input bar.
        send("  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        send("欢迎Anna");
        assertEquals("王芳：欢迎Anna", comment(row(1), 2).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomContainer).getVisibility());

        // Clicking an existing comment turns the next send into a reply to its author, shown in
        // the hint and appended at index 3. Server then holds four comments with the reply's
        // target in replyUserName.
        comment(row(1), 1).performClick();
        assertEquals("回复Anna", ((EditText) activity.findViewById(R.id.et_comment)).getHint().toString());
        send("不客气");
        assertEquals("王芳 回复 Anna：不客气", comment(row(1), 3).getText().toString());
        JsonArray comments = serverFeed(7).getAsJsonArray("comments");
        assertEquals(4, comments.size());
        assertEquals("欢迎Anna", comments.get(2).getAsJsonObject().get("content").getAsString());
        assertEquals("Anna", comments.get(3).getAsJsonObject().get("replyUserName").getAsString());
    }

    @Test
    public void deletesMyFeedAndMyCommentOnceConfirmedAndCopiesAComment() throws Exception {
        open(WorkCircleActivity::start);
        // Long-press menu: item 0 copies the comment text to the clipboard and item 1 asks to
        // delete it.
        comment(row(1), 0).performLongClick();
        pick(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("欢迎加入！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        comment(row(1), 0).performLongClick();
        pick(1);
        // Nothing is removed until the dialog is confirmed; afterwards one comment remains on
        // screen and on Server.
        assertEquals(2, ((ViewGroup) row(1).findViewById(R.id.ll_comments)).getChildCount());
        confirm();
        assertEquals(1, ((ViewGroup) row(1).findViewById(R.id.ll_comments)).getChildCount());
        assertEquals(1, serverFeed(7).getAsJsonArray("comments").size());
        // The remaining comment is neither the user's own nor on the user's own feed, so the
        // confirmed delete is refused with a toast and the count stays at 1.
        comment(row(1), 0).performLongClick();
        pick(1);
        confirm();
        assertEquals("只能删除自己的评论或自己动态下的评论", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) row(1).findViewById(R.id.ll_comments)).getChildCount());

        // Feed 7 is not the user's own, so its delete button is hidden. Feed 5 at row 3 is, and
        // deleting it drops the count by exactly one, moves the next feed up and removes it from
        // Server.
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_delete).getVisibility());
        assertEquals("新办公楼的会议室已经可以预订了。", text(row(3), R.id.tv_content));
        row(3).findViewById(R.id.tv_delete).performClick();
        int count = list.getAdapter().getItemCount();
        confirm();
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertEquals("分享一篇关于客户沟通的好文章。", text(row(3), R.id.tv_content));
        assertEquals(null, serverFeed(5));
    }

    @Test
    public void oneUsersPageShowsTheirFeedsAndAUserWithoutPermissionIsTurnedAway() throws Exception {
        // The user page has no add button and no header row, so its feeds start at row 0. A user
        // with no feeds gets a single empty-state row.
        open(host -> WorkCircleActivity.startForUser(host, "10001", "王芳"));
        assertEquals("王芳主页", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals(View.GONE, activity.findViewById(R.id.add_circle).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("新办公楼的会议室已经可以预订了。", text(row(0), R.id.tv_content));
        assertEquals("总经办的周会改到周四下午三点。", text(row(1), R.id.tv_content));
        assertEquals("王芳", text(row(1), R.id.tv_name));
        open(host -> WorkCircleActivity.startForUser(host, "10007", "赵敏"));
        assertEquals("暂无动态", ((TextView) row(0)).getText().toString());

        // Switches to user 10007 both on Server and through LoginUserInfo.signIn(); the plain
        // start then shows a permission alert whose confirm finishes the activity.
        Server.get().signIn(10007);
        LoginUserInfo.signIn();
        open(WorkCircleActivity::start);
        AlertDialog alert = dialog();
        assertEquals("您没有使用工作圈的权限", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertTrue(activity.isFinishing());
    }
}
