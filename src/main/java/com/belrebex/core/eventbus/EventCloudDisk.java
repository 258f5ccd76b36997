/*
 * Carries an int type; RELOAD_DATA is the only constant defined, but the constructor accepts any
 * value.
 */
package com.belrebex.core.eventbus;

public class EventCloudDisk {

    /**
     * 重新加载数据
     */
    public static final int RELOAD_DATA = 1;

    /**
     * 事件类型
     */
    public int type;

    public EventCloudDisk( int type ) {
        this.type = type;
    }
}
