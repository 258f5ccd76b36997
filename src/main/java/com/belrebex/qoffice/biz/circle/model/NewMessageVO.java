/*
 * Holds the count of new comments and praise on the user's feeds.
 */
package com.belrebex.qoffice.biz.circle.model;

/**
 * How many comments and praises on my feeds came since I last looked.
 */
public class NewMessageVO {

    /**
     * Zero when nothing new came in.
     */
    private int newMsgCount;

    public int getNewMsgCount() {
        return newMsgCount;
    }
}
