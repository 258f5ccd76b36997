/*
 * Carries either one MessageVo or a list, chosen by constructor; the unused field stays null, so
 * receivers must check which is set.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.List;

public class EventMessageBox {

    public MessageVo messageVo;
    public List<MessageVo> list;

    public EventMessageBox( MessageVo messageVo ) {
        this.messageVo = messageVo;
    }

    public EventMessageBox( List<MessageVo> list ) {
        this.list = list;
    }
}
