/*
 * Carries one SelectScheduleMemberVO, stored by reference exactly as passed to the only
 * constructor, in a public, non-final field.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;

public class EventChangeTeamSchedule {

    public SelectScheduleMemberVO scheduleMemberVO;

    public EventChangeTeamSchedule(SelectScheduleMemberVO scheduleMemberVO) {
        this.scheduleMemberVO = scheduleMemberVO;
    }
}
