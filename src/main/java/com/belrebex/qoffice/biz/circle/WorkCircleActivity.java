/*
 * Shows a feed of posts either for the whole circle (type 1, the default) or for one user's page
 * (type 2, opened through startForUser with a uid). Pages are loaded through CirclePresenter, and
 * the results come back through the CircleView callbacks. The adapter calls back into this
 * activity for praise, delete, long-press and reply actions. A reply opens a bottom comment bar;
 * its target feed, position and user are held in the mReply fields until sendComment passes them
 * to the presenter. Scrolling, a large growth of the root layout, or a refreshed or removed item
 * hides that bar and clears its text, and an emoji panel can take the keyboard's place.
 */
package com.belrebex.qoffice.biz.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.base.qoffice.events.EventIds;
import com.belrebex.base.qoffice.stats.EventTracker;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ClipboardUtils;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.utils.ThreadUtil;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.core.utils.EmojiInputUtil;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.core.utils.FirstShowHelper;
import com.belrebex.qoffice.biz.circle.adapter.CircleAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.presenter.CirclePresenter;
import com.belrebex.qoffice.biz.circle.presenter.CircleView;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.SmallSmilePageAdapter;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.persondetail.utils.ListDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements the presenter's view contract and both adapter listener interfaces, so each adapter
 * built in showFeeds or showLoadedFeeds gets this instance as its callbacks.
 */
public class WorkCircleActivity extends SwipeBackActivity implements CircleView,
        CircleAdapter.OnFeedActionListener, CircleAdapter.OnCommentActionListener {

    /**
     * True from an onCreate until the onDestroy of the last instance alive (sInstances counts
     * them); static, so it reflects whether any instance of this screen is alive.
     */
    public static boolean sActive = false;
    /**
     * Counts live instances so that destroying one instance does not clear sActive while another
     * is still alive.
     */
    private static int sInstances = 0;

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottomContainer)
    View        mBottomContainer;
    @BindView(R.id.et_comment)
    EditText    mEdComment;
    @BindView(R.id.add_circle)
    FontIcon    mFiAddCircle;
    @BindView(R.id.chv_emoji)
    CommonHintView chvEmoji;
    @BindView(R.id.vp_emoji)
    ViewPager      vpEmoji;
    @BindView(R.id.rl_smile)
    RelativeLayout rlSmile;
    @BindView(com.belrebex.base.R.id.rl_root)
    View        mRoot;
    @BindView(R.id.title)
    TextView    mTvTitle;
    @BindView(R.id.srl_circle)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tiv_mask)
    TipsView    mTipsView;

    /**
     * Null until the first page arrives. On a user-page refresh it is reset to null so that
     * showLoadedFeeds builds a new adapter instead of appending.
     */
    private CircleAdapter          mAdapter;
    /**
     * Set while scrollToInput's smooth scroll runs, so onScrolled does not hide the comment bar
     * that was just opened. It is cleared the next time scrolling goes idle.
     */
    private boolean                mIgnoreScroll = false;
    /**
     * These four are set by setReplyTarget and read by sendComment. They are not cleared when the
     * bar hides. A null mReplyId selects the comment wording, rather than the reply wording, of
     * the empty-text toast.
     */
    private FeedVO                 mReplyFeed;
    private int                    mReplyPosition;
    private String                 mReplyId;
    private String                 mReplyName;

    /**
     * Cleared by showNoPermission. Once it is false, showFeeds only stops the spinner and ignores
     * the data.
     */
    private boolean mPermitted = true;

    /**
     * The same list object handed to the adapter, so addAll here shows up in the adapter. loadMore
     * reads its last feed id as the paging cursor.
     */
    private List<FeedVO> mFeeds;

    //1圈子首页 2个人主页
    private int    mType = 1;
    /**
     * User whose feeds are listed when mType is 2. It is null for the circle home.
     */
    private String mUid;
    /**
     * Result of checkPermission, handed to every adapter built afterwards.
     */
    private boolean        mHasPermission;
    /**
     * True from the moment the emoji panel is requested until it is closed. While it is true, the
     * root layout listener does not hide the comment bar when the layout grows.
     */
    private boolean mSmileOpen;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WorkCircleActivity.class));
    }

    /**
     * Its extras are read back in onCreate, where a non-empty userName becomes the title.
     */
    public static void startForUser(Context context, String uid, String userName) {
        Intent intent = new Intent(context, WorkCircleActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("uid", uid);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_circle;
    }

    @Override
    public CirclePresenter createPresenter() {
        return new CirclePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sInstances++;
        sActive = true;
        // A missing extra falls back to 1, the circle home.
        mType = getIntent().getIntExtra("type", 1);
        mUid = getIntent().getStringExtra("uid");
        String userName = getIntent().getStringExtra("userName");
        if(!TextUtils.isEmpty(userName)) {
            mTvTitle.setText(userName + "主页");
        }

        // Feeds load only after the permission result arrives, so mHasPermission is set before any
        // adapter is built. On error the error's message is toasted and nothing loads.
        disposables.add(((CirclePresenter) getPresenter()).checkPermission().compose(RxSchedulers.applySchedulers())
                .subscribe(hasPermission -> {
                    mHasPermission = hasPermission;
                    // The circle home loads the new-message summary and the first page. A user
                    // page hides the publish button and loads that user's feeds from cursor 0.
                    if (mType == 1) {
                        ((CirclePresenter) getPresenter()).loadNewMessage();
                        ((CirclePresenter) getPresenter()).loadFeeds(true);
                    } else {
                        mFiAddCircle.setVisibility(View.GONE);
                        ((CirclePresenter) getPresenter()).loadUserFeeds(0L, mUid, true);
                    }
                }, e -> ErrorHandler.handle(e, (code, message) -> showToast(message))));

        initBack();
        initEmoji();

        // Ignores zero bottoms so the first layout pass does not count. A growth of more than 100
        // px (for example 1200 to 1350) closes and clears the comment bar, unless the emoji panel
        // is what replaced the keyboard.
        mRoot.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > 100) {
                if (!mSmileOpen) {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                }
            }
        });

        //处理滚动列表的方式来隐藏键盘和评论框
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reaching idle ends the programmatic scroll started by scrollToInput, so later
                // user scrolls hide the bar again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(mIgnoreScroll) {
                        mIgnoreScroll = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement not caused by scrollToInput closes an open comment bar and
                // its keyboard. Calls with dy 0 are ignored.
                if (!mIgnoreScroll && dy != 0) {
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        mBottomContainer.setVisibility(View.GONE);
                        mEdComment.setText("");
                        DensityUtil.hideSoftInput(WorkCircleActivity.this, mEdComment);
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(()-> this.onRefresh());
        mRefreshLayout.setColorSchemeResources(R.color.c_brand, com.belrebex.base.R.color.c_brand1);

        EventBus.getDefault().register(this);

        // showTips reveals the tips mask; addCircle and showNoPermission hide it again.
        new FirstShowHelper(this).runIfFirst("firstshowworkcircle", this::showTips);

    }

    /**
     * The circle home reloads through showFeeds, which replaces the adapter anyway. The user page
     * drops its adapter and scroll listener first, because showLoadedFeeds builds a fresh adapter
     * only when mAdapter is null and would otherwise append page 0 onto the old list.
     */
    private void onRefresh() {
        if (mType == 1) {
            ((CirclePresenter) getPresenter()).loadFeeds(false);
            EventTracker.onEvent(EventIds.REFRESH_CIRCLE);
        } else {
            if (mAdapter != null) {
                mRecyclerView.removeOnScrollListener(mAdapter.onScrollListener);
            }
            mAdapter = null;
            ((CirclePresenter) getPresenter()).loadUserFeeds(0L, mUid, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Pre-decrement: with two instances alive, the first destroy leaves 1 and sActive true,
        // and the second leaves 0 and false.
        sActive = --sInstances > 0;
        // Pairs with the register call in onCreate, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1001 is the publish request made by addCircle. On RESULT_OK, either code reloads the
            // circle feed the same way onCreate does.
            if (requestCode == 1001 || requestCode == 1002) {
                ((CirclePresenter) getPresenter()).loadFeeds(true);
            }
        }
    }

    @Override
    public void deleteFeed(long feedId, int position) {
        // The presenter delete and the tracking event run only after the user confirms; the event
        // name depends on mType.
        DialogUtils.showConfirm(this, getString(R.string.circle_delete_confirm), () -> {
            ((CirclePresenter) getPresenter()).deleteFeed(feedId, position);
            if (mType == 1) {
                EventTracker.onEvent(EventIds.DELETE_FEED);
            } else {
                EventTracker.onEvent(EventIds.USER_PAGE_DELETE_FEED);
            }
        });
    }

    @Override
    public void onFeedPraise(FeedVO item, int position) {
        ((CirclePresenter) getPresenter()).praiseFeed(item, position);
        if (mType == 1) {
            EventTracker.onEvent(EventIds.PRAISE_FEED);
        } else {
            EventTracker.onEvent(EventIds.USER_PAGE_PRAISE_FEED);
        }
    }

    @Override
    public void refreshItem(int position) {
        // mAdapter can still be null before the first page. The bar is closed whether or not an
        // item was redrawn.
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }

        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            DensityUtil.hideSoftInput(WorkCircleActivity.this, mEdComment);
        }
    }

    @Override
    public void removeFeedItem(int position, long feedId) {
        if (mAdapter != null) {
            // The adapter is given a new FeedVO carrying only the feed id and the current user id.
            // position is used only for the removal notification.
            mAdapter.removeFeed(new FeedVO(feedId, LoginUserInfo.getInstance().getUserId()));
            mAdapter.notifyItemRemoved(position);
        }

        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            DensityUtil.hideSoftInput(WorkCircleActivity.this, mEdComment);
        }
    }

    @Override
    public void showFeeds(PullRefreshVo vo) {
        // The spinner stops even when the result is then ignored for lack of permission.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        if(!mPermitted) {
            return;
        }

        NewMessageVO newMessageVO = vo.getNewMessageVO();
        mFeeds = vo.getFeedVOS();
        // Each call replaces the list and the adapter rather than merging into them; the old
        // adapter's scroll listener goes with it, else it would load the same page again.
        if (mAdapter != null) {
            mRecyclerView.removeOnScrollListener(mAdapter.onScrollListener);
        }
        mAdapter = new CircleAdapter(mFeeds, this, newMessageVO, mHasPermission, this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(mAdapter.onScrollListener);
        mRecyclerView.setAdapter(mAdapter);

        updateNewMsg(newMessageVO);
    }

    private void updateNewMsg(NewMessageVO newMessageVO) {
        if (newMessageVO != null) {
            newMessageVO.getNewMsgCount();
        }
    }

    private void initEmoji() {
        // Touching the input closes the emoji panel. onTouch returns false, so the EditText still
        // receives the touch and can raise its keyboard.
        mEdComment.setOnTouchListener(this::onTouch);

        // Emoji taps insert text into the input. Delete is sent as a DEL key press, so the
        // EditText removes text the way a real key would.
        SmallSmilePageAdapter smilePageAdapter = new SmallSmilePageAdapter(getSupportFragmentManager(),
                new EmojSmileFragment.OnEmojiSelectListener() {
                    @Override
                    public void onEmojiClick(String text) {
                        EmojiInputUtil.insert(text, mEdComment);
                    }

                    @Override
                    public void onDeleteClick() {
                        mEdComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }

                }, KeyboardUtil.getValidPanelHeight(this));

        // The page indicator starts on page 0 and follows onPageSelected.
        chvEmoji.initView(EmojSmileFragment.PAGE_COUNT, 1);
        chvEmoji.setCurrent(0);
        // Keeps every emoji page alive, so swiping between them does not recreate fragments.
        vpEmoji.setOffscreenPageLimit(smilePageAdapter.getCount());
        vpEmoji.setAdapter(smilePageAdapter);
        vpEmoji.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                chvEmoji.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mSmileOpen = false;
            rlSmile.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Adds one page on the circle home. New feeds are inserted at count - 1, before the adapter's
     * last row; for example, a count of 11 with 5 new feeds notifies rows 10 to 14. An empty page
     * only marks the end and redraws that last row. Loading is cleared in both branches so the
     * scroll listener can ask again.
     */
    @Override
    public void appendFeeds(LoadedFeeds loadedFeeds) {
        int count = mAdapter.getItemCount();
        if (CollectionUtils.isEmpty(loadedFeeds.getFeedVOS())) {
            mAdapter.setEnd(true);
            mAdapter.notifyItemChanged(count - 1);
        } else {
            mFeeds.addAll(loadedFeeds.getFeedVOS());
            mAdapter.setEnd(loadedFeeds.isEnd());
            mAdapter.notifyItemRangeInserted(count - 1, loadedFeeds.getFeedVOS().size());
        }
        mAdapter.setLoading(false);
    }

    @Override
    public void showLoadedFeeds(LoadedFeeds loadedFeeds) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mAdapter == null) {
            mFeeds = loadedFeeds.getFeedVOS();
            mAdapter = new CircleAdapter(mFeeds, this, this, this, mHasPermission, mUid);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addOnScrollListener(mAdapter.onScrollListener);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            int count = mAdapter.getItemCount();
            if (CollectionUtils.isEmpty(loadedFeeds.getFeedVOS())) {
                mAdapter.setEnd(true);
                mAdapter.notifyItemChanged(count - 1);
            } else {
                mFeeds.addAll(loadedFeeds.getFeedVOS());
                mAdapter.setEnd(loadedFeeds.isEnd());
                mAdapter.notifyItemRangeInserted(count - 1, loadedFeeds.getFeedVOS().size());
            }
            mAdapter.setLoading(false);
        }
    }

    @Override
    public void hideLoading() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // Posted to the view's queue instead of being set directly, so the spinner is set on a
        // later pass of the main thread.
        mRefreshLayout.post(this::showRefreshing);
    }

    private void showRefreshing() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showNoPermission() {
        // Set first so that any feed result arriving later is ignored by showFeeds. The alert
        // finishes the screen through its callback.
        mPermitted = false;
        if(mAdapter != null) {
            mAdapter.clear();
        }

        if (mTipsView.getVisibility() == View.VISIBLE) {
            mTipsView.setVisibility(View.GONE);
        }

        DialogUtils.showAlert(this, getString(R.string.circle_not_permission), this::finish);
    }

    @Override
    public void setReplyTarget(FeedVO feedVO, String targetUserId, String targetUserName, int position, final int[] location, final int headHeight) {
        // An empty target name means a comment on the feed itself, so the plain hint is used.
        if (!TextUtils.isEmpty(targetUserName)) {
            mEdComment.setHint(getString(R.string.circle_reply_other, targetUserName));
        } else {
            mEdComment.setHint(getString(R.string.circle_comment));
        }

        mSmileOpen = false;
        rlSmile.setVisibility(View.GONE);
        DensityUtil.showSoftInput(this, mEdComment);
        mBottomContainer.setVisibility(View.VISIBLE);
        mEdComment.requestFocus();

        // Waits 300 ms after showing the keyboard and bar before reading the bar's screen position
        // in scrollToInput.
        ThreadUtil.postDelayed(()-> {
            scrollToInput(location, headHeight);

        }, 300L);


        mReplyFeed = feedVO;
        mReplyPosition = position;
        mReplyId = targetUserId;
        mReplyName = targetUserName;
    }

    /**
     * Scrolls by (location[1] + headHeight) minus the bar's top on screen. For example, 900 + 120
     * - 700 = 320 px, which moves that point up level with the bar. Nothing happens if the bar
     * view is gone.
     */
    private void scrollToInput(final int[] location, final int headHeight) {
        int[] inputLocation = new int[2];
        if(mBottomContainer != null) {
            mBottomContainer.getLocationOnScreen(inputLocation);
            // Set before scrolling so the scroll listener leaves the freshly opened bar alone.
            mIgnoreScroll = true;

            mRecyclerView.smoothScrollBy(0, (location[1] + headHeight) - inputLocation[1]);
        }
    }

    @Override
    public void onFeedLongClick(final FeedVO vo, final int position, final int commentIndex, String copyContent) {
        // Shows two menu items. The chosen index goes to onMenuItemClick along with the row's copy
        // text and comment index.
        ListDialogHelper.show(this, (index) -> onMenuItemClick(copyContent, vo, position, commentIndex, index),
                com.annimon.stream.Stream.of(new String[]{"复制", "删除"}).toList());
    }

    /**
     * Index 0 copies copyContent and shows a toast. Index 1 asks for confirmation before
     * deleteComment. Any other index does nothing.
     */
    private void onMenuItemClick(String copyContent, FeedVO vo, int position, int commentIndex, int index) {
        if (index == 0) {
            ClipboardUtils.copy(copyContent);
            ToastUtil.show(this, getString(com.belrebex.base.R.string.copy_success));

        } else if (index == 1) {
            CommonDialog dialog = new CommonDialog(this, () -> {
                deleteComment(vo, position, commentIndex);
            });
            dialog.setMessage(getString(R.string.circle_delete_confirm));
            dialog.show();
        }
    }

    private void deleteComment(final FeedVO vo, final int position, final int commentIndex) {
        ((CirclePresenter) getPresenter()).deleteComment(vo, position, commentIndex);
    }

    @Override
    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);

    }

    @Override
    public void loadMore() {
        // The paging cursor is the id of the last loaded feed. With no feeds, nothing is requested
        // in either mode.
        int count = mFeeds.size();
        if (mType == 1) {
            if (count > 0) {
                EventTracker.onEvent(EventIds.LOAD_MORE_FEED);
                ((CirclePresenter) getPresenter()).loadMoreFeeds(mFeeds.get(count - 1).getFeedId());
            }
        } else {
            if (count > 0) {
                ((CirclePresenter) getPresenter()).loadUserFeeds(mFeeds.get(count - 1).getFeedId(), mUid, false);
            }
        }

    }

    @OnClick(R.id.comment_send)
    void sendComment() {
        // The text is trimmed, so input made only of spaces counts as empty and nothing is sent.
        String contents = mEdComment.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            if (mReplyId == null) {
                ToastUtil.show(this, R.string.comment_empty_tips);
            } else {
                ToastUtil.show(this, R.string.comment_replay_empty_tips);
            }
            return;
        }

        ((CirclePresenter) getPresenter()).sendComment(mReplyFeed, contents, mReplyId, mReplyName, mReplyPosition);
        if (mType == 1) {
            EventTracker.onEvent(EventIds.COMMENT_FEED);
        } else {
            EventTracker.onEvent(EventIds.USER_PAGE_COMMENT_FEED);
        }

    }

    @OnClick(R.id.add_circle)
    void addCircle() {
        if (mTipsView.getVisibility() == View.VISIBLE) {
            mTipsView.setVisibility(View.GONE);
        }
        // Request code 1001 returns through onActivityResult, which reloads the feed on RESULT_OK.
        PublishWCActivity.startForResult(this, 1001);
    }

    /**
     * Only an existing adapter is updated, so events that arrive before the first page change
     * nothing.
     */
    public void onEventMainThread(EventWorkCircleNewMsg event) {
        if (mAdapter != null) {
            mAdapter.setNewMessage(event.getNewMessageVO());
        }
        updateNewMsg(event.getNewMessageVO());
    }

    /**
     * Passes the edited feed and its delete flag to the current adapter. Before the first page,
     * the event is dropped.
     */
    public void onEventMainThread(EventCircleEdited event) {
        if(mAdapter != null) {
            mAdapter.updateFeed(event.getFeedVO(), event.isDelete());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen goes to the background.
        hideKeyboard();
    }

    public void showTips() {
        mTipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel together with the comment bar. It leaves the
        // screen only when the panel is not shown.
        if(rlSmile.isShown()) {
            mSmileOpen = false;
            rlSmile.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.GONE);

        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.comment_smile)
    public void toggleSmilePanel() {
        // Switching from emoji to keyboard happens at once. In the other direction, the keyboard
        // hides first and the panel appears 50 ms later, with mSmileOpen already true so the
        // layout listener keeps the bar open.
        if(rlSmile.isShown()) {
            mSmileOpen = false;
            rlSmile.setVisibility(View.GONE);
            DensityUtil.showSoftInput(WorkCircleActivity.this, mEdComment);
        } else {
            mSmileOpen = true;
            DensityUtil.hideSoftInput(WorkCircleActivity.this, mEdComment);
            ThreadUtil.postDelayed(()->{
                showSmilePanel();
            }, 50L);

        }
    }

    private void showSmilePanel() {
        rlSmile.setVisibility(View.VISIBLE);
    }
}
