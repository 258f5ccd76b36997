/*
 * Converts workbench members to contact-picker users and back, one entry for each input, in the
 * same order. The shared INSTANCE holds no state.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the workbench's members into the contact picker's people and back.
 */
public class WorkbenchMapper {

    public static final WorkbenchMapper INSTANCE = new WorkbenchMapper();

    /**
     * Null for null.
     */
    public ArrayList<UserVo> memberVoToUserVos(List<MemberVo> members) {
        if (members == null) {
            return null;
        }
        ArrayList<UserVo> users = new ArrayList<>();
        for (MemberVo member : members) {
            UserVo user = new UserVo();
            // A uid that is not a decimal long throws NumberFormatException, so every member uid
            // must be numeric here.
            user.uid = Long.parseLong(member.getUid());
            user.name = member.getName();
            users.add(user);
        }
        return users;
    }

    /**
     * Unlike the other direction, there is no null check here, so the list must not be null.
     */
    public List<MemberVo> userVotoMemberVos(List<UserVo> users) {
        List<MemberVo> members = new ArrayList<>();
        for (UserVo user : users) {
            members.add(new MemberVo(user.getUid(), user.getName()));
        }
        return members;
    }
}
