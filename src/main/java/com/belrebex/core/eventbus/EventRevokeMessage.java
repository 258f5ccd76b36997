/*
 * Carries one MessageVo for a revoke, stored exactly as passed in.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

public class EventRevokeMessage {
    public EventRevokeMessage( MessageVo messageVo ) {
        this.messageVo = messageVo;
    }

    public MessageVo messageVo;
}
