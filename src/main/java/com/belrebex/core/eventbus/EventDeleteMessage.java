/*
 * Always carries messages as a list, so receivers handle a single shape of data.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class EventDeleteMessage {

    public List<MessageVo> messageList = null;

    public EventDeleteMessage( MessageVo msg ) {
        // A single message is wrapped in a fresh one-element ArrayList, so a null message still
        // yields a list of size 1.
        messageList = new ArrayList<>();
        messageList.add(msg);
    }

    public EventDeleteMessage( List<MessageVo> messageList ) {
        // The list is stored by reference, so later changes by the sender show through here.
        this.messageList = messageList;
    }
}
