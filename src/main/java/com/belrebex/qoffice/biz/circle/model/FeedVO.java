/*
 * Holds one circle post as read from the server, together with its praise and comment lists.
 * CirclePresenter replaces those two lists in place after an action so the shown row picks up the
 * new state. Equality and hashing use feedId alone, so two copies of the same post match in
 * collections.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of the work circle with its praise and comments. Two feeds are equal when their ids are.
 */
public class FeedVO {

    private long feedId;
    private long userId;
    private String userName;
    private String content;
    private long createTime;
    /**
     * Both lists start empty, so a feed built by the constructor has no praise or comments until a
     * setter replaces them.
     */
    private List<PraiseVO> praises = new ArrayList<>();
    private List<CommentVO> comments = new ArrayList<>();

    public FeedVO(long feedId, long userId) {
        this.feedId = feedId;
        this.userId = userId;
    }

    public long getFeedId() {
        return feedId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<PraiseVO> getPraises() {
        return praises;
    }

    /**
     * Replaces the whole list rather than merging it; CirclePresenter passes the list from the
     * server's answer.
     */
    public void setPraises(List<PraiseVO> praises) {
        this.praises = praises;
    }

    public List<CommentVO> getComments() {
        return comments;
    }

    public void setComments(List<CommentVO> comments) {
        this.comments = comments;
    }

    /**
     * Whether the user's praise is among the feed's.
     */
    public boolean isPraisedBy(long uid) {
        // Walks the praise list in order and stops at the first match. For example, praise from
        // users 3 and 7 answers true for 7 and false for 5.
        for (PraiseVO praise : praises) {
            if (praise.getUserId() == uid) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Only feedId counts, so a feed whose praise or comments have changed still equals its
        // older copy.
        return o instanceof FeedVO && ((FeedVO) o).feedId == feedId;
    }

    @Override
    public int hashCode() {
        // Kept in line with equals by hashing the same feedId.
        return Long.hashCode(feedId);
    }
}
