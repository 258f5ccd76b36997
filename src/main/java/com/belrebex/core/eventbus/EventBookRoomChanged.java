/*
 * Carries one BookRoomVo, set by the only constructor and kept in a public field that callers may
 * overwrite.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

public class EventBookRoomChanged {

    public BookRoomVo bookRoomVo;

    public EventBookRoomChanged( BookRoomVo bookRoomVo ) {
        this.bookRoomVo = bookRoomVo;
    }
}
