/*
 * Lays the feeds list out as an optional header, one row per feed and a footer, so a feed's
 * position is shifted by the header when there is one. The list is shared with the screen, which
 * adds pages to it, while removeFeed, updateFeed and clear change the same list. Paging runs
 * through onScrollListener: reaching the footer sets loading and calls loadMore, and setLoading
 * and setEnd then tell whether to ask again.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.bgcy.R;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PraiseVO;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the work circle: on the circle home a new-message header first, then one row per
 * feed with its praise and comments, and last a footer that loads more when it is scrolled to.
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: the footer is always the last position, and the header is position 0 only when
     * hasHeader is set.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FEED = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Held, not copied, so the screen and this adapter see the same feeds.
     */
    private final List<FeedVO> feeds;
    private final Activity activity;
    private final OnFeedActionListener feedListener;
    private final OnCommentActionListener commentListener;
    /**
     * When false, the praise and comment buttons are hidden on every feed.
     */
    private final boolean hasPermission;
    /**
     * Only the circle home has the header row.
     */
    private final boolean hasHeader;
    /**
     * Source of the header's count, set only by the home constructor and setNewMessage.
     */
    private NewMessageVO newMessage;
    private boolean loading;
    /**
     * True when no more pages are to be asked for; the footer then shows the empty or no-more
     * text.
     */
    private boolean end;

    /**
     * Asks the listener for the next page when the footer comes into view, once until setLoading(false).
     */
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Fires only when the footer is the last visible row; for example, 20 feeds with a
            // header make 22 rows, so position 21. An empty first page never asks, since end is
            // already set.
            if (!loading && !end && !feeds.isEmpty() && manager.findLastVisibleItemPosition() == getItemCount() - 1) {
                loading = true;
                feedListener.loadMore();
            }
        }
    };

    /**
     * The circle home.
     */
    public CircleAdapter(List<FeedVO> feeds, Activity activity, NewMessageVO newMessage, boolean hasPermission,
                         OnFeedActionListener feedListener, OnCommentActionListener commentListener) {
        this(feeds, activity, feedListener, commentListener, hasPermission, true);
        this.newMessage = newMessage;
    }

    /**
     * One user's page.
     */
    public CircleAdapter(List<FeedVO> feeds, Activity activity, OnFeedActionListener feedListener,
                         OnCommentActionListener commentListener, boolean hasPermission, String uid) {
        // A user's page has no header, so its feeds start at position 0.
        this(feeds, activity, feedListener, commentListener, hasPermission, false);
    }

    private CircleAdapter(List<FeedVO> feeds, Activity activity, OnFeedActionListener feedListener,
                          OnCommentActionListener commentListener, boolean hasPermission, boolean hasHeader) {
        this.feeds = feeds;
        this.activity = activity;
        this.feedListener = feedListener;
        this.commentListener = commentListener;
        this.hasPermission = hasPermission;
        this.hasHeader = hasHeader;
        // an empty first page is the whole list
        this.end = feeds.isEmpty();
    }

    /**
     * The number of rows before the first feed; a feed's index is always its position minus this.
     */
    private int offset() {
        return hasHeader ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Counts the header, the feeds and the footer, which is always there; 0 feeds on the home
        // page still give 2 rows.
        return offset() + feeds.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first, so a list with no header and no feeds still gives position
        // 0 the footer type.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return position < offset() ? TYPE_HEADER : TYPE_FEED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_FEED) {
            return new FeedHolder(inflater.inflate(R.layout.item_circle_feed, parent, false));
        }
        // Header and footer have no fields to hold, so a bare anonymous subclass of the abstract
        // ViewHolder wraps them.
        int layout = viewType == TYPE_HEADER ? R.layout.item_circle_message : R.layout.item_circle_loading;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                TextView header = holder.itemView.findViewById(R.id.tv_new_msg);
                // With no new messages the header is hidden, but its text is still set, with the
                // count 0.
                int count = newMessage.getNewMsgCount();
                header.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                header.setText(activity.getString(R.string.circle_new_message, count));
                break;
            // While more pages may come the footer shows loading; once end is set it shows empty
            // when no feed arrived at all, and no-more otherwise.
            case TYPE_FOOTER:
                ((TextView) holder.itemView).setText(!end ? R.string.circle_loading : feeds.isEmpty() ? R.string.circle_empty : R.string.circle_no_more);
                break;
            // A feed row maps back to the list by removing the header offset; for example,
            // position 3 on the home page is feeds.get(2).
            default:
                ((FeedHolder) holder).bind(feeds.get(position - offset()));
        }
    }

    public void removeFeed(FeedVO feed) {
        // Removes by equals and changes the list only; any redraw is left to the caller.
        feeds.remove(feed);
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * A finished load redraws the footer, which tells whether more is coming; the screen calls it
     * after it has told of the rows the load inserted.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyItemChanged(getItemCount() - 1);
    }

    public void clear() {
        feeds.clear();
        notifyDataSetChanged();
    }

    public void setNewMessage(NewMessageVO newMessage) {
        this.newMessage = newMessage;
        if (hasHeader) {
            notifyItemChanged(0);
        }
    }

    /**
     * Takes a feed changed elsewhere in place of the one shown, or drops it when deleted.
     */
    public void updateFeed(FeedVO feed, boolean isDelete) {
        // indexOf uses FeedVO.equals, so a changed feed is found only if it still equals the shown
        // one.
        int index = feeds.indexOf(feed);
        if (index < 0) {
            // A feed that is not in this list is ignored.
            return;
        }
        if (isDelete) {
            feeds.remove(index);
        } else {
            feeds.set(index, feed);
        }
        // A full redraw, because a deleted feed shifts every row after it.
        notifyDataSetChanged();
    }

    class FeedHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.tv_content)
        TextView content;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.tv_delete)
        TextView delete;
        @BindView(R.id.tv_praise)
        TextView praise;
        @BindView(R.id.tv_comment)
        TextView comment;
        @BindView(R.id.tv_praise_names)
        TextView praiseNames;
        @BindView(R.id.ll_comments)
        LinearLayout comments;

        FeedHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(FeedVO feed) {
            // The logged-in user's id decides whether the delete button shows and whether praise
            // reads as already given.
            long me = LoginUserInfo.getInstance().getUserId();
            name.setText(feed.getUserName());
            content.setText(feed.getContent());
            time.setText(DateFormat.format("MM-dd HH:mm", feed.getCreateTime()));
            delete.setVisibility(feed.getUserId() == me ? View.VISIBLE : View.GONE);
            // getAdapterPosition is read when the button is tapped, not at bind time, so it stays
            // right after rows above have moved.
            delete.setOnClickListener(v -> feedListener.deleteFeed(feed.getFeedId(), getAdapterPosition()));

            praise.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
            comment.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
            // The count is the number of praises either way; only the wording depends on whether
            // the user is among them.
            praise.setText(activity.getString(feed.isPraisedBy(me) ? R.string.circle_praised : R.string.circle_praise,
                    feed.getPraises().size()));
            praise.setOnClickListener(v -> feedListener.onFeedPraise(feed, getAdapterPosition()));
            // A null target user means a comment on the feed itself, anchored at the whole row.
            comment.setOnClickListener(v -> replyTo(feed, null, null, itemView));

            List<String> names = new ArrayList<>();
            for (PraiseVO vo : feed.getPraises()) {
                names.add(vo.getUserName());
            }
            praiseNames.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
            // Names are joined with "、", and the text is set even when the line is hidden.
            praiseNames.setText(activity.getString(R.string.circle_praise_names, TextUtils.join("、", names)));

            // Rows are recycled, so the previous feed's comment lines are removed before this
            // feed's are added.
            comments.removeAllViews();
            for (int i = 0; i < feed.getComments().size(); i++) {
                CommentVO vo = feed.getComments().get(i);
                TextView line = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_circle_comment, comments, false);
                // A comment without replyUserName reads as one on the feed; otherwise it reads as
                // a reply naming both people.
                line.setText(vo.getReplyUserName() == null
                        ? activity.getString(R.string.circle_comment_line, vo.getUserName(), vo.getContent())
                        : activity.getString(R.string.circle_reply_line, vo.getUserName(), vo.getReplyUserName(), vo.getContent()));
                // Tapping a comment replies to its author, anchored at that comment's line.
                line.setOnClickListener(v -> replyTo(feed, String.valueOf(vo.getUserId()), vo.getUserName(), v));
                int index = i;
                line.setOnLongClickListener(v -> {
                    commentListener.onFeedLongClick(feed, getAdapterPosition(), index, vo.getContent());
                    return true;
                });
                comments.addView(line);
            }
        }

        /**
         * Hands on where the tapped view is, so the list can bring it above the comment box.
         */
        private void replyTo(FeedVO feed, String userId, String userName, View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The anchor's top-left screen position and its height together give its bottom edge
            // at y plus height.
            commentListener.setReplyTarget(feed, userId, userName, getAdapterPosition(), location, anchor.getHeight());
        }
    }

    public interface OnFeedActionListener {
        /**
         * position is the adapter position, which counts the header row on the home page.
         */
        void deleteFeed(long feedId, int position);

        void onFeedPraise(FeedVO item, int position);

        /**
         * The footer came into view: the next page is wanted.
         */
        void loadMore();
    }

    public interface OnCommentActionListener {
        /**
         * targetUserId null: a comment on the feed itself.
         */
        void setReplyTarget(FeedVO feedVO, String targetUserId, String targetUserName, int position, int[] location,
                            int headHeight);

        /**
         * commentIndex is the comment's index in feed.getComments(), and copyContent is its text.
         */
        void onFeedLongClick(FeedVO vo, int position, int commentIndex, String copyContent);
    }
}
