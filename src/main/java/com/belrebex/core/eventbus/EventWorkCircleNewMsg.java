/*
 * An immutable message that carries the new-message summary unchanged to whoever receives it.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.circle.model.NewMessageVO;

/**
 * New comments and praise on the user's circle feeds.
 */
public class EventWorkCircleNewMsg {

    private final NewMessageVO newMessageVO;

    public EventWorkCircleNewMsg(NewMessageVO newMessageVO) {
        this.newMessageVO = newMessageVO;
    }

    public NewMessageVO getNewMessageVO() {
        return newMessageVO;
    }
}
