/*
 * Describes what the circle screen must do when CirclePresenter tells it: show or extend feed
 * pages, redraw or remove one row, and switch between loading, content and no-permission states.
 */
package com.belrebex.qoffice.biz.circle.presenter;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;

/**
 * The work circle screen as CirclePresenter drives it. Positions are the list's adapter positions.
 */
public interface CircleView extends BaseView {

    /**
     * The circle home's first page, on start and on refresh.
     */
    void showFeeds(PullRefreshVo vo);

    /**
     * The next page of the circle home.
     */
    void appendFeeds(LoadedFeeds loadedFeeds);

    /**
     * A page of one user's feeds.
     */
    void showLoadedFeeds(LoadedFeeds loadedFeeds);

    /**
     * Called after a FeedVO at this position was changed in place by a praise or comment action.
     */
    void refreshItem(int position);

    /**
     * Called only after the server has confirmed the delete.
     */
    void removeFeedItem(int position, long feedId);

    void scrollToPosition(int position);

    void showLoading();

    void hideLoading();

    /**
     * Shown when a feed-list request answers no page at all.
     */
    void showNoPermission();
}
