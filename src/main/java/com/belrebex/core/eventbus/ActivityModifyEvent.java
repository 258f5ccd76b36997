/*
 * Wraps one ActivityVO from the constructor, readable through the getter but never replaced, and
 * not checked for null.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.activity.model.ActivityVO;

public class ActivityModifyEvent {

    public ActivityModifyEvent( ActivityVO activity ) {
        this.activity = activity;
    }

    public ActivityVO getActivity() {
        return activity;
    }

    private ActivityVO activity;
}
