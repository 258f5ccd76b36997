/*
 * Holds one team and copies member lists on the way in. Both setters copy the given list into a
 * fresh ArrayList, and clone gives the copy lists of its own. The getters return the live lists,
 * though, so edits made through them change this team.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A team: its creator, members, secretaries and the departments its schedules name.
 */
public class TeamMemberDetailVo implements Cloneable {

    private long teamId;
    private String teamName;
    private MemberVo creator;
    /**
     * Starts empty, and setMembers(null) throws from the ArrayList copy, so the two list fields
     * are never null.
     */
    private ArrayList<MemberVo> members = new ArrayList<>();
    private ArrayList<MemberVo> secretarys = new ArrayList<>();
    /**
     * clone does not copy this list or the creator, so the copy shares them with the original.
     */
    private List<String> departmentNames;

    public long getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public MemberVo getCreator() {
        return creator;
    }

    public List<MemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<MemberVo> members) {
        this.members = new ArrayList<>(members);
    }

    public List<MemberVo> getSecretarys() {
        return secretarys;
    }

    public void setSecretarys(List<MemberVo> secretarys) {
        this.secretarys = new ArrayList<>(secretarys);
    }

    public List<String> getDepartmentNames() {
        return departmentNames;
    }

    /**
     * A copy with its own member and secretary lists, so editing them leaves this team as it is.
     */
    @Override
    public TeamMemberDetailVo clone() {
        try {
            // super.clone copies every field shallowly, which is why both list fields are replaced
            // right after it.
            TeamMemberDetailVo copy = (TeamMemberDetailVo) super.clone();
            copy.members = new ArrayList<>(members);
            copy.secretarys = new ArrayList<>(secretarys);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
