/*
 * Static helpers that copy the uid and name of each member or admin into a new ListUserVo, keeping
 * the input order. Every row they make starts with delete shown.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns members and admins into list rows.
 */
public final class ListUserMapper {

    private ListUserMapper() {
    }

    /**
     * A new list is built every time, even for an empty input, so callers may add to it. A null
     * list throws as soon as the loop starts.
     */
    public static List<ListUserVo> memberVoToListUserVos(List<MemberVo> members) {
        List<ListUserVo> rows = new ArrayList<>();
        for (MemberVo member : members) {
            rows.add(new ListUserVo(member.getUid(), member.getName()));
        }
        return rows;
    }

    public static List<ListUserVo> adminInfoToListUserVos(List<AdminInfo> admins) {
        List<ListUserVo> rows = new ArrayList<>();
        for (AdminInfo admin : admins) {
            rows.add(new ListUserVo(admin.getUid(), admin.getName()));
        }
        return rows;
    }
}
