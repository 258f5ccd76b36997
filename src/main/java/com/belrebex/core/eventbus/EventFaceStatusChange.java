/*
 * Carries one face flag; the false initializer is always overwritten by the only constructor.
 */
package com.belrebex.core.eventbus;

/**
 * 检测是否有人像
 */
public class EventFaceStatusChange {

    /**
     * 是否有人像
     */
    public boolean haveFace = false;

    public EventFaceStatusChange( boolean haveFace ) {
        this.haveFace = haveFace;
    }
}
