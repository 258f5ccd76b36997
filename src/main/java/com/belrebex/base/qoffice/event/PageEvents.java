/*
 * Two rank page ids as string constants; the class can't be instantiated.
 */
package com.belrebex.base.qoffice.event;

public final class PageEvents {

    public static final String RANK_SHOW = "rank_show";
    public static final String RANK_MONTH_CLICK = "rank_month_click";

    private PageEvents() {
    }
}
