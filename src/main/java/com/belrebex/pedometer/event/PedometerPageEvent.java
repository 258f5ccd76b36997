/*
 * Carries on the event bus a "<page>.<tab>" target for the rank page and, for the company list,
 * the user id to show.
 */
package com.belrebex.pedometer.event;

/**
 * Asks the rank page to show a tab ("<page>.<tab>") and, on the company list, a user.
 */
public class PedometerPageEvent {

    private final String pageIndex;
    private final String fromUid;

    public PedometerPageEvent(String pageIndex, String fromUid) {
        this.pageIndex = pageIndex;
        this.fromUid = fromUid;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getFromUid() {
        return fromUid;
    }
}
