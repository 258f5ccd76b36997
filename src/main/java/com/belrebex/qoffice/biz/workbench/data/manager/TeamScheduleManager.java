/*
 * The signed-in user's teams, keyed by team id in the server's order. The list is loaded on the
 * first call in a session and kept until LoginUserInfo.getInstance() returns a different object.
 * Loading also resets the chosen team id to 0. Every team lookup goes through getTeamMemberMap, so
 * the first lookup may make the server call.
 */
package com.belrebex.qoffice.biz.workbench.data.manager;

import com.belrebex.component.utils.JsonUtil;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.Server;

/**
 * The signed-in user's teams with their members, read from the server at first use in a session
 * and kept, and the team the user chose last.
 */
public class TeamScheduleManager {

    private static final TeamScheduleManager INSTANCE = new TeamScheduleManager();

    /**
     * A LinkedHashMap keeps the server's order. A repeated team id keeps its first position but
     * takes the later team.
     */
    private final Map<Long, TeamMemberDetailVo> teams = new LinkedHashMap<>();
    /**
     * Compared by reference, not by user id. It is set only after a load succeeds.
     */
    private LoginUserInfo loadedFor;
    private long selectedTeamId;

    public static TeamScheduleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The teams by id, in the server's order.
     */
    public synchronized Map<Long, TeamMemberDetailVo> getTeamMemberMap() {
        // A changed LoginUserInfo instance marks a new session and forces a reload.
        if (loadedFor != LoginUserInfo.getInstance()) {
            try {
                String request = JsonUtil.toJson(Collections.singletonMap("uid", LoginUserInfo.getInstance().getUid()));
                TeamMemberDetailVo[] list = JsonUtil.fromJson(Server.get().call("team/teams", request), TeamMemberDetailVo[].class);
                // Cleared only after the reply has been parsed, so a failed call keeps the old
                // teams. The next call then tries again.
                teams.clear();
                for (TeamMemberDetailVo team : list) {
                    teams.put(team.getTeamId(), team);
                }
                loadedFor = LoginUserInfo.getInstance();
                // A choice made in an earlier session is dropped on reload.
                selectedTeamId = 0;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // The live map is returned, not a copy.
        return teams;
    }

    /**
     * The team, or null when the user has no such team.
     */
    public TeamMemberDetailVo getTeamDetail(long teamId) {
        return getTeamMemberMap().get(teamId);
    }

    /**
     * The id is stored as given, without checking that the team exists. getDefaultTeam falls back
     * to the first team when it doesn't.
     */
    public void selectTeam(long teamId) {
        selectedTeamId = teamId;
    }

    public long getSelectedTeamId() {
        return selectedTeamId;
    }
}
