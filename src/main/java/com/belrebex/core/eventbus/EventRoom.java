/*
 * Describes a meeting room change: a type code from the TYPE_ constants, the RoomVo and its id, an
 * admin flag and a bId.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

public class EventRoom {
    public EventRoom( int type, RoomVo vo ) {
        this.type = type;
        // roomId is copied as a long at construction, so a null vo throws NullPointerException
        // here, and later id changes on the RoomVo are not reflected.
        this.roomId = vo.getRoomId();
        this.roomVo = vo;
    }

    /**
     * Leaves every field at its default, so type is 0, which matches none of the TYPE_ constants.
     */
    public EventRoom() {

    }

    public boolean setAdmin;
    public RoomVo roomVo;
    public long roomId;
    public int type;
    public long bId;

    /**
     * The codes run from 1 to 8 with no gaps, though they are not declared in numeric order; for
     * example, TYPE_DETAIL_REFRESH is 7, listed before TYPE_REFRESH at 4.
     */
    public final static int TYPE_MODIFY = 0x01;
    public final static int TYPE_DEL = 0x02;
    public final static int TYPE_ADD = 0x03;
    public final static int TYPE_DETAIL_REFRESH = 0x07;
    public final static int TYPE_REFRESH = 0x04;
    public final static int TYPE_ADD_BOOK = 0x05;
    public final static int TYPE_DETAIL_DEL = 0x06;
    public final static int TYPE_DETAIL_CANCEL = 0x08;
}
