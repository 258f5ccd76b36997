/*
 * Holds one row of the schedule-owner list. Only getters are shown, so the values are filled from
 * outside, and the row's type decides whether the team field or the member field applies.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

/**
 * A row of the "whose schedules" list: type 2 is a team, 3 a member of a team, any other the
 * "all" row.
 */
public class SelectScheduleMemberVO {

    private int type;
    private boolean selected;
    private TeamMemberDetailVo teamMemberDetailVo;
    private MemberVo memberVo;

    public int getType() {
        return type;
    }

    public boolean getSelected() {
        return selected;
    }

    public TeamMemberDetailVo getTeamMemberDetailVo() {
        return teamMemberDetailVo;
    }

    public MemberVo getMemberVo() {
        return memberVo;
    }
}
