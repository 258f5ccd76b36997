/*
 * Only the title of an announcement is read.
 */
package com.belrebex.protocol.organnou;

/**
 * One of the org's newest announcements.
 */
public class AnnouNewest {

    private String title;

    public String getTitle() {
        return title;
    }
}
