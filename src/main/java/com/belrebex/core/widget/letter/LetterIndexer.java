/*
 * Indexes group members by their name field; the inherited constructor sorts the given member list
 * in place.
 */
package com.belrebex.core.widget.letter;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

/**
 * Letter sections of a group's members, by the names they show in the group.
 */
public class LetterIndexer extends SectionIndexer {

    public LetterIndexer(List<GroupMemberVo> members) {
        super(members, member -> ((GroupMemberVo) member).name);
    }
}
