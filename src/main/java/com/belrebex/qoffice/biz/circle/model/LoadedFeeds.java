/*
 * Holds one page of feeds from a list request, with a flag that says no older page follows.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

/**
 * A page of feeds after the last one shown; end when no older feed follows.
 */
public class LoadedFeeds {

    private List<FeedVO> feedVOS;
    /**
     * When true the caller should stop asking for more pages.
     */
    private boolean end;

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }

    public boolean isEnd() {
        return end;
    }
}
