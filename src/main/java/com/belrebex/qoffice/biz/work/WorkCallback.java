package com.belrebex.qoffice.biz.work;

import com.belrebex.qoffice.biz.work.model.HomeCardVo;

/**
 * What a work card asks of the page.
 */
public interface WorkCallback {

    /**
     * The user tapped the card's figure.
     */
    void onDataClick(HomeCardVo card);

    /**
     * The user held the card down to move it to the top of the page.
     */
    void onCardMoveToTop(HomeCardVo card);
}
