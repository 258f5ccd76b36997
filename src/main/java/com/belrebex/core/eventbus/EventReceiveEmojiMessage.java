/*
 * Carries seven values, each set once by the only constructor in parameter order, in public fields
 * that are not final.
 */
package com.belrebex.core.eventbus;

public class EventReceiveEmojiMessage {
    /**
     * cid, fromUid and userName are all Strings, so passing them in the wrong order still compiles
     * and silently swaps the values.
     */
    public EventReceiveEmojiMessage( String cid, long masterId, boolean bAdd, String fromUid, String userName, int type, long sendTime ) {
        this.cid = cid;
        this.masterId = masterId;
        this.bAdd = bAdd;
        this.fromUid = fromUid;
        this.userName = userName;
        this.type = type;
        this.sendTime = sendTime;
    }

    public String cid;
    public long masterId;
    public boolean bAdd;
    public String fromUid;
    public String userName;
    public int type;
    /**
     * sendTime is stored as a raw long with no unit or clock fixed here.
     */
    public long sendTime;
}
