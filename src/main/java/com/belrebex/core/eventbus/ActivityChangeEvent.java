/*
 * Carries one refresh flag, which is false unless the one-argument constructor sets it to true.
 */
package com.belrebex.core.eventbus;

/**
 * 活动状态变更，后台从某个状态改成另外一个状态
 */
public class ActivityChangeEvent {

    /**
     * 是否要刷新
     */
    public boolean refresh;

    public ActivityChangeEvent() {
        super();
        this.refresh = false;
    }

    public ActivityChangeEvent(boolean refresh) {
        super();
        this.refresh = refresh;
    }
}
