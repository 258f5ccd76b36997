/*
 * Holds the user id and name of one praise on a feed.
 */
package com.belrebex.qoffice.biz.circle.model;

/**
 * One user's praise of a feed.
 */
public class PraiseVO {

    /**
     * FeedVO.isPraisedBy compares this id against the user it is given.
     */
    private long userId;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
