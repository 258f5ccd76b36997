/*
 * Holds one comment on a feed as read from the server; every field is only read through getters.
 */
package com.belrebex.qoffice.biz.circle.model;

/**
 * A comment on a feed; a reply names the user it answers.
 */
public class CommentVO {

    /**
     * Comments are picked out for deletion by this id, as CirclePresenter.deleteComment does.
     */
    private long commentId;
    private long userId;
    private String userName;
    private String replyUserName;
    private String content;

    public long getCommentId() {
        return commentId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Null for a comment on the feed itself.
     */
    public String getReplyUserName() {
        return replyUserName;
    }

    public String getContent() {
        return content;
    }
}
