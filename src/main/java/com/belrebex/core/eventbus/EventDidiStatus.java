/*
 * Wraps a CurrentCarOrderVO that may be absent. The no-argument constructor leaves it null, and
 * the setter can replace it after construction.
 */
package com.belrebex.core.eventbus;

import com.belrebex.protocol.entpay.CurrentCarOrderVO;

public class EventDidiStatus {

    private CurrentCarOrderVO mCurrentCarOrderVO;

    public EventDidiStatus() {
        super();
    }

    public EventDidiStatus( CurrentCarOrderVO currentCarOrderVO ) {
        super();
        this.mCurrentCarOrderVO = currentCarOrderVO;
    }

    /**
     * Can return null when built with the empty constructor or after a null was set.
     */
    public CurrentCarOrderVO getCurrentCarOrderVO() {
        return mCurrentCarOrderVO;
    }

    public void setCurrentCarOrderVO( CurrentCarOrderVO currentCarOrderVO ) {
        mCurrentCarOrderVO = currentCarOrderVO;
    }
}
