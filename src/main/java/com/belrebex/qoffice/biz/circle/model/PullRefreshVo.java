/*
 * Holds the first page of the circle home together with the new-message summary, both from one
 * refresh call.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

/**
 * The circle home's first page with the new-message summary.
 */
public class PullRefreshVo {

    /**
     * Carries the same summary that getNewMessage answers on its own.
     */
    private NewMessageVO newMessageVO;
    private List<FeedVO> feedVOS;

    public NewMessageVO getNewMessageVO() {
        return newMessageVO;
    }

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }
}
