/*
 * Links CircleView to CircleManager. Each method subscribes to one manager Observable and sends
 * the result to the view, or shows the server's error text as a toast. Feed-list loads go through
 * FeedsObserver, which treats a null page as lack of permission. Actions on one feed go through
 * FeedObserver, which copies the server's praise and comments into the FeedVO the list holds and
 * redraws that row by position. The unread count is not sent to the view; it goes out as an
 * EventBus event.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.qoffice.biz.circle.manager.CircleManager;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

/**
 * Loads the circle's feeds and carries out what the user does to them. A feed list that comes
 * back empty-handed means the user may not use the circle.
 */
public class CirclePresenter extends BasePresenter<CircleView> {

    /**
     * Every presenter shares the manager's single instance.
     */
    private final CircleManager manager = CircleManager.getInstance();

    /**
     * Passed on unchanged; the caller subscribes and decides what to do with the answer.
     */
    public Observable<Boolean> checkPermission() {
        return manager.checkPermission();
    }

    /**
     * Posts the count of new messages as EventWorkCircleNewMsg.
     */
    public void loadNewMessage() {
        subscribe(manager.getNewMessage(), new BaseObserver<NewMessageVO>() {
            @Override
            public void onDataSuccess(NewMessageVO vo) {
                // Whoever listens for EventWorkCircleNewMsg receives the whole NewMessageVO, not
                // only the count.
                EventBus.getDefault().post(new EventWorkCircleNewMsg(vo));
            }
        }, false);
    }

    /**
     * showLoading shows the spinner before the request and is also passed to subscribe, so a
     * silent pull-to-refresh and a first load with a spinner use the same path.
     */
    public void loadFeeds(boolean showLoading) {
        if (showLoading) {
            getView().showLoading();
        }
        // A refresh answers the first page and the unread summary together, and the view replaces
        // what it shows.
        subscribe(manager.refresh(), new FeedsObserver<PullRefreshVo>() {
            @Override
            void onFeeds(PullRefreshVo vo) {
                getView().showFeeds(vo);
            }
        }, showLoading);
    }

    public void loadMoreFeeds(long lastFeedId) {
        // No spinner is shown for a next page; the result is appended, not swapped in.
        subscribe(manager.getFeeds(lastFeedId), new FeedsObserver<LoadedFeeds>() {
            @Override
            void onFeeds(LoadedFeeds feeds) {
                getView().appendFeeds(feeds);
            }
        }, false);
    }

    /**
     * A lastFeedId of 0 loads the user's newest page.
     */
    public void loadUserFeeds(long lastFeedId, String uid, boolean showLoading) {
        if (showLoading) {
            getView().showLoading();
        }
        subscribe(manager.getUserFeeds(uid, lastFeedId), new FeedsObserver<LoadedFeeds>() {
            @Override
            void onFeeds(LoadedFeeds feeds) {
                // Uses showLoadedFeeds, so the view decides whether this page replaces or extends
                // one user's list.
                getView().showLoadedFeeds(feeds);
            }
        }, showLoading);
    }

    public void deleteFeed(long feedId, int position) {
        // The row is removed only after the server confirms; on failure ActionObserver shows the
        // error and the row stays.
        submit(manager.deleteFeed(feedId), new ActionObserver<Object>() {
            @Override
            public void onDataSuccess(Object data) {
                // Both the position and feedId go to the view, so it can check the row still holds
                // that feed.
                getView().removeFeedItem(position, feedId);
            }
        });
    }

    public void praiseFeed(FeedVO feed, int position) {
        // The server decides whether this adds or takes back the praise; FeedObserver then shows
        // whatever it answers.
        submit(manager.praise(feed.getFeedId()), new FeedObserver(feed, position));
    }

    public void deleteComment(FeedVO feed, int position, int commentIndex) {
        // commentIndex must be a valid index into the feed's current comments, or List.get throws
        // before any request is sent.
        submit(manager.deleteComment(feed.getFeedId(), feed.getComments().get(commentIndex).getCommentId()),
                new FeedObserver(feed, position));
    }

    /**
     * A null replyUserId comments on the feed; replyUserName only names the user in the hint.
     */
    public void sendComment(FeedVO feed, String content, String replyUserId, String replyUserName, int position) {
        // FeedObserver redraws the row from the server's answer, so the new comment shows with
        // whatever the server stored.
        submit(manager.comment(feed.getFeedId(), content, replyUserId), new FeedObserver(feed, position));
    }

    /**
     * A failure is told to the user.
     */
    private abstract class ActionObserver<T> extends BaseObserver<T> {
        @Override
        public void onException(Throwable e) {
            // The spinner is hidden first, so a failed load does not leave it spinning.
            getView().hideLoading();
            // ErrorHandler picks out a code and message from the Throwable; only the message is
            // shown, as a toast.
            ErrorHandler.handle(e, (code, message) -> getView().showToast(message));
        }
    }

    /**
     * Takes the feed's praise and comments as the server now holds them and redraws its row.
     */
    private class FeedObserver extends ActionObserver<FeedVO> {
        /**
         * The FeedVO the list already holds, which is changed in place so the adapter sees the new
         * data without a new object.
         */
        private final FeedVO feed;
        /**
         * Adapter position of the feed's row when the action started; the list must not have
         * shifted in between, or another row is redrawn.
         */
        private final int position;

        FeedObserver(FeedVO feed, int position) {
            this.feed = feed;
            this.position = position;
        }

        @Override
        public void onDataSuccess(FeedVO updated) {
            // Only praise and comments are copied; content, author and time stay as they were.
            feed.setPraises(updated.getPraises());
            feed.setComments(updated.getComments());
            getView().refreshItem(position);
        }
    }

    /**
     * A list answer: none means no permission.
     */
    private abstract class FeedsObserver<T> extends ActionObserver<T> {
        /**
         * Gets a page known not to be null.
         */
        abstract void onFeeds(T data);

        @Override
        public void onDataSuccess(T data) {
            // A null page means the user has no circle permission, so the spinner is hidden and
            // the no-permission state shown in place of the list.
            if (data == null) {
                getView().hideLoading();
                getView().showNoPermission();
            } else {
                onFeeds(data);
            }
        }
    }
}
