/*
 * Static helpers that fetch a team through TeamScheduleManager, falling back to the first team
 * when none is chosen.
 */
package com.belrebex.qoffice.biz.workbench;

import com.belrebex.qoffice.biz.workbench.data.manager.TeamScheduleManager;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

/**
 * The user's teams as the workbench screens ask for them.
 */
public final class WorkbenchTeams {

    private WorkbenchTeams() {
    }

    /**
     * The team chosen last, else the user's first team; null when the user has none.
     */
    public static TeamMemberDetailVo getDefaultTeam() {
        TeamScheduleManager manager = TeamScheduleManager.getInstance();
        // May call the server, because getTeamDetail loads the teams on first use in a session.
        TeamMemberDetailVo team = manager.getTeamDetail(manager.getSelectedTeamId());
        if (team == null && !manager.getTeamMemberMap().isEmpty()) {
            // The map keeps the server's order, so this is the first team in the server's list.
            team = manager.getTeamMemberMap().values().iterator().next();
        }
        return team;
    }

    public static TeamMemberDetailVo getTeam(long teamId) {
        return TeamScheduleManager.getInstance().getTeamDetail(teamId);
    }
}
