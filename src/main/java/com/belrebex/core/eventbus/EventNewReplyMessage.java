/*
 * Carries a list of MessageVo, stored by reference as given and possibly null.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

public class EventNewReplyMessage {

    public EventNewReplyMessage( List<MessageVo> list ) {
        this.list = list;
    }

    public List<MessageVo> list;
}
